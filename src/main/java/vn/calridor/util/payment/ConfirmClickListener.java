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
			if(owner.request==null){
				owner.request = new PaymentRequest(owner.context,owner,owner.waitMessage);
			}
			String input1 = owner.cardInput.getText().toString();
			String input2 = owner.serialInput.getText().toString();
			input1 = input1.trim();
			input2 = input2.trim();
			String operator = "VINA";
			if(owner.mobiRadio.isChecked()){
				operator = "MOBI";
			}
			else{
				if(owner.viettelRadio.isChecked()){
					operator = "VT";
				}
			}
			owner.request.startTopUp(operator, owner.platform,input1, 
					input2, 1);
		}
	}
	
}
