/*
 * Exercises the catalogue screens under Robolectric against the shop server: section tabs, product
 * details with related products and comments, the cart, favourites, filter and sort, offers and
 * sections. It also covers the refusals for logged-out, offline and mixed-order-type cases, and
 * screens left before a failed reply. The screens pass choices through static fields, which
 * clearStaticChoices resets before each test. openProducts, openFilter and openProduct reach the
 * screens; productList finds the product RecyclerView inside a tabproduct page or in Products, and
 * rowWith picks a row by its text. What the UI sent is read back from the server through api(),
 * cart() and favourites().
 */
package com.velleren.user.soqia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Comments_Response;
import com.velleren.user.soqia.Pojos.Products_Response;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.adapters.fielter_adapter;
import com.velleren.user.soqia.adapters.home2_adapter;
import com.velleren.user.soqia.adapters.home3_adapter;
import com.velleren.user.soqia.fragments.MyFav;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.Offer_Details;
import com.velleren.user.soqia.fragments.Offers;
import com.velleren.user.soqia.fragments.Product_Details;
import com.velleren.user.soqia.fragments.Products;
import com.velleren.user.soqia.fragments.SortFragment;
import com.velleren.user.soqia.fragments.filterFragment;
import com.velleren.user.soqia.fragments.home2;
import com.velleren.user.soqia.fragments.sectionsFragment;
import com.velleren.user.soqia.fragments.tabproduct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop's catalogue jobs: browsing, product details, cart, favourites, filter and sort, offers, sections. */
public class ShopTest extends AppTest {

    /** The screens hand choices on through static fields; each test starts from their initial values. */
    @Before
    public void clearStaticChoices() {
        // The static fields outlive a test in the same JVM, so without this reset a filter, sort
        // or section chosen in one test would shape the lists of the next.
        tabproduct.list = 0;
        filterFragment.FILTER_Flag = "0";
        SortFragment.sort_ID = "0";
        fielter_adapter.category_id = "0";
        home2.sub = null;
    }

    // ---------------------------------------------------------------- jobs

