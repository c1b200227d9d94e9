/*
 * Shows an alert dialog where the user enters a scratch-card code and serial and picks a card
 * type, then reports the payment result. Setup runs in a fixed order: setViewIds supplies the view
 * ids, build inflates the layout and creates the AlertDialog, and open shows it. open also
 * replaces the positive button handler with ConfirmClickListener, so a failed validate leaves the
 * dialog open. The dialog is the PaymentCallback of its PaymentRequest. The rejected-card counters
 * are static, so the lockout applies to every instance in the process.
 */
package vn.calridor.util.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import vn.calridor.util.network.NetworkUtils;

public class TopUpDialog  implements DialogInterface.OnClickListener, PaymentCallback{
	Context context;
	EditText cardInput;
	EditText serialInput;
	private TextView messageView;
	private AlertDialog dialog;
	/**
	 * Created by ConfirmClickListener on the first valid confirm and reused after that.
	 */
	PaymentRequest request;
	/**
	 * Outer callback set by open; when it is null, a success shows a built-in message instead.
	 */
	private PaymentCallback listener;
	private int layoutId;
	private ViewGroup parent;
	private  String positiveLabel = "Nạp thẻ";
	private  String negativeLabel = "Không";
	private  String neutralLabel = "Khác";
	private boolean neutralVisible = true;
	
	private String title =  "N\u1ea1p th\u1ebb \u0111i\u1ec7n tho\u1ea1i";
	private String footerText = "";
	private String headerText = "";
	
	private RadioButton vinaRadio;
	RadioButton mobiRadio;
	RadioButton viettelRadio;
	
