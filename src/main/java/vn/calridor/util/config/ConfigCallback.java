/*
 * Receives the loaded config and its result message once a ConfigLoader finishes.
 */
package vn.calridor.util.config;

public interface ConfigCallback {
	public void onConfigLoaded(final ConfigLoader loader, ConfigData config, String message);
}
