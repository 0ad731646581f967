/*
 * Robolectric tests that drive the app's cart, delivery, address, order and payment screens by
 * tapping real views while a local ShopServer answers the app's calls. Each test first seeds the
 * server for client 1 through the API, with add and addAddress, then starts MainActivity, walks
 * from screen to screen, and checks both what is shown and what the server now holds in its cart,
 * addresses and orders. The click, screen and v helpers idle the main looper, so posted work and
 * replies are taken in before the next lookup. The tests rely on the shop.url system property to
 * point calls at the server; restartServer and failedAddressDeleteSaysSo change it mid-test and
 * then point it back at the live server.
 */
package com.velleren.user.soqia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Payment;
import com.velleren.user.soqia.activities.Payment2;
import com.velleren.user.soqia.fragments.Confirm_orderFragment;
import com.velleren.user.soqia.fragments.Get_Address;
import com.velleren.user.soqia.fragments.Map;
import com.velleren.user.soqia.fragments.Map2;
import com.velleren.user.soqia.fragments.My_Address;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.My_orders;
import com.velleren.user.soqia.fragments.Order_Details;
import com.velleren.user.soqia.fragments.PaymentWay;
import com.velleren.user.soqia.fragments.Recipient_dataFragment;
import com.velleren.user.soqia.fragments.SelectDonateFragment;
import com.velleren.user.soqia.fragments.delivery_way;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;

/** Cart, delivery way, addresses, confirming and placing orders, mosque donations and PaymentWay, run as a person would. */
public class OrderTest extends AppTest {

    // ------------------------------------------------------------------ jobs

    /** Job 17: the cart lists items and totals; plus / minus / delete go to the server; confirm of a home cart opens delivery_way; the cart empties. */
    @Test
    public void cart() throws Exception {
        logInClient();
        // The cart is filled through the API before the app starts, so the first cart load already
        // has two lines: two of product 1 and one of product 2.
        add("1", 2);
        add("2", 1);
        MainActivity a = startApp();
        RecyclerView list = openCart(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("Water 330 ml x 24"));
        // These totals are fixed values computed by the server from its data file; the screen must
        // show them as sent.
        assertEquals("3.400", text(a, R.id.net));
        assertEquals("1.000", text(a, R.id.cost));
        assertEquals("0.423", text(a, R.id.vat_val));
        assertEquals("0.170", text(a, R.id.dicount_val));
        assertEquals(View.VISIBLE, v(a, R.id.vatp).getVisibility());
        // The fragment instance is kept because a plus tap makes the screen be replaced once the
        // server replies. The wait checks identity as well as the server quantity (2 + 1 = 3), so
        // it cannot pass on the old screen.
        Fragment shown = screen(a);
        click(row(list, 0).findViewById(R.id.plus));
        waitFor(() -> screen(a) != shown && "3".equals(quantity(0)));
        Fragment reopened = screen(a);
        // The list is fetched again because the earlier one belongs to the replaced fragment.
        click(row(cartList(a), 0).findViewById(R.id.minus));
        waitFor(() -> screen(a) != reopened && "2".equals(quantity(0)));
        RecyclerView lines = cartList(a);
        click(row(lines, 0).findViewById(R.id.delete));
        // performClick is called without idling, and the list is laid out at once, so the line
        // must already be gone locally before any reply arrives.
        popup().findViewById(R.id.yes).performClick();
        List<String> left = texts(layOut(lines));
        assertTrue(left.contains("Water 500 ml x 12") && !left.contains("Water 330 ml x 24"));
        waitFor(() -> "Removed from the cart".equals(ShadowToast.getTextOfLatestToast()));
        // Two entries remain: the product 2 line plus the totals entry that serverCart lists last.
        assertEquals(2, serverCart().size());
        // A cart of ordinary products leads to delivery_way on confirm, unlike the mosque cart
        // further down.
        click(v(a, R.id.confirm));
        assertTrue(screen(a) instanceof delivery_way);
        openCart(a);
        // This delete is the cart screen's own button, not a row's, and it empties the whole cart
        // after the popup is confirmed.
        click(v(a, R.id.delete));
        click(popup().findViewById(R.id.yes));
        waitFor(() -> serverCart().isEmpty());
        waitFor(() -> v(a, R.id.message).getVisibility() == View.VISIBLE);
    }

