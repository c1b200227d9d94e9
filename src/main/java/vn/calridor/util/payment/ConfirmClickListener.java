/*
 * Handles the confirm button of a TopUpDialog. Once validate passes, it creates the shared
 * PaymentRequest if there is none, reads and trims the card code and serial, chooses an operator
 * code from the checked radio button and starts the top-up.
 */
package vn.calridor.util.payment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
	final TopUpDialog owner;
	ConfirmClickListener(TopUpDialog dialog){
		this.owner = dialog;
	}

	@Override
	public void onClick(View btn) {
		if(owner.validate()){
			// The request is stored on the dialog, so later clicks reuse one PaymentRequest that
			// has the dialog as its callback.
			if(owner.request==null){
				owner.request = new PaymentRequest(owner.context,owner,owner.waitMessage);
			}
			String code = owner.cardInput.getText().toString();
			String serial = owner.serialInput.getText().toString();
			code = code.trim();
			serial = serial.trim();
			// The first code is the fallback; validate has already made sure one radio button is
			// checked, so this code applies when vinaRadio is the checked one.
			String operator = "VINA";
			if(owner.mobiRadio.isChecked()){
				operator = "MOBI";
			}
			else{
				if(owner.viettelRadio.isChecked()){
					operator = "VT";
				}
			}
			owner.request.startTopUp(operator, owner.description,code, 
					serial, 1);
		}
	}
	
}
