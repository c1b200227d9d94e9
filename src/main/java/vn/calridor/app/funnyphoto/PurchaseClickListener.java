/*
 * Handles the confirm button of a purchase dialog by spending a balance kept in the owner's
 * purchaseStore. A balance of at least 20000 pays for the pack named by packType. The pack is
 * recorded in the store, the new balance is written back, and toasts confirm the purchase. A lower
 * balance hands packType and position to owner.startPurchase instead.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;
import android.widget.Toast;

import vn.calridor.util.crypto.CipherDataException;

class PurchaseClickListener implements DialogInterface.OnClickListener {
    final NewBitmapLoaded owner;

    
    /** What is bought: 0=app, 1=stamp pack, 2=frame pack */
    private final int packType;
    /** the pack to unlock, also passed on when the balance is too low */
    private final int position;

    PurchaseClickListener(NewBitmapLoaded owner, int packType, int position) {
        this.owner = owner;
        this.packType = packType;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the stored value cannot be read, the CipherDataException leaves money at 0, so the
        // user is sent to startPurchase as if the balance were empty.
        int money = 0;
        try {
            money = owner.purchaseStore.getInt("money", 0);
        } catch (CipherDataException e) {
            e.printStackTrace();
        }
        // The price is 20000 for every pack type: a balance of 50000 becomes 30000, while 19999
        // falls through to startPurchase.
        if(money >= 20000) {
	    	switch(this.packType) {
            case 0:
                // Buying the app writes pay=3 and takes no position.
                owner.purchaseStore.putInt("pay", 3);
                money -= 20000;
    			owner.purchaseStore.putInt("money", money);
    			
				Toast.makeText(owner.getBaseContext(), "Chu\u0301c m\u01b0\u0300ng !" + "Ba\u0323n v\u01b0\u0300a mua \u01b0\u0301ng du\u0323ng tha\u0300nh c\u00f4ng", 
						Toast.LENGTH_SHORT).show();	
				// The remaining balance is shown only while it is above zero. Starting at 20000
				// leaves 0, so only the success toast appears.
				if(money > 0) {
					Toast.makeText(owner.getBaseContext(), "Ba\u0323n co\u0300n d\u01b0 " + money + "VN\u0110", 
							Toast.LENGTH_SHORT).show();
				}            	
                break;
            case 1:
                // The unlock flag is keyed by position, so each stamp pack is tracked on its own.
                // refreshLocks afterwards lets the stamp panel pick up the new flag.
                owner.purchaseStore.putBoolean("pack_stamp_" + position, true);
                money -= 20000;
    			owner.purchaseStore.putInt("money", money);
    			
				Toast.makeText(owner.getBaseContext(), "Ca\u0301m \u01a1n ba\u0323n!. Ba\u0323n v\u01b0\u0300a m\u01a1\u0309 kho\u0301a tha\u0300nh c\u00f4ng", 
						Toast.LENGTH_SHORT).show();	
				if(money > 0) {
					Toast.makeText(owner.getBaseContext(), "Ba\u0323n co\u0300n d\u01b0 " + money + "VN\u0110", 
							Toast.LENGTH_SHORT).show();
				}
    			
                owner.stampPanel.refreshLocks();
                break;
                
            case 2:
                // Frame packs use a separate pack_frame_ key prefix, so a stamp pack and a frame
                // pack at the same position stay independent.
                owner.purchaseStore.putBoolean("pack_frame_" + position, true);
                money -= 20000;
    			owner.purchaseStore.putInt("money", money);
    			
				Toast.makeText(owner.getBaseContext(), "Ca\u0301m \u01a1n ba\u0323n!. Ba\u0323n v\u01b0\u0300a m\u01a1\u0309 kho\u0301a tha\u0300nh c\u00f4ng", 
						Toast.LENGTH_SHORT).show();	
				if(money > 0) {
					Toast.makeText(owner.getBaseContext(), "Ba\u0323n co\u0300n d\u01b0 " + money + "VN\u0110", 
							Toast.LENGTH_SHORT).show();
				}
                owner.frameList.refreshLocks();
                break;
            
            // A packType other than 0, 1 or 2 with enough balance writes nothing and deducts
            // nothing.
            default:
            	break;
        	}
		    		
    	} else {
    		// Balance too low.
			owner.startPurchase(packType, position);
		}    	 
    }
    
}