	private int titleViewId;
	private int cardInputId;
	private int vinaRadioId;
	private int mobiRadioId;
	private int viettelRadioId;
	private int tableRowId;
	private int serialInputId;
	private int carrierSpinnerId;
	private TableRow tableRow;
	String description = "ANDROID";
    String waitMessage = "Vui l\u00f2ng \u0111\u1ee3i ...";
    private Spinner carrierSpinner;
    private String[] carriers = new String[]{"Vina","Mobi","Viettel"};
    /**
     * Static, so the count and the time of the last rejected card carry over between dialog
     * instances; onError raises them, and validate reads and resets them.
     */
    private static int failedAttempts = 0;
    private static long lastAttemptTime;
	public TopUpDialog(Context context,int layoutId,ViewGroup parent,String description){
		this.layoutId = layoutId;
		this.context = context;
		this.parent = parent;
		this.description = description;
	}
	public void build(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
		      (Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false, so parent only supplies layout parameters and the view goes into
		// the dialog.
		View layout = inflater.inflate(layoutId, this.parent, false);
		// setViewIds must run first. An id that is not found in the layout gives null, and later
		// calls on that view then throw.
		this.messageView = (TextView)layout.findViewById(this.titleViewId);
		mobiRadio = (RadioButton)layout.findViewById(this.mobiRadioId);
		vinaRadio = (RadioButton)layout.findViewById(this.vinaRadioId);
		viettelRadio = (RadioButton)layout.findViewById(viettelRadioId);
		cardInput = (EditText)layout.findViewById(this.cardInputId);
		tableRow = (TableRow)layout.findViewById(this.tableRowId);
		serialInput = (EditText)layout.findViewById(this.serialInputId);
		this.carrierSpinner = (Spinner)layout.findViewById(this.carrierSpinnerId);
	    // Header and footer are joined with an HTML line break and rendered through Html.fromHtml;
	    // open later replaces this text.
	    String footerVal = this.headerText +"<br>"+this.footerText;
	    messageView.setText(Html.fromHtml(footerVal));
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setView(layout);
		builder.setTitle(title);
    	// All three buttons route to onClick in this class, and AlertDialog dismisses itself after
    	// such a click; open later takes over the positive button.
    	builder.setPositiveButton(positiveLabel, this);
    	builder.setNegativeButton(negativeLabel, this);
    	builder.setNeutralButton(neutralLabel, this);
	    this.dialog = builder.create();
		
	}
	public void setViewIds(int cardInputId,int vinaRadioId,
			int mobiRadioId,int viettelRadioId, int tableRowId,
			int serialInputId,int titleViewId){

		this.cardInputId = cardInputId;
		this.vinaRadioId = vinaRadioId;
		this.mobiRadioId = mobiRadioId;
		this.viettelRadioId = viettelRadioId;
		this.titleViewId = titleViewId;
		this.tableRowId = tableRowId;
		this.serialInputId = serialInputId;
	}
	public void setDescription(String description){
		this.description = description;
	}
	/**
	 * build must run first, because messageView and dialog are created there.
	 */
	public void open(PaymentCallback callback ,String content){
		listener = callback;
		messageView.setText(Html.fromHtml(content));
		dialog.show();
		// The buttons exist only after show, so the handler is replaced here. The new listener
		// runs instead of the dialog's default click handling, so the dialog stays open until
		// onSuccess dismisses it.
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    	button.setOnClickListener(new ConfirmClickListener(this));
    	Button othersBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
    	if(othersBtn != null){
    		// hideNeutralButton only takes effect if it is called before this point.
    		othersBtn.setVisibility(
				this.neutralVisible ? View.VISIBLE : View.GONE);
    	}
	}
	@Override
	public void onSuccess(PaymentRequest request, int paymentStatus,
			int errorCode, String errorMessage)  {
		// The inputs are cleared so that a later open starts empty.
		dialog.dismiss();
		if(this.cardInput !=null){
			this.cardInput.setText("");
		}
		if(this.serialInput !=null){
			this.serialInput.setText("");
		}
		// With no outer listener a fixed success message is shown; otherwise the listener receives
		// all the arguments unchanged.
		if(this.listener ==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage("N\u1ea1p th\u1ebb th\u00e0nh c\u00f4ng!\nVui l\u00f2ng gi\u1eef l\u1ea1i th\u1ebb \u0111\u1ec3 \u0111\u1ed1i chi\u1ebfu!");
		    builder.setNegativeButton("\u0110\u00f3ng", null);
		    AlertDialog dialog = builder.create();
		    dialog.show();
		}
		else{
			listener.onSuccess(request, paymentStatus,
					errorCode, errorMessage);
		}
	}
	@Override
	public void onError(PaymentRequest request, int paymentStatus, int errorCode,
			String errorMessage){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Code 0 shows the given message, and 2 and 3 show fixed server and network messages.
		// Codes 5 and 6 show card messages and also record a failed attempt and its time, which
		// feeds the lockout in validate. Any other code shows a dialog that has only the close
		// button.
		switch(errorCode){
			case 0:
				builder.setMessage(errorMessage);
				break;
			case 2:
				builder.setMessage("L\u1ed7i server, m\u1eddi b\u1ea1n quay l\u1ea1i sau!");
				break;
			case 3:
				builder.setMessage("L\u1ed7i k\u1ebft n\u1ed1i m\u1ea1ng, b\u1ea1n h\u00e3y b\u1eadt m\u1ea1ng internet l\u00ean (Wifi/3G/GPRS)!");
				break;
			case 5:
				builder.setMessage("Th\u1ebb kh\u00f4ng t\u1ed3n t\u1ea1i ho\u1eb7c \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng!");
				failedAttempts++;
				lastAttemptTime = System.currentTimeMillis();
				break;
			case 6:
				builder.setMessage("Th\u1ebb \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng!");
				failedAttempts++;
				lastAttemptTime = System.currentTimeMillis();
				break;
			default:
				break;
		}
	    builder.setNegativeButton("\u0110\u00f3ng", null);
	    builder.show();
	}
	/**
	 * onTimeout and onRetry have empty bodies, so these events are neither shown nor passed on.
	 */
	@Override
	public void onTimeout(PaymentRequest request, int paymentStatus, int errorCode,
			String errorMessage) {
		
	}

	@Override
	public void onRetry(PaymentRequest request, int paymentStatus,int errorCode, String errorMessage) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The neutral button reports onError and the negative button reports onTimeout to the
		// outer listener, both with errorCode 1 and a null message; request is still null if no
		// confirm has happened yet.
		switch (which) {
        case DialogInterface.BUTTON_NEUTRAL :
        	if(listener !=null){
        		listener.onError(request, 0, 1, null);
        	}
           break;
        case DialogInterface.BUTTON_NEGATIVE :
        	if(listener !=null){
        		listener.onTimeout(request, 0, 1, null);
        	}
           break;
        default:
           break;
        }
		
	}
	/**
	 * Checks, in order, the network, the lockout, the card code, the serial and the card type.
	 * Only the first failure is reported, with its own message, and focus moves to the field at
	 * fault where there is one.
	 */
	public boolean validate(){
		String code = this.cardInput.getText().toString().trim();
		String serial = this.serialInput.getText().toString().trim();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton("\u0110\u00f3ng", null);
		boolean valid = false;
		if(!NetworkUtils.isNetworkAvailable(this.context)){
			builder.setMessage("Kh\u00f4ng t\u00ecm th\u1ea5y k\u1ebft n\u1ed1i m\u1ea1ng Internet! B\u1ea1n ph\u1ea3i b\u1eadt m\u1ea1ng Internet l\u00ean (Wifi/3G/GPRS)");
			builder.show();
			valid = false;
		}
		else{
			// after 3 rejected cards, input is locked for 30 minutes
			if(failedAttempts>=3){
				// The window is 1800000 ms. Five minutes after the last rejection, timeDifference
				// is 300000 and 1500000 ms remain; toMinutes gives 25 and one is added, so 26
				// minutes are shown. Right after a rejection, 30 full minutes remain and the else
				// branch caps the figure at 30.
				long timeDifference = Math.abs(lastAttemptTime - System.currentTimeMillis());
				if(timeDifference<1800000L){
					long remainingMillis = Math.abs(1800000L - timeDifference);
					long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
					if(remainingMinutes<30){
						remainingMinutes = remainingMinutes+1;
					}
					else{
						remainingMinutes = 30;
					}
					builder.setMessage("B\u1ea1n nh\u1eadp sai qu\u00e1 3 l\u1ea7n li\u00ean ti\u1ebfp. M\u1eddi b\u1ea1n quay l\u1ea1i sau " +
							(remainingMinutes >0? remainingMinutes : 1L) + " ph\u00fat!");
					builder.show();
					return false;
				}
				else{
					// Once the window has passed, the counter restarts at zero, so three more
					// rejections are needed to lock again.
					failedAttempts=0;
					lastAttemptTime = System.currentTimeMillis();
				}
			}
			// code is never null here because trim returns a string; the empty check covers blank
			// input.
			if(code==null || "".equals(code)){
				this.cardInput.requestFocus();
				builder.setMessage("M\u00e3 s\u1ed1 th\u1ebb c\u00e0o kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng!");
				builder.show();
				valid = false;
			}
			else{
				// Length is checked before the digit test, so a 13-character code containing a
				// letter passes here and fails the digit test below.
				if(code.length()<12 || code.length()>14){
					this.cardInput.requestFocus();
					builder.setMessage("M\u00e3 s\u1ed1 th\u1ebb c\u00e0o ph\u1ea3i d\u00e0i 12 \u0111\u1ebfn 14 ch\u1eef s\u1ed1!");
					builder.show();
					valid = false;
				}
				else{
					// Pattern.matches must match the whole string, and \d without flags accepts
					// only ASCII digits.
					if(!Pattern.matches("^\\d+$",code)){
						this.cardInput.requestFocus();
						builder.setMessage("M\u00e3 s\u1ed1 th\u1ebb c\u00e0o ph\u1ea3i l\u00e0 ch\u1eef s\u1ed1!");
						builder.show();
						valid = false;
					}
					else{
						if(serial==null || "".equals(serial)){
							this.serialInput.requestFocus();
							builder.setMessage("S\u1ed1 seri kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng!");
							builder.show();
							valid = false;
						}
						else{
							// The serial needs at least 9 characters and has no upper limit; the
							// pattern below then allows only ASCII letters and digits.
							if(serial.length()<9){
								this.serialInput.requestFocus();
								builder.setMessage("S\u1ed1 seri ph\u1ea3i c\u00f3 \u00edt nh\u1ea5t 9 k\u00fd t\u1ef1!");
								builder.show();
								valid = false;
							}
							else{
								if(!Pattern.matches("^[A-Za-z0-9]*$",serial)){
									this.serialInput.requestFocus();
									builder.setMessage("S\u1ed1 seri ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ee9a ch\u1eef c\u00e1i ho\u1eb7c ch\u1eef s\u1ed1!");
									builder.show();
									valid = false;
								}
								else{
									// This check runs last, so its message appears only after the
									// code and the serial pass.
									if(vinaRadio.isChecked()
											|| mobiRadio.isChecked()
											|| viettelRadio.isChecked()
											){
										valid = true;
									}
									else{
										builder.setMessage("B\u1ea1n ph\u1ea3i ch\u1ecdn lo\u1ea1i th\u1ebb c\u00e0o: Vina / Mobi / Viettel!");
										builder.show();
										valid = false;
									}
								}
									
							}
							
						}
					}
				}
			}
		}
		return valid;
	}
	/**
	 * Only changes a flag that open reads, so it takes effect on the next call to open.
	 */
	public void hideNeutralButton(){
		neutralVisible = false;
	}
}