    /** A cart line that comes with an empty quantity is listed. */
    @Test
    public void cartLineWithoutQuantityIsListed() throws Exception {
        logInClient();
        add("1", 1);
        // The raw cart reply is fetched straight from the server so it can be replayed with one
        // field changed.
        String cart = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("shop.url")
                + "get-cart.php?client_id=1&lang=en&mosque_id=0&deliver_id=").build()).execute().body().string();
        // The replace only matches the single line added with quantity 1, so the app parses a line
        // whose quantity is an empty string.
        serve("get-cart.php", cart.replace("\"quantity\":\"1\"", "\"quantity\":\"\""));
        MainActivity a = startApp();
        assertTrue(texts(row(openCart(a), 0)).contains("Water 330 ml x 24"));
    }

    /** Job 18: delivery -> My_Address; takeaway -> branches popup, a sub-branch picked -> Confirm_orderFragment without address or charge, and the order goes to that branch. */
    @Test
    public void deliveryWay() throws Exception {
        logInClient();
        add("1", 1);
        MainActivity a = startApp();
        openCart(a);
        click(v(a, R.id.confirm));
        // The labels of delivery_way come from a reply, so the test waits for them before tapping.
        waitFor(() -> text(a, R.id.txt2).equals("Pick up from a branch"));
        assertEquals("Home delivery", text(a, R.id.txt));
        click(v(a, R.id.delivery));
        assertTrue(screen(a) instanceof My_Address);
        // Home delivery passes deliverd_id "1"; the pick-up path below passes "2".
        assertEquals("1", screen(a).getArguments().getString("deliverd_id"));
        click(a.findViewById(R.id.toolbar).findViewById(R.id.back));
        assertTrue(screen(a) instanceof delivery_way);
        click(v(a, R.id.takeaway));
        View branches = popup();
        click(branches.findViewById(R.id.continu));
        // Continuing with no sub-branch chosen only shows a toast and keeps the popup open.
        assertEquals("Please choose a branch", ShadowToast.getTextOfLatestToast());
        View manama = row(branches.findViewById(R.id.recycler_branches), 0);
        // The dd view expands the first branch so its nested sub-branch list gets rows; row 1 of
        // that list is Adliya.
        click(manama.findViewById(R.id.dd));
        View adliya = row(manama.findViewById(R.id.recycler), 1);
        assertEquals("Manama - Adliya", text(adliya, R.id.name));
        click(adliya);
        click(branches.findViewById(R.id.continu));
        assertTrue(screen(a) instanceof Confirm_orderFragment);
        Bundle args = screen(a).getArguments();
        // Joining the three arguments lets one assert check branch 1, sub-branch 12 and delivery
        // way 2 together.
        assertEquals("1|12|2", args.getString("branch_id") + "|" + args.getString("subranch_id") + "|" + args.getString("deliverd_id"));
        // A pick-up order has no delivery charge, so cost is 0.000 once the reply has filled the
        // payment methods.
        waitFor(() -> text(a, R.id.cost).equals("0.000") && text(a, R.id.cash_txt).length() > 0);
        assertEquals(View.GONE, v(a, R.id.address).getVisibility());
        click(v(a, R.id.cash));
        click(v(a, R.id.continu));
        // The raw JSON is polled because the order is stored only after the placing call's reply.
        waitFor(() -> rawOrders().contains("\"sub_branch_id\":\"12\""));
        assertTrue(rawOrders().contains("\"deliver_id\":\"2\"") && rawOrders().contains("\"branch_id\":\"1\""));
    }

    /** Job 19: My_Address lists the server's addresses; add (Map -> Get_Address), edit, delete, pick -> Confirm_orderFragment. */
    @Test
    public void addresses() throws Exception {
        logInClient();
        add("1", 1);
        // Two addresses are seeded with region ids 1 and 3; the list shows the first as Manama and
        // the second is later shown as Riffa.
        addAddress("1", "301", "10", "5");
        addAddress("3", "901", "20", "6");
        // The permission and the last known GPS fix let Map show 26.2, 50.6 at once, with no real
        // location update.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.2);
        here.setLongitude(50.6);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity a = startApp();
        RecyclerView list = toMyAddress(a);
        assertTrue(text(row(list, 0), R.id.address).contains("region :Manama, Road :10, Block :301"));
        click(v(a, R.id.add));
        assertTrue(screen(a) instanceof Map);
        assertEquals("Your location: 26.2, 50.6", text(a, R.id.location_txt));
        click(v(a, R.id.continu));
        assertTrue(screen(a) instanceof Get_Address);
        click(v(a, R.id.region_txt));
        // Row 1 of each list is picked, and the assert below shows that these are Muharraq and
        // block 203.
        click(row(v(a, R.id.regions_list), 1).findViewById(R.id.cb));
        click(row(v(a, R.id.blocks_list), 1).findViewById(R.id.cb));
        assertEquals("Muharraq|203", text(a, R.id.region_txt) + "|" + text(a, R.id.block_txt));
        ((EditText) v(a, R.id.road_et)).setText("7");
        ((EditText) v(a, R.id.building_et)).setText("12");
        click(v(a, R.id.save));
        waitFor(() -> screen(a) instanceof My_Address && ((RecyclerView) v(a, R.id.recycler_cart)).getAdapter() != null);
        list = v(a, R.id.recycler_cart);
        assertEquals(3, list.getAdapter().getItemCount());
        // Index 2 is the address just added, after the two seeded ones; its region id 2 is
        // Muharraq, and its lat and lang are the Map's fix.
        Address added = serverAddresses().get(2);
        assertEquals("2|203|7|12|26.2|50.6", added.getRegion_id() + "|" + added.getBlock() + "|" + added.getRoad() + "|"
                + added.getBuilding() + "|" + added.getLat() + "|" + added.getLang());
        click(row(list, 0).findViewById(R.id.edit));
        // Edit opens the same form, already filled from the first address, whose road was 10.
        assertEquals("10", text(a, R.id.road_et));
        ((EditText) v(a, R.id.road_et)).setText("99");
        click(v(a, R.id.save));
        // Both the server write and the My_Address reload are awaited, since the list is rebuilt
        // only after the save returns.
        waitFor(() -> "99".equals(serverAddresses().get(0).getRoad()));
        waitFor(() -> screen(a) instanceof My_Address && ((RecyclerView) v(a, R.id.recycler_cart)).getAdapter() != null);
        list = v(a, R.id.recycler_cart);
        assertTrue(text(row(list, 0), R.id.address).contains("Road :99"));
        // Row 1, the Riffa address, is ticked before row 0 is deleted; after the delete it moves
        // to row 0 and must still show the active checkbox.
        click(row(list, 1).findViewById(R.id.cb));
        click(row(list, 0).findViewById(R.id.delete));
        click(popup().findViewById(R.id.yes));
        waitFor(() -> serverAddresses().size() == 2);
        assertEquals(R.drawable.checkbox_active, shadowOf(((ImageView) row(list, 0).findViewById(R.id.cb)).getDrawable()).getCreatedFromResId());
        click(v(a, R.id.continu));
        assertTrue(screen(a) instanceof Confirm_orderFragment);
        // Confirm_orderFragment shows the ticked address: region 3 shown as Riffa, block 901, road
        // 20, building 6.
        assertEquals("Riffa|901|20|6", text(a, R.id.region) + "|" + text(a, R.id.block) + "|" + text(a, R.id.road) + "|" + text(a, R.id.building));
    }

    /** An address delete that gets no reply says it failed, not that it was done. */
    @Test
    public void failedAddressDeleteSaysSo() throws Exception {
        logInClient();
        add("1", 1);
        addAddress("1", "301", "10", "5");
        MainActivity a = startApp();
        RecyclerView list = toMyAddress(a);
        // Nothing listens on port 1, so the delete call fails; the test relies on the app reading
        // shop.url when the call is made.
        System.setProperty("shop.url", "https://localhost:1/");
        click(row(list, 0).findViewById(R.id.delete));
        click(popup().findViewById(R.id.yes));
        waitFor(() -> a.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // shop.url is pointed back at the live server so serverAddresses can prove that the
        // address was kept.
        System.setProperty("shop.url", "https://localhost:" + server.getPort() + "/");
        assertEquals(1, serverAddresses().size());
    }

    /** Job 20: Confirm_orderFragment shows cart, totals and payment methods; a cash order is placed, the cart empties, the app restarts on My_orders. */
    @Test
    public void confirmAndPlaceCashOrder() throws Exception {
        logInClient();
        add("1", 2);
        String addressId = addAddress("1", "301", "10", "5");
        MainActivity a = startApp();
        // The first address is ticked so continue carries it to Confirm_orderFragment.
        click(row(toMyAddress(a), 0).findViewById(R.id.cb));
        click(v(a, R.id.continu));
        RecyclerView items = v(a, R.id.recycler_cart);
        // The items and the payment method names arrive in separate replies, so both are awaited.
        waitFor(() -> items.getAdapter() != null && text(a, R.id.cash_txt).length() > 0);
        assertTrue(texts(row(items, 0)).contains("Quantity : 2"));
        // Net is 2.400 for two of product 1; in the cart test, adding one of product 2 made it
        // 3.400.
        assertEquals("2.400|1.000|3.608", text(a, R.id.net) + "|" + text(a, R.id.cost) + "|" + text(a, R.id.total_txt));
        assertEquals("Cash on delivery", text(a, R.id.cash_txt));
        assertEquals("Bank transfer", text(a, R.id.benfit_way_txt));
        click(v(a, R.id.cash));
        click(v(a, R.id.continu));
        // Placing the order starts a new activity; peek waits for it without consuming it, and the
        // get on the next line takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent restart = shadowOf(a).getNextStartedActivity();
        Order_Response.Order_Model order = serverOrders().get(0);
        // Here cash is sent as payment 1, home delivery as deliver 1, and the address id is the
        // one addAddress returned.
        assertEquals("1|1|" + addressId, order.getPayment_id() + "|" + order.getDeliver_id() + "|" + order.getAddress().get(0).getClient_address_id());
        assertEquals("3.608", order.getTotal_price());
        assertTrue(serverCart().isEmpty());
        // The captured intent is run in a new MainActivity to check that it opens on My_orders.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(screen(again) instanceof My_orders);
    }

    /** Job 22: a mosque cart goes SelectDonateFragment -> Map2 (search, pick) -> Recipient_dataFragment -> Confirm and is placed with the mosque; or management -> Confirm. */
    @Test
    public void mosqueDonationOrder() throws Exception {
        logInClient();
        // A product 8 cart takes the donation path: confirm opens SelectDonateFragment instead of
        // delivery_way.
        add("8", 2);
        MainActivity a = startApp();
        openCart(a);
        click(v(a, R.id.confirm));
        assertTrue(screen(a) instanceof SelectDonateFragment);
        click(v(a, R.id.map));
        click(v(a, R.id.continu));
        assertTrue(screen(a) instanceof Map2);
        ((EditText) v(a, R.id.search_et)).setText("Fateh");
        // The search narrows the mosque list to a single match, which is then picked.
        click(v(a, R.id.search_btn));
        RecyclerView mosques = v(a, R.id.mosques_list);
        click(row(mosques, 0));
        assertEquals(1, mosques.getAdapter().getItemCount());
        assertEquals("Mosque name : Al Fateh Mosque", text(a, R.id.mosque_txt));
        click(v(a, R.id.continu));
        assertTrue(screen(a) instanceof Recipient_dataFragment);
        ((EditText) v(a, R.id.nameEt)).setText("Ali");
        ((EditText) v(a, R.id.mobileEt)).setText("36111111");
        ((EditText) v(a, R.id.noteET)).setText("Main door");
        // type_m picks the men's section, sent as men_women "1" and shown on Order_Details as the
        // men's section.
        click(v(a, R.id.type_m));
        click(v(a, R.id.continu));
        assertTrue(screen(a) instanceof Confirm_orderFragment);
        assertEquals("Al Fateh Mosque", text(a, R.id.mosq_name));
        waitFor(() -> text(a, R.id.cash_txt).length() > 0);
        click(v(a, R.id.cash));
        click(v(a, R.id.continu));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Order_Response.Order_Model order = serverOrders().get(0);
        Order_Response.Order_Model.Mosque mosque = order.getMosques_order();
        assertEquals("1|Main door|Ali|36111111|1", mosque.getMosque_id() + "|" + mosque.getNotes() + "|"
                + mosque.getReciever_name() + "|" + mosque.getPhone_number() + "|" + mosque.getMen_women());
        // The restart intent is built into a second activity, while a stays usable for the second
        // pass below.
        MainActivity orders = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> screen(orders) instanceof My_orders && texts(screen(orders).getView()).contains(order.getOrder_id()));
        // My_orders shows its orders in a child fragment, so the first child's list is used to
        // open the first order.
        click(row(screen(orders).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view), 0));
        assertTrue(screen(orders) instanceof Order_Details);
        assertEquals("Recipient name : Ali|Phone : 36111111|Delivery to the men's section", text(orders, R.id.txt1) + "|" + text(orders, R.id.txt2) + "|" + text(orders, R.id.txt3));
        assertEquals(View.VISIBLE, v(orders, R.id.txt2).getVisibility());
        // The second pass in the first activity picks management instead of a mosque.
        add("8", 1);
        openCart(a);
        click(v(a, R.id.confirm));
        click(v(a, R.id.mangment));
        click(v(a, R.id.continu));
        assertTrue(screen(a) instanceof Confirm_orderFragment);
        // Management sends mosque id "0", and the confirm screen says so instead of naming a
        // mosque.
        assertEquals("0", screen(a).getArguments().getString("id"));
        assertEquals("Left to the management", text(a, R.id.mosq_name));
    }

    /** Job 32: PaymentWay shown with its Bundle; cash and debit each confirm the order with the server. */
    @Test
    public void paymentWay() throws Exception {
        logInClient();
        add("8", 1);
        MainActivity a = startApp();
        // PaymentWay is put straight into the container with a Bundle that carries the cart id and
        // mosque id 2.
        showPaymentWay(a);
        assertEquals("Choose a payment method", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        click(v(a, R.id.cash));
        click(v(a, R.id.confirm));
        // Confirm shows a popup, and its OK leads to My_orders.
        View done = popup();
        assertEquals("Your order has been placed", text(done, R.id.text));
        click(done.findViewById(R.id.ok));
        assertTrue(screen(a) instanceof My_orders);
        // On this screen cash is sent as payment 2, with the Bundle's mosque id 2.
        assertEquals("2|2", serverOrders().get(0).getPayment_id() + "|" + serverOrders().get(0).getMosques_order().getMosque_id());
        assertTrue(serverCart().isEmpty());
        add("8", 1);
        PaymentWay way = showPaymentWay(a);
        // The debit order sends phone_number as its benefit number, so its reply must land first.
        waitFor(() -> field(way, "phone_number") != null);
        click(v(a, R.id.debit));
        click(v(a, R.id.confirm));
        click(popup().findViewById(R.id.ok));
        // Index 0 is taken as the newest order, the debit one.
        Order_Response.Order_Model order = serverOrders().get(0);
        assertEquals("1|36000000", order.getPayment_id() + "|" + order.getMosques_order().getBenefit_number());
        // Credit has no order call here: chosen after debit, confirm sends nothing.
        add("8", 1);
        showPaymentWay(a);
        click(v(a, R.id.debit));
        click(v(a, R.id.credit));
        click(v(a, R.id.confirm));
        // The count stays at two, the cash and the debit orders.
        assertEquals(2, serverOrders().size());
    }

    /** A server that offers a single payment method: PaymentWay still gives the transfer number, Confirm_orderFragment shows the one it has. */
    @Test
    public void singlePaymentMethod() throws Exception {
        logInClient();
        add("1", 1);
        // The canned reply offers only cash, together with a transfer number.
        serve("get-delivery_methods.php", "{\"success\":1,\"payment_methods\":[{\"id\":\"1\",\"name\":\"Cash\",\"display\":\"1\"}],\"phone_number\":\"36000001\"}");
        MainActivity a = startApp();
        PaymentWay single = showPaymentWay(a);
        waitFor(() -> "36000001".equals(field(single, "phone_number")));
        // Continuing from the pick-up popup opens Confirm_orderFragment, which names the one
        // method the reply gives.
        click(pickUpPopup(a).findViewById(R.id.continu));
        waitFor(() -> text(a, R.id.cash_txt).equals("Cash"));
    }

    /** Cart, delivery way and PaymentWay left before their reply: the reply finds the screen gone and is dropped. */
    @Test
    public void screensLeftBeforeTheirReplyStayQuiet() throws Exception {
        logInClient();
        add("1", 1);
        MainActivity a = startApp();
        // Each block starts a call and then leaves the screen through leaveBeforeTheReplyFails;
        // the test passes if no reply breaks the app.
        leaveBeforeTheReplyFails(a, () -> click(a.findViewById(R.id.bar).findViewById(R.id.icon3)));
        leaveBeforeTheReplyFails(a, () -> {
            // delivery_way is put in the container directly, and the looper is idled so its load
            // call is made.
            a.getSupportFragmentManager().beginTransaction().replace(R.id.container, new delivery_way()).addToBackStack(null).commit();
            shadowOf(Looper.getMainLooper()).idle();
        });
        View branches = pickUpPopup(a);
        leaveBeforeTheReplyFails(a, () -> click(branches.findViewById(R.id.continu)));
        click(pickUpPopup(a).findViewById(R.id.continu));
        waitFor(() -> text(a, R.id.cash_txt).length() > 0);
        click(v(a, R.id.cash));
        leaveBeforeTheReplyFails(a, () -> click(v(a, R.id.continu)));
        openCart(a);
        click(v(a, R.id.delete));
        View yes = popup().findViewById(R.id.yes);
        leaveBeforeTheReplyFails(a, () -> click(yes));
        showPaymentWay(a);
        // The cart is emptied through the API before PaymentWay confirms, so the confirm works on
        // an empty cart.
        api().emptyCart("1").execute();
        click(v(a, R.id.cash));
        v(a, R.id.confirm).performClick();
        // commitNow swaps in My_orders before any idle, so the confirm's reply reaches a
        // PaymentWay already gone; idleASecond lets it land.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, new My_orders()).commitNow();
        idleASecond();
    }

    // ------------------------------------------------------------------ rules

    /** My_cart and Confirm_orderFragment hide the VAT and discount rows when the server's percentage is "0". */
    @Test
    public void zeroVatAndDiscountRowsHidden() throws Exception {
        // The edit sets top-level percentages to 0 in a copy of the data file before the server
        // restarts.
        restartServer(d -> {
            d.addProperty("vat_percentage", 0);
            d.addProperty("discount_percentage", 0);
        });
        logInClient();
        // For this product 12 cart, confirm opens Confirm_orderFragment directly, and its total
        // equals net, 2.000.
        add("12", 1);
        MainActivity a = startApp();
        openCart(a);
        assertEquals("2.000", text(a, R.id.net));
        // The six views are the labels, values and extra text of the VAT and discount rows.
        for (int id : new int[]{R.id.vatp, R.id.vat_val, R.id.txt44, R.id.diccountp, R.id.dicount_val, R.id.txt55}) {
            assertEquals(View.GONE, v(a, id).getVisibility());
        }
        click(v(a, R.id.confirm));
        assertTrue(screen(a) instanceof Confirm_orderFragment);
        waitFor(() -> text(a, R.id.total_txt).equals("2.000"));
        for (int id : new int[]{R.id.vatp, R.id.vat_val, R.id.txt44, R.id.diccountp, R.id.dicount_val, R.id.txt55}) {
            assertEquals(View.GONE, v(a, id).getVisibility());
        }
    }

    /** The server's minimum order shows in the cart, and an order below it is refused with the server's message. */
    @Test
    public void minimumOrder() throws Exception {
        // min_order sits under settings in the data file.
        restartServer(d -> d.getAsJsonObject("settings").addProperty("min_order", 50));
        logInClient();
        add("12", 1);
        MainActivity a = startApp();
        openCart(a);
        assertEquals("50 KWD", text(a, R.id.min));
        click(v(a, R.id.confirm));
        waitFor(() -> text(a, R.id.cash_txt).length() > 0);
        click(v(a, R.id.cash));
        click(v(a, R.id.continu));
        // The refusal is a popup with the server's message, and the cart is kept.
        assertEquals("The minimum order is 50", text(popup(), R.id.text));
        // Two entries are the product line plus the totals entry; no order was made.
        assertEquals(2, serverCart().size());
        assertTrue(serverOrders().isEmpty());
    }

    /** Confirm_orderFragment: no method chosen, transfer without picture, credit -> Payment2 with the extras, debit -> order placed and Payment. */
    @Test
    public void paymentBranches() throws Exception {
        logInClient();
        add("12", 2);
        MainActivity a = startApp();
        openCart(a);
        click(v(a, R.id.confirm));
        waitFor(() -> text(a, R.id.cash_txt).length() > 0 && text(a, R.id.total_txt).length() > 0);
        click(v(a, R.id.continu));
        // The message is checked verbatim, trailing space included.
        assertEquals("من فضلك قم بإختيار طريقه الدفع ", text(popup(), R.id.text));
        click(popup().findViewById(R.id.ok));
        click(v(a, R.id.benfit_way));
        // Picking the bank transfer shows the field for its transaction number.
        assertEquals(View.VISIBLE, v(a, R.id.transaction_number).getVisibility());
        click(v(a, R.id.continu));
        assertEquals("Please attach a photo of the bank transfer receipt", text(popup(), R.id.text));
        click(popup().findViewById(R.id.ok));
        click(v(a, R.id.credit));
        click(v(a, R.id.continu));
        // Credit asks for a yes in a popup before Payment2 starts.
        click(popup().findViewById(R.id.yes));
        Intent credit = shadowOf(a).getNextStartedActivity();
        assertEquals(Payment2.class.getName(), credit.getComponent().getClassName());
        String cartId = serverCart().get(0).getCart_id();
        // The extras are the total after charges, the first cart line's id, payment id 2 and type
        // 4, all joined for one assert.
        assertEquals("4.180|" + cartId + "|2|4", credit.getStringExtra("Total_after") + "|" + credit.getStringExtra("cart_id")
                + "|" + credit.getStringExtra("payment_id") + "|" + credit.getStringExtra("type"));
        // The credit path only starts Payment2 and sends no order.
        assertTrue(serverOrders().isEmpty());
        click(v(a, R.id.debit));
        click(v(a, R.id.continu));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Payment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Order_Response.Order_Model order = serverOrders().get(0);
        // Confirm_orderFragment keeps the placed order's id in a static field that Payment can
        // read.
        assertEquals(order.getOrder_id(), Confirm_orderFragment.order_id_payment);
        assertEquals("3", order.getPayment_id());
    }

    /** Job 20, transfer: the receipt picked from the gallery is uploaded for the placed order with its transaction number. */
    @Test
    public void transferOrderUploadsReceipt() throws Exception {
        logInClient();
        add("12", 1);
        MainActivity a = startApp();
        openCart(a);
        click(v(a, R.id.confirm));
        waitFor(() -> text(a, R.id.benfit_way_txt).length() > 0);
        click(v(a, R.id.benfit_way));
        ((EditText) v(a, R.id.transaction_number_value)).setText("TX-55");
        // The storage permission lets attach launch the gallery picker rather than ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(v(a, R.id.attach));
        // The app logo is copied into a temp file to serve as the receipt image.
        File receipt = File.createTempFile("receipt", ".png");
        receipt.deleteOnExit();
        Files.copy(Paths.get("src/main/res/drawable/logo.png"), receipt.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The picker's request is answered with the file's URI, as the gallery would answer.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(receipt)));
        assertEquals(View.VISIBLE, v(a, R.id.transfer_image).getVisibility());
        click(v(a, R.id.continu));
        // The server stores the uploaded receipt under the file's name, so the raw JSON names it.
        waitFor(() -> rawOrders().contains("\"benefit_image\":\"" + receipt.getName() + "\""));
        assertTrue(rawOrders().contains("\"transaction_number\":\"TX-55\""));
        assertTrue(rawOrders().contains("\"payment_id\":\"5\""));
    }

    /** Get_Address refuses a missing area, block, road or building, and an offline save, before any call. */
    @Test
    public void addressFormRefusesEmptyFieldsAndOffline() throws Exception {
        logInClient();
        add("1", 1);
        MainActivity a = startApp();
        toMyAddress(a);
        click(v(a, R.id.add));
        click(v(a, R.id.continu));
        // Saving an empty form is refused before any call.
        click(v(a, R.id.save));
        assertEquals("Please fill in the area, block, road and building", ShadowToast.getTextOfLatestToast());
        click(row(v(a, R.id.regions_list), 0).findViewById(R.id.cb));
        click(row(v(a, R.id.blocks_list), 0).findViewById(R.id.cb));
        ((EditText) v(a, R.id.road_et)).setText("7");
        // Toasts are reset so the next assert sees a new toast, not the earlier one with the same
        // text.
        ShadowToast.reset();
        click(v(a, R.id.save));
        assertEquals("Please fill in the area, block, road and building", ShadowToast.getTextOfLatestToast());
        ((EditText) v(a, R.id.building_et)).setText("12");
        // Null network info makes the app see no connection, so the save stops at the offline
        // check.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(v(a, R.id.save));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(a) instanceof Get_Address);
        assertTrue(serverAddresses().isEmpty());
    }

    /** The cart logged out shows the login prompt and sends nothing; offline it shows the network error. */
    @Test
    public void cartLoggedOutAndOffline() throws Exception {
        // The app starts with no client logged in.
        MainActivity a = startApp();
        click(a.findViewById(R.id.bar).findViewById(R.id.icon3));
        assertEquals(View.VISIBLE, v(a, R.id.no_login).getVisibility());
        click(v(a, R.id.login_button));
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Once logged in, the cart is opened offline, and its adapter stays null because no list
        // was loaded.
        logInClient();
        add("1", 1);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(a.findViewById(R.id.bar).findViewById(R.id.icon3));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) v(a, R.id.recycler_view)).getAdapter());
    }

    // ------------------------------------------------------------------ helpers

    private static void add(String productId, int quantity) throws Exception {
        // Adds a product for client 1 through the API with the other arguments blank, and asserts
        // that the server's success value is 1.
        assertEquals(1, api().addTOCart("1", String.valueOf(quantity), "", productId, "", "", "").execute().body().getSuccess());
    }

    /** The server's cart lines (the totals entry last). */
    private static List<Cart_Response.Cart_Model> serverCart() {
        // Checked exceptions are wrapped so this can run inside waitFor conditions.
        try {
            return api().getCart("1", "en", "0", "").execute().body().getProduct();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String quantity(int line) {
        return serverCart().get(line).getQuantity();
    }

    private static List<Address> serverAddresses() {
        // Wrapped like serverCart so it can be polled inside waitFor.
        try {
            return api().getAddress("1").execute().body().getProduct();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Order_Response.Order_Model> serverOrders() throws Exception {
        // The order list for client 1, which the tests read with index 0 as the newest order.
        return api().getcurrent_order("1", "en").execute().body().getProduct();
    }

    /** The current orders as the server sends them (fields that no Pojo reads, such as benefit_image). */
    private static String rawOrders() {
        try {
            return new OkHttpClient().newCall(new Request.Builder()
                    .url(System.getProperty("shop.url") + "current-orders.php?client_id=1&lang=en").build()).execute().body().string();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String addAddress(String region, String block, String road, String building) throws Exception {
        Address address = new Address();
        address.setClient_id("1");
        address.setRegion_id(region);
        address.setBlock(block);
        address.setRoad(road);
        address.setBuilding(building);
        List<Address> all = api().addAddress(address).execute().body().getProduct();
        // The server's reply lists all of the client's addresses; the last one is taken as the one
        // just added.
        return all.get(all.size() - 1).getClient_address_id();
    }

    /** Starts a fresh server whose data file is stubs/shop-data.json with an edit. */
    private void restartServer(Consumer<JsonObject> edit) throws Exception {
        // The whole data file is parsed so the edit can change any property before it is written
        // out.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("shop-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The order matters: shop.data must be set before start so the new server reads the edited
        // copy, and cleared after so later starts use the default file.
        server.stop();
        System.setProperty("shop.data", file.getPath());
        server = ShopServer.start(0);
        System.clearProperty("shop.data");
        // Port 0 lets the new server take a free port, so shop.url must be rebuilt from it.
        System.setProperty("shop.url", "https://localhost:" + server.getPort() + "/");
    }

    private static void click(View view) {
        // A missing view fails here with a clear assert rather than with a null pointer.
        assertNotNull(view);
        view.performClick();
        // Idling runs the work the click posted, such as fragment transactions, before the test
        // looks again.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> true);
    }

    /** The screen in the container, once the main looper is idle (hides AppTest's screen, which does not idle). */
    protected static Fragment screen(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppTest.screen(a);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /** A view of the screen in the container. */
    private static <T extends View> T v(MainActivity a, int id) {
        // screen idles the looper on every call, so each lookup sees the fragment now in the
        // container.
        return screen(a).getView().findViewById(id);
    }

    /** Taps the cart tab and waits for the list. */
    private static RecyclerView openCart(MainActivity a) {
        click(a.findViewById(R.id.bar).findViewById(R.id.icon3));
        return cartList(a);
    }

    /** The list of the cart on screen, once loaded. */
    private static RecyclerView cartList(MainActivity a) {
        RecyclerView list = v(a, R.id.recycler_view);
        // The adapter and the total are set from the cart reply, so both are awaited.
        waitFor(() -> list.getAdapter() != null && text(a, R.id.total_txt).length() > 0);
        return list;
    }

    /** Cart -> confirm -> delivery: My_Address with its list loaded (or its empty message). */
    private static RecyclerView toMyAddress(MainActivity a) {
        openCart(a);
        click(v(a, R.id.confirm));
        click(v(a, R.id.delivery));
        assertTrue(screen(a) instanceof My_Address);
        RecyclerView list = v(a, R.id.recycler_cart);
        // An address-less client gets the message view instead of an adapter, so either one ends
        // the wait.
        waitFor(() -> list.getAdapter() != null || v(a, R.id.message).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Cart -> confirm -> pick-up at a branch: the branches popup with a sub-branch picked. */
    private static View pickUpPopup(MainActivity a) {
        openCart(a);
        click(v(a, R.id.confirm));
        // delivery_way fills txt2 from a reply, and the takeaway tap is only made after that.
        waitFor(() -> text(a, R.id.txt2).length() > 0);
        click(v(a, R.id.takeaway));
        View branches = popup();
        View manama = row(branches.findViewById(R.id.recycler_branches), 0);
        click(manama.findViewById(R.id.dd));
        // Row 1 of Manama's sub-branches is Adliya, sub-branch 12.
        click(row(manama.findViewById(R.id.recycler), 1));
        return branches;
    }

    private static PaymentWay showPaymentWay(MainActivity a) {
        Bundle args = new Bundle();
        // The order argument is the first cart line's id, so a cart item must exist before this is
        // called.
        args.putString("order", serverCart().get(0).getCart_id());
        args.putString("company_id", "1");
        args.putString("type", "2");
        args.putString("id", "2");
        args.putString("lat", "26.2136");
        args.putString("loong", "50.5536");
        PaymentWay screen = new PaymentWay();
        screen.setArguments(args);
        // commitNow makes the fragment's view exist when this returns, so v can find its buttons
        // at once.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commitNow();
        return screen;
    }

    /** A field of a screen that shows nowhere (read only to wait for the reply that sets it). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on the fragment's own class, not on its
            // superclasses.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The row at a position of a list, laid out if the window has not done it yet. */
    private static View row(RecyclerView list, int position) {
        // The wait needs more items than the position, so row 1 waits for at least two items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A row outside the laid-out area has no view holder, so the list is laid out once more
        // before the lookup.
        if (list.findViewHolderForAdapterPosition(position) == null) layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays a list out now (no reply is taken in meanwhile); hides AppTest's layOut, which gives a fixed 1920 height. */
    protected static RecyclerView layOut(RecyclerView list) {
        // The width is exactly 1080 and the height is at most 5000, so lists taller than 1920
        // still get their lower rows bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The content of the popup shown last. */
    private static View popup() {
        // The activity's own window is the first view, so more than one view means a popup is
        // shown; the last one is the newest.
        waitFor(() -> WindowManagerGlobal.getInstance().getWindowViews().size() > 1);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }
}
