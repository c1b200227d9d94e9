/*
 * Runs on the thread that built the ConfigLoader and turns the worker's result into a callback.
 * Message 0 reports success and message 1 reports failure, and both first dismiss the progress
 * dialog.
 */
package vn.calridor.util.config;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.UnknownHostException;

class ConfigHandler extends Handler {
	final ConfigLoader loader;
	
	ConfigHandler(ConfigLoader configLoader) {
		loader = configLoader;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			loader.dismissDialog();
			
			if(loader.callback != null) {
				loader.callback.onConfigLoaded(loader, loader.config, loader.config.resultMessage);
			}
			
			break;

		case 1:
			loader.dismissDialog();
			
			// A server ERROR leaves error null, so resultMessage is left untouched and the text is
			// only in config.errorMessage. Network exceptions also leave resultMessage untouched.
			if(loader.error != null) {
				if (!(loader.error instanceof UnknownHostException)
						&& !(loader.error instanceof IOException)) {
					loader.config.resultMessage = loader.error.toString();
				}
			}

			if(loader.callback != null) {
				if(loader.callback != null) {
					loader.callback.onConfigLoaded(loader, loader.config, loader.config.resultMessage);
				}
			}
			
			break;
		}
	}
}
