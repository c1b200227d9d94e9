/*
 * Maps the item index chosen in an options dialog to an activity action: upload, calling a(false)
 * on every sprite in spriteLayer, or saving with mode 0, 1 or 2.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class OptionsClickListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    OptionsClickListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
        	case 0:
        		activity.showUploadDialog();
        		break;
        		
            case 1:
                // Index 1 calls a(false) on each child of spriteLayer in order, then asks the
                // runtime for a garbage collection twice.
                for (int j = 0; j < activity.spriteLayer.j(); j++) {
                    activity.spriteLayer.a(j).a(false);
                }

                Runtime.getRuntime().gc();
                System.gc();
                break;

            case 2:
                // Items 2, 3 and 4 map to save modes 0, 1 and 2; any other index does nothing.
                activity.saveImage(0);
                break;

            case 3:
               activity.saveImage(1);
                break;
            case 4:
               activity.saveImage(2);
                break;
        }
    }
}
