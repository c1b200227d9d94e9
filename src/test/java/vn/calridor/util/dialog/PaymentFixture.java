package vn.calridor.util.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;

/** Sets up the payment channels the way FunnyphotoActivity.onCreate does, against the stand-in servers. */
public abstract class PaymentFixture {
    /**
     * A bare activity. Tests that build dialogs inside a layout call setContentView on it before
     * setUpChannels.
     */
    protected Activity activity;
    /**
     * Replaced each time setUpChannels runs.
     */
    protected ProgressPaymentManager payment;
    /** "paid TYPE AMOUNT" or "declined TYPE", in the order the listener heard them. */
    protected final List<String> results = new ArrayList<>();

    @Before
    public void startStandIn() {
        StandInServer.start();
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void setUpChannels(boolean sms) {
        if (sms) {
            // The permission and the network operator are both set before the manager is built, so
            // buildPaymentOptions can include the SMS channel.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45202");
        }
        payment = new ProgressPaymentManager(activity, "calridor_funnyphoto", new PaymentListener() {
            @Override
            public void onPaymentSuccess(int type, String number, int tel, String transId, int amount, String status, String code, String description) {
                // Only type and amount are logged, giving entries such as "paid 2 20000".
                results.add("paid " + type + " " + amount);
            }

            @Override
            public void onPaymentFailed(int type, String number, int tel, String transId, int amount, String status, String code, String description) {
                results.add("declined " + type);
            }
        });
        // Without a layout set, findViewById returns null. This lets the dialogs be built both
        // with and without a parent view group.
        payment.showCardPayment(R.layout.scratch_main, (ViewGroup) activity.findViewById(R.id.layout_root),
                R.id.txt_scratch_code, R.id.radio_scratch_vina, R.id.radio_scratch_mobi, R.id.radio_scratch_viettel,
                R.id.tbr_scratch_seri, R.id.txt_scratch_seri, R.id.tv_scratch_description,
                activity.getString(R.string.payment_description_scratch));
        payment.showCouponPayment(R.layout.coupon_main, (ViewGroup) activity.findViewById(R.id.layout_coupon_root),
                R.id.txt_coupon_code, R.id.tv_coupon_description, activity.getString(R.string.payment_description_coupon));
        payment.showSmsPayment(activity.getString(R.string.buy_game_text_1), "6711");
        payment.showAccountPayment(activity.getString(R.string.buy_game_text_web), 15000);
        // Options are built only after every channel has been registered.
        payment.buildPaymentOptions();
        payment.resumeSms();
    }

    /** The menu's buy offer: BuyAppClickListener's calls. */
    protected void buy() {
        payment.refreshTitle("FUNNYPHOTOADR", "buy_coins");
        payment.appendDescription("funnyphoto buyapp");
        payment.retryPayment();
    }

    /** Opens the chooser and picks the channel titled so; returns the chooser's titles. */
    protected List<CharSequence> choose(String title) {
        payment.showPaymentOptions();
        AlertDialog chooser = topDialog();
        // Titles are taken before the click, so the list returned is the chooser's list as shown.
        List<CharSequence> items = Arrays.asList(shadowOf(chooser).getItems());
        if (title != null) {
            // indexOf gives -1 for a title that isn't in the list.
            shadowOf(chooser).clickOnItem(items.indexOf(title));
            // Idling runs the work that opens the picked channel's dialog.
            idle();
        }
        return items;
    }

    protected void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** The newest dialog still showing, progress dialogs left out. */
    protected AlertDialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest and skips dismissed dialogs. After a dismiss, the dialog
        // below becomes top again.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                return (AlertDialog) d;
            }
        }
        // null when no alert is showing.
        return null;
    }

    protected String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 passes of 25 ms, about 5 s. On timeout it returns quietly, and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // A last idle runs work posted just as the condition became true.
        idle();
    }

    /** Presses the dialog's positive button; returns the message of the alert that answers it, closed, or null. */
    protected String submit(AlertDialog dialog) throws InterruptedException {
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The source dialog may stay showing underneath; the wait ends once something else is on
        // top.
        waitUntil(() -> topDialog() != dialog);
        AlertDialog shown = topDialog();
        // null when no alert is showing at all.
        if (shown == null) {
            return null;
        }
        // Dismissing the answer puts the source dialog back on top for the next submit.
        shown.dismiss();
        return message(shown);
    }

    /** Waits until a dialog other than before is on top, and returns it. */
    protected AlertDialog nextDialog(AlertDialog before) throws InterruptedException {
        // before may be null, which takes any showing alert.
        waitUntil(() -> topDialog() != null && topDialog() != before);
        return topDialog();
    }
}
