package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import vn.calridor.util.crypto.PurchaseStore;

class ContactDialogListener implements DialogInterface.OnClickListener {
    final NewBitmapLoaded owner;

    
    private final EditText phoneField;
    private final EditText emailField;
    private final View rootView;
    private final PurchaseStore store;

    ContactDialogListener(NewBitmapLoaded owner, EditText phoneField,
            EditText emailField, View rootView, PurchaseStore store) {
        this.owner = owner;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.rootView = rootView;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.phone = phoneField.getText().toString();
        owner.email = emailField.getText().toString();

        owner.content = ((EditText) rootView
                .findViewById(R.id.editTextContent))
                .getText().toString();

        if (owner.phone.length() >= 1
                && owner.email.length() >= 1) {
            store.putString("phone",
                    owner.phone);
            store.putString("email",
                    owner.email);
            owner.performAction(3);
        } else {
            owner.handler
                    .sendEmptyMessage(4);
        }
    }
}