    /** Home "products" shows one tab per home-use section; each tab lists its section's products, as grid or list. */
    @Test
    public void browseSectionsAndTheirProducts() {
        // The products tabs are the home-use sections only: exactly three tabs, with the asserted
        // titles.
        MainActivity activity = startApp();
        TabLayout tabs = openProducts(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(3, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Bottled water", "Water gallons", "Cups and dispensers")));

        // A tab shows only its own section's products: the gallons tab lists both gallons and not
        // the bottled carton.
        selectTab(tabs, "Water gallons");
        List<String> shown = texts(layOut(productList(activity)));
        assertTrue(shown.containsAll(Arrays.asList("Gallon 5 L", "Gallon 19 L refill")));
        assertFalse(shown.contains("Water 330 ml x 24"));

        // v2 switches to the list layout. After the tab is selected again, the page uses
        // home3_adapter with a layout manager that is not a grid.
        activity.findViewById(R.id.v2).performClick();
        selectTab(tabs, "Water gallons");
        RecyclerView list = productList(activity);
        assertTrue(list.getAdapter() instanceof home3_adapter);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(texts(layOut(list)).containsAll(Arrays.asList("Gallon 5 L", "Gallon 19 L refill")));
        // v1 switches back, and the page's adapter becomes home2_adapter again.
        activity.findViewById(R.id.v1).performClick();
        waitFor(() -> productList(activity).getAdapter() instanceof home2_adapter);
    }

    /** A product's details show it, its related products and comments; a rated comment is added. */
    @Test
    public void productDetailsShowRelatedProductsAndTakeARatedComment() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        // openProduct opens the details from the products tab. The price is checked only by its
        // prefix, so a currency suffix does not matter.
        Product_Details details = openProduct(activity, "Paper cups x 50");
        View screen = details.getView();
        assertEquals("Paper cups x 50", text(screen, R.id.name));
        assertTrue(text(screen, R.id.price).startsWith("0.500"));
        RecyclerView related = screen.findViewById(R.id.recycler_ralted_product);
        // Related products and the empty-comments note appear only after their replies, so each is
        // waited for.
        waitFor(() -> related.getVisibility() == View.VISIBLE);
        assertTrue(texts(layOut(related)).contains("Gallon pump"));
        waitFor(() -> screen.findViewById(R.id.no_comments).getVisibility() == View.VISIBLE);

        // The comment icon sits in the activity's toolbar, not in the details view, so it is found
        // through the activity.
        activity.findViewById(R.id.comment).performClick();
        View form = latestPopup().getContentView();
        ((EditText) form.findViewById(R.id.add_comment)).setText("Handy for guests");
        ((RatingBar) form.findViewById(R.id.add_rate)).setRating(4);
        form.findViewById(R.id.rate).performClick();
        RecyclerView comments = screen.findViewById(R.id.recycler_view);
        // The wait needs the popup closed and the list reloaded to exactly one comment. The server
        // then holds the text, the stars as "4", and the logged-in client's name.
        waitFor(() -> !latestPopup().isShowing() && comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        assertTrue(texts(layOut(comments)).contains("Handy for guests"));
        // Product id "6" is the paper cups product, as the favourites test also shows.
        Comments_Response.Comments_Model saved = api().get_product_comments("6").execute().body().getProduct().get(0);
        assertEquals("Handy for guests", saved.getComment());
        assertEquals("4", saved.getRate());
        assertEquals("Ahmed Salman", saved.getClient_name());
    }

    /** From a product's details, the chosen quantity goes into the cart; the popup and the badge say so. */
    @Test
    public void addToCartFromProductDetails() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        View screen = openProduct(activity, "Paper cups x 50").getView();
        // Quantity starts at 1: two plus taps and one minus tap go 1→2→3→2.
        screen.findViewById(R.id.plus).performClick();
        screen.findViewById(R.id.plus).performClick();
        screen.findViewById(R.id.minus).performClick();
        assertEquals("2", text(screen, R.id.quantity));

        // radd sends the chosen quantity; the popup offers keep shopping and go to cart.
        screen.findViewById(R.id.radd).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View alert = latestPopup().getContentView();
        assertEquals(activity.getString(R.string.addtocart), text(alert, R.id.text));
        assertEquals(activity.getString(R.string.keepshopping), text(alert, R.id.ok));
        assertEquals(activity.getString(R.string.continuepayment), text(alert, R.id.cart));
        TextView badge = activity.findViewById(R.id.num);
        // The badge counts cart lines, not units, so two units of one product give "1".
        waitFor(() -> "1".equals(badge.getText().toString()));
        Cart_Response.Cart_Model line = cart().getProduct().get(0);
        assertEquals("Paper cups x 50", line.getProduct_name());
        assertEquals("2", line.getQuantity());

        // The cart button closes the popup and opens My_cart.
        alert.findViewById(R.id.cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(latestPopup().isShowing());
        assertTrue(screen(activity) instanceof My_cart);
    }

    /** The fav icon adds a product to the favourites, MyFav lists it, and removes it after a yes. */
    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        openProducts(activity);
        View row = rowWith(productList(activity), "Paper cups x 50");
        // Earlier toasts are cleared, so the wait matches only the toast from this tap.
        ShadowToast.reset();
        row.findViewById(R.id.icon).performClick();
        waitFor(() -> activity.getString(R.string.add_to_fav_yes).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", favourites().get(0).getProduct_id());

        // Drawer row 2 opens MyFav.
        drawerRow(activity, 2);
        assertTrue(screen(activity) instanceof MyFav);
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(texts(layOut(list)).contains("Paper cups x 50"));
        // The fav icon on a MyFav row asks for confirmation first; yes removes the product, and
        // the list and the server's favourites both end empty.
        rowWith(list, "Paper cups x 50").findViewById(R.id.fav).performClick();
        assertEquals(activity.getString(R.string.remove_fav_confirm), text(latestPopup().getContentView(), R.id.text));
        latestPopup().getContentView().findViewById(R.id.yes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(favourites().isEmpty());
    }

    /** A removal that gets an error status or no connection keeps the row and says so; each removal takes its own row, even before the list is redrawn. */
    @Test
    public void favouriteRemovalKeepsTheRowOnFailureAndTakesItsOwnRow() throws Exception {
        logInClient();
        // Two favourites are set up so that one removal leaves a row behind to check.
        api().add_to_fav("1", "6", "en").execute();
        api().add_to_fav("1", "1", "en").execute();
        MainActivity activity = startApp();
        drawerRow(activity, 2);
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        // Both row views are taken before any removal. After the first removal the second view's
        // position shifts, and the test shows that each view still removes its own product.
        View first = list.findViewHolderForAdapterPosition(0).itemView, second = list.findViewHolderForAdapterPosition(1).itemView;
        String shop = System.getProperty("shop.url");
        // The "gone/" path gets an error status and port 1 gets no connection. Both must show the
        // error toast and keep both rows, and shop.url is read when each request is made.
        for (String url : new String[]{shop + "gone/", "https://localhost:1/"}) {
            System.setProperty("shop.url", url);
            ShadowToast.reset();
            first.findViewById(R.id.fav).performClick();
            latestPopup().getContentView().findViewById(R.id.yes).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            assertEquals(2, list.getAdapter().getItemCount());
        }
        // The real server is restored before the removals that should succeed.
        System.setProperty("shop.url", shop);
        for (View row : new View[]{first, second}) {
            row.findViewById(R.id.fav).performClick();
            latestPopup().getContentView().findViewById(R.id.yes).performClick();
            // The expected count is taken before the wait, so each pass waits for exactly one row
            // to go.
            int left = list.getAdapter().getItemCount() - 1;
            waitFor(() -> list.getAdapter().getItemCount() == left);
        }
        assertTrue(favourites().isEmpty());
    }

    /** A favourite row that showed a product's image, bound again to a product without one, shows none. */
    @Test
    public void favouriteRowWithoutImageDropsThePreviousOne() throws Exception {
        logInClient();
        // The first product has an image on the test server and the second an empty image. Binding
        // the first row's view to the second product must leave no drawable.
        serve("get-client-fav.php", "{\"success\":1,\"product\":[{\"product_id\":\"6\",\"product_name\":\"With\",\"product_image\":\"https://localhost:"
                + server.getPort() + "/img/logo.png\"},{\"product_id\":\"1\",\"product_name\":\"Without\",\"product_image\":\"\"}]}");
        MainActivity activity = startApp();
        drawerRow(activity, 2);
        assertEquals(null, firstRowImageBoundToSecond(screen(activity).getView().findViewById(R.id.recycler_view)).getDrawable());
    }

    /** The filter shows the checked section's products; sort then orders them (highest price first). */
    @Test
    public void filterAndSortTheProducts() {
        MainActivity activity = startApp();
        // openFilter leaves the app on filterFragment with the section rows loaded; checking
        // "Water gallons" and tapping filter shows its two products.
        RecyclerView sections = openFilter(activity);
        assertTrue(screen(activity) instanceof filterFragment);
        rowWith(sections, "Water gallons").findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.filter).performClick();
        RecyclerView filtered = productList(activity);
        assertEquals(2, filtered.getAdapter().getItemCount());
        assertTrue(texts(layOut(filtered)).containsAll(Arrays.asList("Gallon 5 L", "Gallon 19 L refill")));

        // sortBtn on the product screen opens SortFragment.
        screen(activity).getView().findViewById(R.id.sortBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof SortFragment);
        // The second radio button of group i1 is the highest-price-first choice, as its label
        // assert confirms.
        RadioButton highestFirst = (RadioButton) ((RadioGroup) activity.findViewById(R.id.i1)).getChildAt(1);
        assertEquals(activity.getString(R.string.labels_sort_price_high), highestFirst.getText().toString());
        highestFirst.performClick();
        activity.findViewById(R.id.sort).performClick();
        List<String> sorted = texts(layOut(productList(activity)));
        // Highest first puts the 19 L refill ahead of the 5 L gallon; the first check makes sure
        // the refill is listed at all.
        assertTrue(sorted.indexOf("Gallon 19 L refill") >= 0);
        assertTrue(sorted.indexOf("Gallon 19 L refill") < sorted.indexOf("Gallon 5 L"));
    }

    /** Drawer Offers shows the offers; an offer's details put the chosen quantity of it in the cart. */
    @Test
    public void offersGridDetailsAndAddToCart() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        // Drawer row 3 opens Offers, whose grid must hold both offers.
        drawerRow(activity, 3);
        assertTrue(screen(activity) instanceof Offers);
        RecyclerView grid = screen(activity).getView().findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(texts(layOut(grid)).containsAll(Arrays.asList("Four gallons for the price of three", "Two cartons deal")));

        // Tapping the offer's image view (ii) opens Offer_Details with its name, price prefix and
        // a description made of two dates joined by " - ".
        rowWith(grid, "Four gallons for the price of three").findViewById(R.id.ii).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof Offer_Details);
        View screen = screen(activity).getView();
        assertEquals("Four gallons for the price of three", text(screen, R.id.name));
        assertTrue(text(screen, R.id.price).startsWith("2.500"));
        assertEquals("2024-01-01 - 2030-12-31", text(screen, R.id.desc));
        // One plus makes the quantity 2. The cart button adds the offer as a single cart line of
        // that quantity, and the badge shows "1".
        screen.findViewById(R.id.plus).performClick();
        screen.findViewById(R.id.cart_image).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(activity.getString(R.string.addtocart), text(latestPopup().getContentView(), R.id.text));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.num));
        Cart_Response.Cart_Model line = cart().getProduct().get(0);
        assertEquals("Four gallons for the price of three", line.getProduct_name());
        assertEquals("2", line.getQuantity());
    }

    /** sectionsFragment, shown by its caller, lists every section; a tap opens that section's products. */
    @Test
    public void sectionsListOpensASectionsProducts() {
        MainActivity activity = startApp();
        // sectionsFragment is shown directly in the container, without a tap.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new sectionsFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = screen(activity).getView().findViewById(R.id.recycler);
        waitFor(() -> sections.getAdapter() != null);
        // All seven sections are listed, and the toolbar title becomes mainsection.
        assertEquals(7, sections.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.mainsection), text(activity.getWindow().getDecorView(), R.id.toolbar_title));

        // Tapping a section opens Products with only that section's two products.
        rowWith(sections, "Mosque coolers").performClick();
        RecyclerView products = productList(activity);
        assertEquals(2, products.getAdapter().getItemCount());
        assertTrue(texts(layOut(products)).containsAll(Arrays.asList("Water cooler", "Cooler filter change")));
    }

    // ---------------------------------------------------------------- rules

    /** Logged out, adding to the cart, the fav icon and the comment icon ask to log in; login opens Login. */
    @Test
    public void loggedOutShopActionsAskToLogIn() {
        MainActivity activity = startApp();
        openProducts(activity);
        View row = rowWith(productList(activity), "Paper cups x 50");
        // With no one logged in, add to cart shows the no_login popup. Its login button closes the
        // popup and starts Login.
        row.findViewById(R.id.add_CartR).performClick();
        assertLoginPopup(activity);
        latestPopup().getContentView().findViewById(R.id.login).performClick();
        assertFalse(latestPopup().isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        // The fav icon raises the same popup. After it is dismissed, the product details' comment
        // icon raises it too.
        row.findViewById(R.id.icon).performClick();
        assertLoginPopup(activity);
        latestPopup().dismiss();
        row.findViewById(R.id.ii).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.comment).performClick();
        assertLoginPopup(activity);
    }

    /** The quantity's minus stops at 1, so the cart gets 1. */
    @Test
    public void quantityNeverGoesBelowOne() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        View screen = openProduct(activity, "Paper cups x 50").getView();
        // Minus at 1 leaves 1, and minus after 1→2 stops at 1 again, so the cart receives quantity
        // "1".
        screen.findViewById(R.id.minus).performClick();
        assertEquals("1", text(screen, R.id.quantity));
        screen.findViewById(R.id.plus).performClick();
        screen.findViewById(R.id.minus).performClick();
        screen.findViewById(R.id.minus).performClick();
        assertEquals("1", text(screen, R.id.quantity));
        screen.findViewById(R.id.cart_image).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals("1", cart().getProduct().get(0).getQuantity());
    }

    /** A favourite's icon (here in a product's related list) asks first: cancel keeps it, yes removes it. */
    @Test
    public void favouriteIsRemovedOnlyAfterYes() throws Exception {
        logInClient();
        // The paper cups product is made a favourite first, then reached through the gallon pump's
        // related list, whose row already shows it as a favourite.
        api().add_to_fav("1", "6", "en").execute();
        MainActivity activity = startApp();
        RecyclerView related = openProduct(activity, "Gallon pump").getView().findViewById(R.id.recycler_ralted_product);
        waitFor(() -> related.getAdapter() != null);
        View icon = rowWith(related, "Paper cups x 50").findViewById(R.id.icon);
        icon.performClick();
        assertEquals(activity.getString(R.string.remove_fav_confirm), text(latestPopup().getContentView(), R.id.text));
        // No closes the popup and keeps the favourite on the server.
        latestPopup().getContentView().findViewById(R.id.no).performClick();
        assertFalse(latestPopup().isShowing());
        assertEquals(1, favourites().size());

        icon.performClick();
        // Yes removes it: the remove_to_fav_yes toast shows and the favourites come back empty.
        latestPopup().getContentView().findViewById(R.id.yes).performClick();
        waitFor(() -> activity.getString(R.string.remove_to_fav_yes).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().isEmpty());
    }

    /** A comment needs text, then a rating; neither refusal sends anything. */
    @Test
    public void commentNeedsTextAndRating() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        openProduct(activity, "Paper cups x 50");
        activity.findViewById(R.id.comment).performClick();
        View form = latestPopup().getContentView();
        // With the comment empty, rate is refused with one message. With text but no stars it is
        // refused with another, and the popup stays open.
        form.findViewById(R.id.rate).performClick();
        assertEquals("من فضلك اكتب تعليق", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_comment)).setText("Good");
        form.findViewById(R.id.rate).performClick();
        assertEquals("من فضلك اختر تقييما", ShadowToast.getTextOfLatestToast());
        assertTrue(latestPopup().isShowing());
        // Neither refusal reached the server, since product "6" still has no comments.
        assertTrue(api().get_product_comments("6").execute().body().getProduct().isEmpty());
    }

    /** A home mosque-section row sets the mosque order type; adding its product to a cart of home products shows the server's refusal. */
    @Test
    public void cartOfAnotherOrderTypeIsRefused() throws Exception {
        logInClient();
        // The cart gets a home product before the app starts, so the mosque product added below
        // belongs to another order type.
        api().addTOCart("1", "1", "1", "1", "1", "", "").execute();
        MainActivity activity = startApp();
        RecyclerView mosqueSections = activity.findViewById(R.id.recycler1);
        waitFor(() -> mosqueSections.getAdapter() != null);
        // The mosque section row on home sets the type title to mosqorders before opening that
        // section's products.
        rowWith(mosqueSections, "Water for mosques").performClick();
        assertEquals(activity.getString(R.string.mosqorders), text(activity.getWindow().getDecorView(), R.id.type_title));
        View row = rowWith(productList(activity), "Mosque carton 330 ml x 24");
        ShadowToast.reset();
        // Add to cart is sent, and the server refuses it with a message that the toast shows.
        row.findViewById(R.id.add_CartR).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your cart holds another kind of order"));
        // The cart is left as the server held it: the home product first and two lines in all,
        // with nothing from the mosque section.
        List<Cart_Response.Cart_Model> lines = cart().getProduct();
        assertEquals("Water 330 ml x 24", lines.get(0).getProduct_name());
        assertEquals(2, lines.size());
    }

    /** Offline, adding to the cart says so and sends nothing. */
    @Test
    public void offlineAddToCartShowsNetworkError() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        View screen = openProduct(activity, "Paper cups x 50").getView();
        // The network is cut after the details have loaded, so only the add-to-cart tap meets it.
        // That tap shows network_error and leaves the server cart empty.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.radd).performClick();
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(cart().getProduct().isEmpty());
    }

    /** The filter keeps one section checked: checking another unchecks the first, and the result is the last one's. */
    @Test
    public void filterKeepsOnlyTheLastCheckedSection() {
        MainActivity activity = startApp();
        RecyclerView sections = openFilter(activity);
        // Checking a second section unchecks the first, since one section is kept at a time.
        android.widget.CheckBox first = rowWith(sections, "Bottled water").findViewById(R.id.cb);
        first.performClick();
        rowWith(sections, "Iftar water").findViewById(R.id.cb).performClick();
        assertFalse(first.isChecked());
        // The checked row's view, bound again to another section as when scrolled, shows that one unchecked.
        RecyclerView.ViewHolder iftarRow = sections.findContainingViewHolder(rowWith(sections, "Iftar water"));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) sections.getAdapter()).onBindViewHolder(iftarRow, 0);
        // Position 0's section, bound into the checked row's view as a scrolled list would do,
        // shows unchecked, so the check belongs to the section and not to the view.
        assertFalse(((android.widget.CheckBox) iftarRow.itemView.findViewById(R.id.cb)).isChecked());
        // Filtering shows the last checked section's products and none from the first section.
        activity.findViewById(R.id.filter).performClick();
        List<String> shown = texts(layOut(productList(activity)));
        assertTrue(shown.containsAll(Arrays.asList("Iftar carton", "Ten iftar cartons")));
        assertFalse(shown.contains("Water 330 ml x 24"));
        // Back on the filter, a section checked and unchecked again leaves no section chosen: all products show.
        activity.findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = screen(activity).getView().findViewById(R.id.recycler);
        waitFor(() -> again.getAdapter() != null);
        android.widget.CheckBox iftar = rowWith(again, "Iftar water").findViewById(R.id.cb);
        // Checking and then unchecking the same section leaves none chosen, so filter lists all
        // products, the bottled carton included.
        iftar.performClick();
        iftar.performClick();
        activity.findViewById(R.id.filter).performClick();
        assertTrue(texts(layOut(productList(activity))).contains("Water 330 ml x 24"));
    }

    /** A filter whose request failed is not run again: back from sort, the product list is home's. */
    @Test
    public void aFailedFilterIsNotRunAgain() {
        MainActivity activity = startApp();
        RecyclerView sections = openFilter(activity);
        rowWith(sections, "Water gallons").findViewById(R.id.cb).performClick();
        // The filter request is sent to port 1, so it fails; the wait on the progress bar marks
        // its end.
        System.setProperty("shop.url", "https://localhost:1/");
        activity.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View progress = screen(activity).getView().findViewById(R.id.progressBar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The real server is restored before sort is opened. Back from sort then shows home's
        // product list, so the failed filter was not sent again.
        System.setProperty("shop.url", "https://localhost:" + server.getPort() + "/");
        screen(activity).getView().findViewById(R.id.sortBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(layOut(productList(activity))).contains("Water 330 ml x 24"));
    }

    /** Favourites, filter, sections and a product's details, left before their request fails, stay quiet. */
    @Test
    public void screensLeftBeforeAFailedReplyStayQuiet() throws Exception {
        logInClient();
        MainActivity activity = startApp();
        openProducts(activity);
        RecyclerView products = productList(activity);
        // Four requests are each left before they fail: product details, filter, sections added to
        // the back stack, and favourites from the drawer.
        leaveBeforeTheReplyFails(activity, () -> {
            rowWith(products, "Paper cups x 50").findViewById(R.id.ii).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        leaveBeforeTheReplyFails(activity, () -> {
            activity.findViewById(R.id.filter2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        leaveBeforeTheReplyFails(activity, () -> {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new sectionsFragment()).addToBackStack(null).commit();
            shadowOf(Looper.getMainLooper()).idle();
        });
        leaveBeforeTheReplyFails(activity, () -> drawerRow(activity, 2));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps home's "products" and returns tabproduct's tabs. */
    private static TabLayout openProducts(MainActivity activity) {
        View products = activity.findViewById(R.id.products);
        // Home shows the products button only once it has loaded, so it is waited for before the
        // tap.
        waitFor(() -> products.getVisibility() == View.VISIBLE);
        products.performClick();
        // Idling the main looper runs the pending fragment transaction, so the next line sees
        // tabproduct.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof tabproduct);
        return activity.findViewById(R.id.tabDots);
    }

    /** Opens home "products" and its filter; the filter's list of sections, loaded. */
    private static RecyclerView openFilter(MainActivity activity) {
        openProducts(activity);
        activity.findViewById(R.id.filter2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = screen(activity).getView().findViewById(R.id.recycler);
        // The returned list already has its adapter, so rowWith can lay it out and find rows.
        waitFor(() -> sections.getAdapter() != null);
        return sections;
    }

    /** Opens home "products" and taps the product of that name in the shown tab. */
    private static Product_Details openProduct(MainActivity activity, String name) {
        openProducts(activity);
        // The product's image view (ii) opens its details; the tap goes to that view, not to the
        // row.
        rowWith(productList(activity), name).findViewById(R.id.ii).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof Product_Details);
        return (Product_Details) screen(activity);
    }

    private static void selectTab(TabLayout tabs, String title) {
        // The title is compared with contentEquals because tab text is a CharSequence; a title
        // that matches no tab selects nothing.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        // Idling lets the pager show the selected page before a list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The filled product list of the page on show in tabproduct, or of Products. */
    private static RecyclerView productList(MainActivity activity) {
        // Polling calls shownList until the shown page has a list with an adapter, and then it is
        // called once more to return that list.
        waitFor(() -> {
            RecyclerView list = shownList(activity);
            return list != null && list.getAdapter() != null;
        });
        return shownList(activity);
    }

    private static RecyclerView shownList(MainActivity activity) {
        Fragment fragment = screen(activity);
        // Within tabproduct, the page on show is the child with a visible menu and a created view;
        // if several match, the last one wins.
        if (fragment instanceof tabproduct) {
            Fragment page = null;
            for (Fragment child : fragment.getChildFragmentManager().getFragments())
                if (child.isMenuVisible() && child.getView() != null) page = child;
            fragment = page;
        }
        // Any other screen, or no matching page, gives null, which keeps productList waiting.
        return fragment instanceof Products ? fragment.getView().findViewById(R.id.recycler) : null;
    }

    /** The row of a list that shows that text. */
    private static View rowWith(RecyclerView list, String text) {
        // Laying the list out first creates the row views, so getChildCount counts them.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // The failure message lists every text in the list, so a test failing here shows what was
        // there.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static void assertLoginPopup(MainActivity activity) {
        assertTrue(latestPopup().isShowing());
        // Each logged-out action must show the same no_login text in a popup that is still
        // showing.
        assertEquals(activity.getString(R.string.no_login), text(latestPopup().getContentView(), R.id.text));
    }

    private static Cart_Response cart() throws Exception {
        // The cart is read with "0" and an empty last argument, unlike PaymentDriverTest, which
        // passes "1" there.
        return api().getCart("1", "en", "0", "").execute().body();
    }

    private static List<Products_Response.Products_Model> favourites() throws Exception {
        // Favourites are read straight from the server, so each check is made against what the
        // server holds, not what the screen shows.
        return api().getFavourites("1").execute().body().getProduct();
    }
}
