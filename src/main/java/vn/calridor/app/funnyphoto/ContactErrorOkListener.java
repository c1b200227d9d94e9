/*
 * OK-button listener for the alert UploadResultHandler builds on message code 4; pressing it
 * reopens the upload dialog through that handler's activity field.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

 class ContactErrorOkListener
    implements android.content.DialogInterface.OnClickListener
{

   final UploadResultHandler owner;

    ContactErrorOkListener(UploadResultHandler uploadresulthandler)
    {
        super();
        owner = uploadresulthandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.showUploadDialog();
    }
}
