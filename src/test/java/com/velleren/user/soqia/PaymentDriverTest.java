/*
 * Drives the app's screens under Robolectric against the shop server to check card payment, the
 * general donation, a client's current and past orders, rating, the driver's accept, on-the-way
 * and deliver round, notifications and several refusal and failure rules. Each test first sets up
 * server state with api() calls, usually through logInClient, placeOrder, driverStep and
 * addressId. It then starts MainActivity and reaches the screens by tapping, using view and tap,
 * which wait until the wanted fragment is shown before touching its views. The app only records
 * that a payment screen was started, so started takes that intent and the test builds the activity
 * itself. playGateway then does the browser's part, and the assertions check both the UI and what
 * the server reports afterwards.
 */
package com.velleren.user.soqia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Payment;
import com.velleren.user.soqia.activities.Payment2;
import com.velleren.user.soqia.activities.Payment3;
import com.velleren.user.soqia.fragments.ConfirmDonationFragment;
import com.velleren.user.soqia.fragments.Confirm_orderFragment;
import com.velleren.user.soqia.fragments.Current_orders;
import com.velleren.user.soqia.fragments.Driver_order_Fragment;
import com.velleren.user.soqia.fragments.My_Address;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.My_orders;
import com.velleren.user.soqia.fragments.Order_Details;
import com.velleren.user.soqia.fragments.Past_orders;
import com.velleren.user.soqia.fragments.add_rate;
import com.velleren.user.soqia.fragments.delivery_way;
import com.velleren.user.soqia.fragments.home2;
import com.velleren.user.soqia.fragments.notificationFragment;
import com.velleren.user.soqia.fragments.track_orderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Card payments, the general donation, the client's orders and their rating, the driver's round
 * and the notifications (jobs 21, 23-27), run through the app's screens against the shop server.
 */
public class PaymentDriverTest extends AppTest {

    // ------------------------------------------------------------------ 21 pay by card

