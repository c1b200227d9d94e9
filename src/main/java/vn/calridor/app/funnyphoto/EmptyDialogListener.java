/*
 * Dialog button listener that does nothing; the dialog simply closes.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface d, int w){
    }
}
