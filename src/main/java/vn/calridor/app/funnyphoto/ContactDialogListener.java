/*
 * Collects the contact details and photo description typed into a dialog, copies them onto the
 * owning NewBitmapLoaded, and decides whether to continue. When both the phone and email are
 * present they are saved to the PurchaseStore and the owner's saveImage(3) runs. Otherwise the
 * owner's uploadResultHandler receives message 4.
 */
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
        // The three values are copied to the owner before validation, so the owner holds them even
        // when the else branch runs.
        owner.phoneNumber = phoneField.getText().toString();
        owner.emailAddress = emailField.getText().toString();

        owner.photoDescription = ((EditText) rootView
                .findViewById(R.id.editTextContent))
                .getText().toString();

        // Only emptiness is checked: a single space counts as a valid phone or email.
        if (owner.phoneNumber.length() >= 1
                && owner.emailAddress.length() >= 1) {
            // The fields are stored before saveImage runs, so whatever that call reads from the
            // store already holds this input.
            store.putString("phone",
                    owner.phoneNumber);
            store.putString("email",
                    owner.emailAddress);
            owner.saveImage(3);
        } else {
            owner.uploadResultHandler
                    .sendEmptyMessage(4);
        }
    }
}