    @Test
    public void debitCardUnpaidSaysSoAndLeavesNoPaidOrder() throws Exception {
        // toConfirmOrder leaves the app on Confirm_orderFragment with one cart line and a chosen
        // address, so each payment test begins at the method choice.
        MainActivity app = toConfirmOrder();
        // The method must be picked before continue; with debit chosen, continue starts the
        // Payment activity instead of confirming the order on the spot.
        tap(app, Confirm_orderFragment.class, R.id.debit);
        tap(app, Confirm_orderFragment.class, R.id.continu);
        // Robolectric only records the start request, so the test builds Payment from the recorded
        // intent, which carries the extras the app put on it.
        Activity payment = Robolectric.buildActivity(Payment.class, started(Payment.class)).setup().get();
        // No server.answerPaid call precedes this, so the gateway's redirect ends as a failed
        // payment, as the toast check below confirms.
        playGateway(payment);
        assertEquals(app.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        // For debit the order already exists on the server before paying, so a failed payment
        // leaves exactly one current order, still marked unpaid ("0").
        List<Order_Response.Order_Model> orders = api().getcurrent_order("1", "en").execute().body().getProduct();
        assertEquals(1, orders.size());
        assertEquals("0", orders.get(0).getIs_paid());
    }

    @Test
    public void creditCardUnpaidSaysSoAndPlacesNoOrder() throws Exception {
        // Credit takes a different path from debit: continue first asks for confirmation in a
        // popup, and only its yes starts Payment2.
        MainActivity app = toConfirmOrder();
        tap(app, Confirm_orderFragment.class, R.id.credit);
        tap(app, Confirm_orderFragment.class, R.id.continu);
        // The popup appears after the screen reacts, so the test waits for it to be showing before
        // reaching into its content view.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.yes).performClick();
        Activity payment = Robolectric.buildActivity(Payment2.class, started(Payment2.class)).setup().get();
        playGateway(payment);
        assertEquals(app.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        // For credit the order is placed only after a successful payment, so a failure leaves no
        // current order and the cart still reports one item.
        assertEquals(0, api().getcurrent_order("1", "en").execute().body().getProduct().size());
        assertEquals("1", api().getCart("1", "en", "0", "1").execute().body().getCount());
    }

    @Test
    public void debitCardPaidMarksTheOrderPaidAndGoesOnToMyOrders() throws Exception {
        MainActivity app = toConfirmOrder();
        // answerPaid switches the gateway to a paid answer, and it must be called before the
        // redirect is requested in playGateway.
        server.answerPaid();
        tap(app, Confirm_orderFragment.class, R.id.debit);
        tap(app, Confirm_orderFragment.class, R.id.continu);
        playGateway(Robolectric.buildActivity(Payment.class, started(Payment.class)).setup().get());
        // After a paid redirect the app starts MainActivity with the "confirmorder" extra set to
        // that same word, and that extra makes the new activity open on My_orders.
        Intent next = started(MainActivity.class);
        assertEquals("confirmorder", next.getStringExtra("confirmorder"));
        MainActivity after = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(screen(after) instanceof My_orders);
        // The server now reports the order as paid ("1"), where the unpaid debit test saw "0".
        assertEquals("1", api().getcurrent_order("1", "en").execute().body().getProduct().get(0).getIs_paid());
    }

    // ------------------------------------------------------------------ 23 general donation

    @Test
    public void generalDonationOpensTheGatewayWithTheAmount() throws Exception {
        // home2 shows the donation button only once its data has loaded, so the test waits for
        // VISIBLE before it reads the label.
        MainActivity app = startApp();
        TextView donate = view(app, home2.class, R.id.buttonDonateOp);
        waitFor(() -> donate.getVisibility() == View.VISIBLE);
        assertEquals("General donation", donate.getText().toString());
        donate.performClick();
        // The debit view becoming visible marks the donation screen as loaded with its payment
        // methods.
        waitFor(() -> view(app, ConfirmDonationFragment.class, R.id.debit).getVisibility() == View.VISIBLE);
        ((EditText) view(app, ConfirmDonationFragment.class, R.id.amount)).setText("7.5");
        // Continue with an amount but no method chosen shows a popup and starts no activity. The
        // popup is dismissed so the debit flow below starts from a clean screen.
        tap(app, ConfirmDonationFragment.class, R.id.continu);
        assertTrue(latestPopup().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        latestPopup().dismiss();
        tap(app, ConfirmDonationFragment.class, R.id.debit);
        tap(app, ConfirmDonationFragment.class, R.id.continu);
        // After debit and continue, the donation goes to Payment3, not to Payment or Payment2.
        Activity payment = Robolectric.buildActivity(Payment3.class, started(Payment3.class)).setup().get();
        WebView web = payment.findViewById(R.id.payment_web);
        // The typed amount reaches the gateway unchanged as the amount query parameter of the URL
        // the WebView loaded, so typing 7.5 gives amount=7.5.
        assertEquals("7.5", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("amount"));
        // The donation uses the same failed-payment handling as the order payments: the
        // payment_failed toast is shown and the screen finishes.
        playGateway(payment);
        assertEquals(app.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }

    // ------------------------------------------------------------------ 24 my orders

    @Test
    public void myOrdersListsCurrentAndPastOrdersReordersAndTracks() throws Exception {
        // Each order gets its own product, and the second goes through accept, on the way and
        // delivered, so only it should move to the past list.
        logInClient();
        String current = placeOrder("1");
        String past = placeOrder("2");
        driverStep(current, "1");
        driverStep(past, "1");
        driverStep(past, "2");
        driverStep(past, "3");
        MainActivity app = startApp();
        // icon2 in the bottom bar opens My_orders; ordersList waits until the asked tab's list has
        // rows.
        app.findViewById(R.id.icon2).performClick();
        RecyclerView currentList = ordersList(app, Current_orders.class);
        RecyclerView pastList = ordersList(app, Past_orders.class);
        assertTrue(texts(currentList).contains(current) && !texts(currentList).contains(past));
        assertTrue(texts(pastList).contains(past) && !texts(pastList).contains(current));

        // A delivered order's details show its id and hide the track button, because there is
        // nothing left to follow.
        pastList.getChildAt(0).performClick();
        assertEquals(past, ((TextView) view(app, Order_Details.class, R.id.order)).getText().toString());
        assertEquals(View.GONE, view(app, Order_Details.class, R.id.track).getVisibility());
        // Reorder puts the past order's product back in the cart and switches to My_cart; the
        // cart's first line is then checked by name.
        tap(app, Order_Details.class, R.id.reorder);
        waitFor(() -> screen(app) instanceof My_cart);
        List<Cart_Response.Cart_Model> cart = api().getCart("1", "en", "0", "1").execute().body().getProduct();
        assertEquals("Water 500 ml x 12", cart.get(0).getProduct_name());

        app.findViewById(R.id.icon2).performClick();
        // The current order has only been accepted, so tracking shows the first stage with the
        // checkg drawable and leaves the second stage's image empty.
        ordersList(app, Current_orders.class).getChildAt(0).performClick();
        tap(app, Order_Details.class, R.id.track);
        ImageView accepted = view(app, track_orderFragment.class, R.id.stat1_gray);
        ImageView onTheWay = view(app, track_orderFragment.class, R.id.stat2_gray);
        assertEquals(R.drawable.checkg, shadowOf(accepted.getDrawable()).getCreatedFromResId());
        assertNull(onTheWay.getDrawable());
    }

    // ------------------------------------------------------------------ 25 rate an order

    @Test
    public void homePopupRatesTheDeliveredOrder() throws Exception {
        // A delivered and not yet rated order makes home raise the rating popup on start; no tap
        // is needed to open it.
        logInClient();
        String order = placeOrder("1");
        driverStep(order, "1");
        driverStep(order, "2");
        driverStep(order, "3");
        MainActivity app = startApp();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View rating = latestPopup().getContentView();
        ((RatingBar) rating.findViewById(R.id.add_rate)).setRating(4);
        ((TextView) rating.findViewById(R.id.add_comment)).setText("Fast and cold");
        // Rate sends the stars and the comment set just above, then closes the popup and shows the
        // thank-you toast.
        rating.findViewById(R.id.rate).performClick();
        waitFor(() -> !latestPopup().isShowing());
        assertEquals("Thank you for your rating", ShadowToast.getTextOfLatestToast());
        // Once rated, home reports "0" as the order not yet rated, so the popup will not come
        // back.
        assertEquals("0", api().getHome("1", "en").execute().body().getOrder_id_not_rated());
    }

    // ------------------------------------------------------------------ 26 driver

    @Test
    public void driverAcceptsTakesAndDeliversTheClientsOrder() throws Exception {
        logInClient();
        String order = placeOrder("1");
        // The driver logs in on the same device after the client has placed an order. The "order_"
        // extra passes that order's id into MainActivity.
        logIn("33000002", "driver123");
        MainActivity app = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("order_", order)).setup().get();
        // A driver gets the driver header with their name, and the client's bottom bar is hidden.
        assertEquals(View.VISIBLE, app.findViewById(R.id.driverl).getVisibility());
        assertEquals("Yousif Hasan", ((TextView) app.findViewById(R.id.namedriver)).getText().toString());
        assertEquals(View.GONE, app.findViewById(R.id.bar).getVisibility());
        RecyclerView list = view(app, Driver_order_Fragment.class, R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains(order));
        // The app asks for location at start. Denying it shows that the round below goes on
        // without location.
        ShadowActivity.PermissionsRequest location = shadowOf(app).getLastRequestedPermission();
        // The request code and permissions are taken from the recorded request, so the result
        // matches what the app asked for.
        app.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});

        list.getChildAt(0).performClick();
        // For a driver the reorder button is the step button: its text moves from wayy to deliverd
        // as the order advances, and the waits below watch that text.
        Button step = view(app, Order_Details.class, R.id.reorder);
        // The contact button starts WhatsApp for a result with a wa.me link to the client's
        // number; package and link are joined with "|" so one assert checks both.
        tap(app, Order_Details.class, R.id.cwhats);
        Intent whatsapp = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp|https://wa.me/33000001", whatsapp.getPackage() + "|" + whatsapp.getDataString());
        tap(app, Order_Details.class, R.id.accept);
        waitFor(() -> step.getText().toString().equals(app.getString(R.string.wayy)));
        step.performClick();
        waitFor(() -> step.getText().toString().equals(app.getString(R.string.deliverd)));
        File photo = File.createTempFile("delivery", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The storage permission is granted before attach, so the tap goes straight to a picker
        // started for a result instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(app, Order_Details.class, R.id.attach);
        // The picker's result is delivered to the recorded request, with the temp file's uri as
        // data, which is how the screen receives the photo.
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ((EditText) view(app, Order_Details.class, R.id.transaction_number_value)).setText("TX-77");
        // The last step sends the photo and the transaction number typed above. The app then
        // returns to Driver_order_Fragment and the server lists the order with follow stage "3".
        step.performClick();
        waitFor(() -> screen(app) instanceof Driver_order_Fragment);
        waitFor(() -> photo.getName().equals(pastOrder(order).getDelivery_image()));
        assertEquals("3", pastOrder(order).getOrder_follow());
        // The transaction number is checked in the raw reply of last-orders.php, read from the
        // shop.url base, rather than through an Order_Model getter.
        String past = new String(new URL(System.getProperty("shop.url") + "last-orders.php?client_id=1&lang=en").openStream().readAllBytes(), "UTF-8");
        assertTrue(past.contains("\"transaction_number\":\"TX-77\""));

        // simpleSwitch toggles duty; the test waits for the toast confirming the driver is off
        // duty.
        app.findViewById(R.id.simpleSwitch).performClick();
        waitFor(() -> "You are off duty".equals(ShadowToast.getTextOfLatestToast()));

        // Back as the client, the delivered order now sits in the past tab.
        logInClient();
        MainActivity client = startApp();
        client.findViewById(R.id.icon2).performClick();
        assertTrue(texts(ordersList(client, Past_orders.class)).contains(order));
    }

    // ------------------------------------------------------------------ 27 notifications

    @Test
    public void notificationsListTheOrderChanges() throws Exception {
        // Placing and then accepting the order gives two notifications, and the list shows them in
        // the asserted order.
        logInClient();
        String order = placeOrder("1");
        driverStep(order, "1");
        MainActivity app = startApp();
        app.findViewById(R.id.icon5).performClick();
        RecyclerView list = view(app, notificationFragment.class, R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(List.of("Order " + order, "A driver accepted your order."), texts(list).subList(0, 2));

        // The "noti" extra makes MainActivity open straight on the notification list, which shows
        // the same two entries.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("noti", "1")).setup().get();
        RecyclerView same = view(opened, notificationFragment.class, R.id.recycler_view);
        waitFor(() -> same.getChildCount() == 2);
        assertTrue(texts(same).contains("We received your order."));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void driverRefusesAWaitingOrderAndSeesPastOrdersWithoutActions() throws Exception {
        // A freshly placed order is still waiting, so the driver is offered refuse as well as
        // accept.
        logInClient();
        String order = placeOrder("1");
        logIn("33000002", "driver123");
        MainActivity app = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("order_", order)).setup().get();
        RecyclerView list = view(app, Driver_order_Fragment.class, R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // After a refusal the driver's list reloads empty, and the client has no current order
        // left either.
        tap(app, Order_Details.class, R.id.refus);
        waitFor(() -> "You refused the order".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView after = view(app, Driver_order_Fragment.class, R.id.recycler_view);
        waitFor(() -> after.getAdapter() != null);
        assertEquals(0, after.getAdapter().getItemCount());
        assertEquals(0, api().getcurrent_order("1", "en").execute().body().getProduct().size());

        // The second tab of the driver's screen lists past orders. Their details show none of the
        // four action views: accept and refuse, step button, track and transaction number.
        TabLayout tabs = view(app, Driver_order_Fragment.class, R.id.tabDots);
        tabs.getTabAt(1).select();
        waitFor(() -> after.getChildCount() == 1);
        after.getChildAt(0).performClick();
        for (int id : new int[] {R.id.accet_refus_rel, R.id.reorder, R.id.track, R.id.transaction_number}) {
            assertFalse(view(app, Order_Details.class, id).getVisibility() == View.VISIBLE);
        }
    }

    /** Order_Details navigates to the shown order's address: one without coordinates takes none of an order seen before. */
    @Test
    public void navigationGoesToTheShownOrdersAddress() throws Exception {
        // The first order takes the address without coordinates. That address is then deleted and
        // replaced by one with coordinates, so the next placeOrder, through addressId, uses the
        // located address.
        logInClient();
        String plain = placeOrder("1");
        api().deleteAddress("1", addressId()).execute();
        Address located = new Address();
        located.setClient_id("1");
        located.setRegion_id("1");
        located.setBlock("301");
        located.setRoad("12");
        located.setLat("26.2");
        located.setLang("50.6");
        api().addAddress(located).execute();
        String mapped = placeOrder("2");
        MainActivity app = startApp();
        List<String> targets = new ArrayList<>();
        // The located order's details are opened first. A value kept from it would then show up in
        // the second target.
        for (String order : new String[] {mapped, plain}) {
            app.findViewById(R.id.icon2).performClick();
            RecyclerView list = ordersList(app, Current_orders.class);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows are matched by order id, since the list's order is not assumed here.
                if (texts(list.getChildAt(i)).contains(order)) list.getChildAt(i).performClick();
            }
            tap(app, Order_Details.class, R.id.address_txt);
            // Tapping the address starts an activity whose data string is the navigation target;
            // it is read from the application's record of started activities.
            targets.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
        // Coordinates are joined as "q=lat,lng", so lat 26.2 and lng 50.6 give
        // google.navigation:q=26.2,50.6.
        assertEquals("google.navigation:q=26.2,50.6", targets.get(0));
        assertFalse(targets.get(1).contains("26.2"));
    }

    /** A server that offers fewer than five methods: the donation screen shows those it has. */
    @Test
    public void donationShowsTheMethodsOfAShortList() throws Exception {
        // serve replaces the payment-method reply with just two entries, so the donation screen
        // must fill its method labels from a list shorter than the five it can show.
        serve("get-delivery_methods.php", "{\"success\":1,\"payment_methods\":[{\"id\":\"1\",\"name\":\"Cash\",\"display\":\"1\"},{\"id\":\"2\",\"name\":\"Card\",\"display\":\"1\"}]}");
        MainActivity app = startApp();
        TextView donate = view(app, home2.class, R.id.buttonDonateOp);
        waitFor(() -> donate.getVisibility() == View.VISIBLE);
        donate.performClick();
        TextView credit = view(app, ConfirmDonationFragment.class, R.id.credit_txt);
        // The second method's name ends up in the credit label, so the labels follow the reply's
        // order by position.
        waitFor(() -> credit.getText().toString().equals("Card"));
    }

    /** My_orders, the driver's orders and an order's details left before their replies: the failed replies find the screens gone and are dropped. */
    @Test
    public void ordersLeftBeforeAFailedReplyStayQuiet() throws Exception {
        logInClient();
        placeOrder("1");
        MainActivity app = startApp();
        // Each block makes the screen send a request and then leaves the screen;
        // leaveBeforeTheReplyFails is handed the action that sends the request.
        leaveBeforeTheReplyFails(app, () -> {
            app.findViewById(R.id.icon2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The driver's list, reloaded by an order message, left the same way.
        logIn("33000002", "driver123");
        MainActivity driver = startApp();
        // The driver's list has to be on screen before the broadcast, so the fragment is opened
        // and waited for first.
        driver.findViewById(R.id.icon2).performClick();
        view(driver, Driver_order_Fragment.class, R.id.recycler_view);
        leaveBeforeTheReplyFails(driver, () -> {
            // A DRIVER_ORDERS local broadcast, sent as an incoming order message would, makes the
            // driver's list reload.
            LocalBroadcastManager.getInstance(driver).sendBroadcast(new Intent(MyFirebaseMessagingService.DRIVER_ORDERS));
            shadowOf(Looper.getMainLooper()).idle();
        });
        // An order accepted from its details, left before the reply.
        driver.findViewById(R.id.icon2).performClick();
        RecyclerView list = view(driver, Driver_order_Fragment.class, R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Accept from the details screen is the third request left before its reply.
        leaveBeforeTheReplyFails(driver, () -> tap(driver, Order_Details.class, R.id.accept));
    }

    @Test
    public void clientCancelsAWaitingOrderButNotAnAcceptedOne() throws Exception {
        // Only the first order is accepted, so the second is the one the client can still cancel.
        logInClient();
        String accepted = placeOrder("1");
        String waiting = placeOrder("2");
        driverStep(accepted, "1");
        MainActivity app = startApp();
        app.findViewById(R.id.icon2).performClick();
        RecyclerView list = ordersList(app, Current_orders.class);
        // The list's first row is the later, waiting order, as the next assert checks.
        list.getChildAt(0).performClick();
        assertEquals(waiting, ((TextView) view(app, Order_Details.class, R.id.order)).getText().toString());
        tap(app, Order_Details.class, R.id.cancel);
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals("Your order has been cancelled", ((TextView) latestPopup().getContentView().findViewById(R.id.text)).getText().toString());
        // Ok on the cancellation popup returns to the current list, which then holds only the
        // accepted order. The server lists the cancelled order among past orders with status "3".
        latestPopup().getContentView().findViewById(R.id.ok).performClick();
        RecyclerView left = ordersList(app, Current_orders.class);
        assertTrue(texts(left).contains(accepted) && !texts(left).contains(waiting));
        assertEquals("3", pastOrder(waiting).getOrder_status());

        left.getChildAt(0).performClick();
        // An accepted order refuses cancellation with a popup, and the client keeps exactly one
        // current order.
        tap(app, Order_Details.class, R.id.cancel);
        waitFor(() -> latestPopup().isShowing() && ((TextView) latestPopup().getContentView().findViewById(R.id.text)).getText().toString()
                .equals("This order can no longer be cancelled"));
        assertEquals(1, api().getcurrent_order("1", "en").execute().body().getProduct().size());
    }

    @Test
    public void addRateChecksCommentAndStarsAndShowsTheServersAnswer() throws Exception {
        logInClient();
        String order = placeOrder("1");
        MainActivity app = startApp();
        // add_rate is shown directly in the container with the order id and null, without the home
        // popup.
        app.getSupportFragmentManager().beginTransaction().replace(R.id.container, add_rate.newInstance(order, null)).commit();
        EditText comment = view(app, add_rate.class, R.id.add_comment);
        RatingBar stars = view(app, add_rate.class, R.id.add_rate);
        // The toast count is taken here, so each refusal can be shown to add exactly one toast.
        int before = ShadowToast.shownToastCount();
        // Stars without a comment are refused with the addr toast. A comment with zero stars is
        // refused with the same toast, making two toasts.
        stars.setRating(5);
        tap(app, add_rate.class, R.id.rate);
        assertEquals(app.getString(R.string.addr), ShadowToast.getTextOfLatestToast());
        comment.setText("Good");
        stars.setRating(0);
        tap(app, add_rate.class, R.id.rate);
        assertEquals(before + 2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.addr), ShadowToast.getTextOfLatestToast());
        // A comment and five stars pass the screen's checks, but the order is not delivered yet,
        // so the server's refusal shows as the error toast.
        stars.setRating(5);
        tap(app, add_rate.class, R.id.rate);
        waitFor(() -> ShadowToast.shownToastCount() == before + 3);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // After delivery, the same form is sent again and accepted, and home no longer reports an
        // unrated order.
        driverStep(order, "1");
        driverStep(order, "2");
        driverStep(order, "3");
        tap(app, add_rate.class, R.id.rate);
        waitFor(() -> ShadowToast.shownToastCount() == before + 4);
        assertEquals("Thank you for your rating", ShadowToast.getTextOfLatestToast());
        assertEquals("0", api().getHome("1", "en").execute().body().getOrder_id_not_rated());
    }

    @Test
    public void offlineOrdersAndNotificationsSayNetworkError() throws Exception {
        logInClient();
        MainActivity app = startApp();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, opening My_orders shows two toasts, the last being
        // network_error; notifications then add one more.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = ShadowToast.shownToastCount();
        app.findViewById(R.id.icon2).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == before + 2);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        app.findViewById(R.id.icon5).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == before + 3);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** The client, with a product (two of it) in the cart and an address, taps through cart, delivery and address to Confirm_orderFragment. */
    private MainActivity toConfirmOrder() throws Exception {
        logInClient();
        // One cart line is added for the client before the app starts, and addressId makes sure an
        // address exists for the address step.
        api().addTOCart("1", "2", "1", "1", "1", null, null).execute();
        addressId();
        MainActivity app = startApp();
        app.findViewById(R.id.icon3).performClick();
        // My_cart.total_txt is a static field. A non-empty total means the cart has loaded, and
        // only then does confirm lead on.
        waitFor(() -> screen(app) instanceof My_cart && My_cart.total_txt.getText().length() > 0);
        tap(app, My_cart.class, R.id.confirm);
        // From delivery_way, the delivery choice leads to My_Address, whose first address is
        // checked before continue.
        tap(app, delivery_way.class, R.id.delivery);
        RecyclerView addresses = view(app, My_Address.class, R.id.recycler_cart);
        waitFor(() -> addresses.getChildCount() > 0);
        addresses.getChildAt(0).findViewById(R.id.cb).performClick();
        tap(app, My_Address.class, R.id.continu);
        waitFor(() -> view(app, Confirm_orderFragment.class, R.id.debit).getVisibility() == View.VISIBLE);
        return app;
    }

    /** The client's address (added the first time). */
    private static String addressId() throws Exception {
        // The first listed address is reused, so repeated calls within a test return the same id
        // until that address is deleted.
        List<Address> addresses = api().getAddress("1").execute().body().getProduct();
        if (!addresses.isEmpty()) return addresses.get(0).getClient_address_id();
        Address address = new Address();
        address.setClient_id("1");
        address.setRegion_id("1");
        address.setBlock("301");
        address.setRoad("12");
        // With no address yet, one is added with region and block only, and the id comes from the
        // add reply's first item.
        return api().addAddress(address).execute().body().getProduct().get(0).getClient_address_id();
    }

    /** Places a cash delivery order of one product for the client; its id. */
    private static String placeOrder(String productId) throws Exception {
        // Each order begins with a cart line of the given product, which confirm_order then turns
        // into an order.
        api().addTOCart("1", "1", "1", productId, "1", null, null).execute();
        Cart_Response.Cart_Model order = new Cart_Response.Cart_Model();
        order.setClient_id("1");
        order.setClient_address_id(addressId());
        order.setDeliver_id("1");
        order.setPayment_id("1");
        // Payment id "1" with type "1" is what the helper's comment calls a cash delivery; the new
        // order id is read from the reply's first item.
        order.setType("1");
        order.setLang("en");
        return api().confirm_order(order).execute().body().getProduct().get(0).getOrder_id();
    }

    /** The driver accepts the order ("1"), takes it on the way ("2") or delivers it ("3"). */
    private static void driverStep(String order, String step) throws Exception {
        // Step "1" goes through accept_order_or_not; any other step goes through deliverd_order
        // with that step and an empty third argument.
        if (step.equals("1")) api().accept_order_or_not("2", order, "1", "en").execute();
        else api().deliverd_order("2", order, "", step, "en").execute();
    }

    /** The client's past order with this id, as the server lists it. */
    private static Order_Response.Order_Model pastOrder(String id) {
        // pastOrder is called inside waitFor lambdas, which cannot throw checked exceptions, so
        // IOException is wrapped as unchecked.
        try {
            // A missing id yields an empty Order_Model instead of an exception, so a wait on its
            // fields keeps polling until the server lists the order.
            return api().getlast_order("1", "en").execute().body().getProduct().stream()
                    .filter(order -> order.getOrder_id().equals(id)).findFirst().orElse(new Order_Response().new Order_Model());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Plays the browser: requests the page the WebView loaded and hands the redirect to the screen's WebViewClient. */
    private static void playGateway(Activity payment) throws Exception {
        WebView web = payment.findViewById(R.id.payment_web);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read here and
        // handed to the screen as a real browser would.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // The screen's own WebViewClient decides from the redirect URL whether the payment
        // succeeded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location"));
        // The condition is already true; the call only gives waitFor one pass before the caller
        // checks toasts and finishing.
        waitFor(() -> true);
    }

    /** The next activity the app starts of this class (others started before it are skipped). */
    private static Intent started(Class<? extends Activity> activity) {
        // A one-slot array lets the lambda hand its match back to the method.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes the next recorded start, so starts of other classes are used up and
            // dropped until one of the wanted class turns up.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the container shows this screen, then returns its view with this id. */
    private static <T extends View> T view(MainActivity app, Class<? extends Fragment> type, int id) {
        // The fragment must be shown and have its view created before findViewById; the view is
        // read only after that wait.
        waitFor(() -> type.isInstance(screen(app)) && screen(app).getView() != null);
        return screen(app).getView().findViewById(id);
    }

    private static void tap(MainActivity app, Class<? extends Fragment> type, int id) {
        view(app, type, id).performClick();
    }

    /** The filled list of My_orders' tab of this class (Current_orders or Past_orders). */
    private static RecyclerView ordersList(MainActivity app, Class<? extends Fragment> tab) {
        // Current_orders and Past_orders are child fragments of My_orders, so both the parent
        // screen and the tab's non-empty list are waited for.
        waitFor(() -> screen(app) instanceof My_orders && screen(app).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> tab.isInstance(f) && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getChildCount() > 0));
        return screen(app).getChildFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get()
                .getView().findViewById(R.id.recycler_view);
    }
}
