/*
 * Robolectric tests of the drawer's content pages, the articles, the companies and projects lists
 * with their search, and a product's comments, all run against AppTest's per-test server. serve
 * swaps an endpoint's reply to set up empty, refused or image-less data before a screen loads. The
 * row helper lays a list out before taking a holder, companies shows the Companies fragment and
 * waits for its adapter, and openSection and openProduct walk from home to Product_Details.
 * Several tests leave a screen before its reply arrives and pass as long as nothing throws.
 */
package com.velleren.user.soqia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.Comments_Response;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.fragments.ArticleDetails;
import com.velleren.user.soqia.fragments.Companies;
import com.velleren.user.soqia.fragments.Product_Details;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Articles, the drawer's content pages, companies and projects, and a product's comments. */
public class ContentTest extends AppTest {

    @Test
    public void articlesListOpensTheTappedArticle() {
        MainActivity activity = startApp();
        // Drawer row 3 is the articles list. drawerRow idles the looper, so the fragment is
        // already in the container.
        drawerRow(activity, 3);
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler);
        // The adapter is set only once the reply has arrived.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // texts skips hidden and empty TextViews, so the row shows exactly the title and the body.
        assertEquals(List.of("How much water a day?", "Most adults need about two litres of water a day, more in summer."),
                texts(first));
        first.performClick();
        // The tap posts the fragment change, and idling applies it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof ArticleDetails);
        // The details screen shows the same two texts as the tapped row.
        assertEquals(texts(first), texts(screen(activity).getView()));
    }

    /** A row that showed an article's image, bound again to an article without one, shows none. */
    @Test
    public void articleRowWithoutImageDropsThePreviousOne() throws Exception {
        // The first article's image is served by the test server on its own port, and the second
        // has an empty image string.
        serve("get-articles.php", "{\"success\":1,\"product\":[{\"id\":\"1\",\"name\":\"With\",\"desc\":\"a\",\"image\":\"https://localhost:"
                + server.getPort() + "/img/articles.png\"},{\"id\":\"2\",\"name\":\"Without\",\"desc\":\"b\",\"image\":\"\"}]}");
        MainActivity activity = startApp();
        drawerRow(activity, 3);
        // The helper waits for the first row's image, then binds the same holder to the second
        // article. A null drawable shows that the reused row drops the old image.
        assertNull(firstRowImageBoundToSecond(screen(activity).getView().findViewById(R.id.recycler)).getDrawable());
    }

    @Test
    public void drawerShowsAboutTermsAndPrivacyTexts() {
        MainActivity activity = startApp();
        String[] texts = {"Water Shop delivers water to homes and mosques.", "By using the app you accept the shop's terms.",
                "We share your data with no one."};
        // rows[i] pairs with texts[i]. Logged out, rows 1, 7 and 8 are about, terms and privacy.
        int[] rows = {1, 7, 8};
        for (int i = 0; i < rows.length; i++) {
            drawerRow(activity, rows[i]);
            TextView txt = screen(activity).getView().findViewById(R.id.txt);
            // The text fills only after the reply arrives.
            waitFor(() -> txt.getText().length() > 0);
            assertEquals(texts[i], txt.getText().toString());
            // The progress bar must be hidden once the text is shown.
            assertEquals(View.GONE, screen(activity).getView().findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void contactUsShowsTheShopsDetailsAndOpensItsLinks() {
        MainActivity activity = startApp();
        drawerRow(activity, 4);
        View page = screen(activity).getView();
        TextView twitter = page.findViewById(R.id.twitter_txt);
        // Waiting for the twitter field to get text waits for the reply. texts then lists the
        // shown fields in layout order.
        waitFor(() -> twitter.getText().length() > 0);
        assertEquals(List.of("Manama, Bahrain", "17000000", "info@watershop.test", "https://facebook.com/watershop",
                "https://twitter.com/watershop", "https://instagram.com/watershop"), texts(page));
        // A browser is installed, the Instagram app is not: the Instagram link falls back to the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A made-up browser that handles https VIEW intents. With checkActivities on, only intents
        // that some activity resolves are started.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        page.findViewById(R.id.insta).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://instagram.com/watershop", started.getDataString());
        // The intent names no package, so any app that handles https links, here the browser, can
        // take it.
        assertNull(started.getPackage());
        twitter.performClick();
        // The twitter text view itself opens its link.
        assertEquals("https://twitter.com/watershop", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void suggestionIsSentAndTheFormCleared() throws Exception {
        logIn("33000001", "client123");
        MainActivity activity = startApp();
        // Logged in, the drawer has more rows, so the suggestion form is row 8 here and row 6 when
        // logged out.
        drawerRow(activity, 8);
        View page = screen(activity).getView();
        EditText title = page.findViewById(R.id.title);
        EditText content = page.findViewById(R.id.content);
        title.setText("Late delivery");
        content.setText("My order came two hours late.");
        page.findViewById(R.id.send).performClick();
        // The fixed success toast marks the reply. Waiting on it lets the form clearing that
        // follows be checked.
        waitFor(() -> "شكرا لكم .. سيتم التواصل معكم لاحقا ..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());

        // Sent again and left at once: the reply finds the screen gone.
        title.setText("Late again");
        content.setText("Two hours late once more.");
        page.findViewById(R.id.send).performClick();
        // The screen is left at once. idleASecond lets the reply be handled, and the test passes
        // if nothing throws.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idleASecond();
    }

    @Test
    public void suggestionNeedsALoginAndBothFields() throws Exception {
        MainActivity activity = startApp();
        drawerRow(activity, 6);
        View page = screen(activity).getView();
        // Logged out, send opens a popup asking for a login instead of sending.
        page.findViewById(R.id.send).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(activity.getString(R.string.no_login), ((TextView) popup.findViewById(R.id.text)).getText().toString());
        // The popup's login button starts the Login screen.
        popup.findViewById(R.id.login).performClick();
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The page is not rebuilt after logging in, so the next send goes through the field check.
        // The content is empty, so the send is refused with a fixed message.
        logIn("33000001", "client123");
        ((EditText) page.findViewById(R.id.title)).setText("Late delivery");
        page.findViewById(R.id.send).performClick();
        assertEquals("رجاء استكمال البيانات المطلوبة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyHidesItsProgressBarWhenTheServerRefuses() throws Exception {
        // The policy endpoint refuses with success 0.
        serve("get-policy-services.php", "{\"success\":0,\"message\":\"Not available\"}");
        MainActivity activity = startApp();
        drawerRow(activity, 8);
        View progress = screen(activity).getView().findViewById(R.id.progressBar);
        // Even on a refusal the progress bar is hidden, and the text stays empty.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("", ((TextView) screen(activity).getView().findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void companiesAndProjectsAreListedAndSearched() throws Exception {
        MainActivity activity = startApp();
        // Each case holds the type passed to Companies.newInstance, the expected names joined by
        // "|", the search text and the single expected match. Types 1 and 3 list the companies and
        // type 2 lists the projects. "SUMMER" and "oas" show that the search ignores case.
        String[][] cases = {{"1", "Pure Springs|Blue Drop|Oasis Water", "oas", "Oasis Water"},
                {"2", "Mosque water project|Summer relief", "SUMMER", "Summer relief"},
                {"2", "Mosque water project|Summer relief", "summ", "Summer relief"},
                {"3", "Pure Springs|Blue Drop|Oasis Water", "blue", "Blue Drop"}};
        for (String[] c : cases) {
            RecyclerView list = companies(activity, c[0]);
            // Rows exist only after layOut, so the list is laid out before texts reads it.
            assertEquals(List.of(c[1].split("\\|")), texts(layOut(list)));
            AutoCompleteTextView search = screen(activity).getView().findViewById(R.id.search_txt);
            search.setText(c[2]);
            // Type 3 and the "summ" case search by picking the first suggestion. The others tap
            // the search icon.
            if (c[0].equals("3") || c[2].equals("summ")) {
                // Picking the suggestion (a project's name under "2") runs the search.
                search.getAdapter().getView(0, null, list).performClick();
            } else {
                screen(activity).getView().findViewById(R.id.search_icon).performClick();
            }
            // Idling applies the search result to the list.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(c[3]), texts(layOut(list)));
            // Typing again changes only the suggestions; the next layout still shows the last search.
            search.setText("zzz");
            // requestLayout forces a new layout. The list must still show the last search and not
            // the typed "zzz".
            list.requestLayout();
            assertEquals(List.of(c[3]), texts(layOut(list)));
        }
        // The field's own filter keeps the names with a word starting with the text: the drop-down shows and picks those.
        serve("get-all-companies.php", "{\"success\":1,\"product\":[{\"company_id\":\"1\",\"company_name\":\"Saltwater Co\"},"
                + "{\"company_id\":\"2\",\"company_name\":\"Water Plus\"}],\"projects\":[]}");
        // In the new reply "Saltwater Co" holds "wat" only inside a word, while "Water Plus" has
        // it at a word's start.
        RecyclerView list = companies(activity, "1");
        AutoCompleteTextView search = screen(activity).getView().findViewById(R.id.search_txt);
        search.setText("wat");
        // The drop-down filter runs off the main thread and posts its result, so the test polls
        // until one suggestion remains.
        waitFor(() -> search.getAdapter().getCount() == 1);
        search.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the suggestion leaves only that company in the list.
        assertEquals(List.of("Water Plus"), texts(layOut(list)));
    }

    @Test
    public void companiesShowTheMessageWhenNothingIsListed() throws Exception {
        MainActivity activity = startApp();
        RecyclerView list = companies(activity, "1");
        ((TextView) screen(activity).getView().findViewById(R.id.search_txt)).setText("nothing like this");
        // A search with no match shows the message over an empty list.
        screen(activity).getView().findViewById(R.id.search_icon).performClick();
        TextView message = screen(activity).getView().findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Nothing found", message.getText().toString());
        assertTrue(texts(layOut(list)).isEmpty());

        // Both lists in the reply are empty.
        serve("get-all-companies.php", "{\"success\":1,\"product\":[],\"projects\":[]}");
        for (String type : new String[]{"1", "2"}) {
            // For companies and projects alike, an empty reply shows the message once the progress
            // bar hides.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, Companies.newInstance(type)).commit();
            shadowOf(Looper.getMainLooper()).idle();
            View progress = screen(activity).getView().findViewById(R.id.progressBar);
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, screen(activity).getView().findViewById(R.id.message).getVisibility());
        }
    }

    @Test
    public void screensLeftBeforeAFailedReplyStayQuiet() throws Exception {
        logIn("33000001", "client123");
        MainActivity activity = startApp();
        // The back-stack entry lets leaveBeforeTheReplyFails pop this screen while its request is
        // held by the socket that never answers.
        leaveBeforeTheReplyFails(activity, () -> {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, Companies.newInstance("1")).addToBackStack(null).commit();
            shadowOf(Looper.getMainLooper()).idle();
        });
        leaveBeforeTheReplyFails(activity, () -> {
            // Logged in, row 8 is the suggestion form. Its send is the request left hanging here.
            drawerRow(activity, 8);
            View page = screen(activity).getView();
            ((EditText) page.findViewById(R.id.title)).setText("Late delivery");
            ((EditText) page.findViewById(R.id.content)).setText("My order came two hours late.");
            page.findViewById(R.id.send).performClick();
            // Idling sends the request before the helper pops the screen.
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void offlineScreensSayThereIsNoConnection() {
        MainActivity activity = startApp();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, every screen below is refused at once.
        shadowOf(manager).setActiveNetworkInfo(null);
        String noNetwork = activity.getString(R.string.network_error);
        // Rows 1 and 3 are the about page and the articles list. Each must show the network_error
        // toast.
        for (int row : new int[]{1, 3}) {
            ShadowToast.reset();
            drawerRow(activity, row);
            assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // The Companies screen makes the same check when it is shown directly.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, Companies.newInstance("1")).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDetailsListsItsCommentsOrSaysThereAreNone() throws Exception {
        // A comment is added through the API before the app starts, tied to the logged-in client
        // and to product 8.
        Comments_Response.Comments_Model comment = new Comments_Response.Comments_Model();
        comment.setClient_id(logIn("33000001", "client123").getClient_id());
        comment.setProduct_id("8");
        comment.setComment("Cold and fresh");
        comment.setRate("4");
        // execute runs on the test thread and blocks. Its reply is not checked.
        Config.getClient().create(Api_Service.class).add_comment(comment).execute();
        MainActivity activity = startApp();

        openSection(activity);
        // The first product of the first section is the one expected to carry the comment.
        RecyclerView comments = openProduct(activity, 0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> comments.getAdapter() != null);
        View row = row(comments, 0);
        // The row shows the commenter's name and the comment text.
        assertEquals(List.of("Ahmed Salman", "Cold and fresh"), texts(row));
        // The rating must be exactly 4, since the tolerance is zero.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rate)).getRating(), 0f);
        assertTrue(screen(activity).getView().findViewById(R.id.no_comments).getVisibility() != View.VISIBLE);

        // Back returns to the product list.
        activity.onBackPressed();
        TextView none = openProduct(activity, 1).getView().findViewById(R.id.no_comments);
        // The second product has no comments, so the message shows once the reply arrives.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No comments yet", none.getText().toString());
    }

    @Test
    public void commentIsAddedToAProductWhoseCommentsDidNotLoad() throws Exception {
        logIn("33000001", "client123");
        // The comments endpoint refuses, so the page shows the no-comments message and its list
        // gets no adapter.
        serve("get-product-comments.php", "{\"success\":0,\"message\":\"No comments\"}");
        MainActivity activity = startApp();
        openSection(activity);
        View page = openProduct(activity, 1).getView();
        waitFor(() -> page.findViewById(R.id.no_comments).getVisibility() == View.VISIBLE);
        // The comment button is looked up on the activity rather than the fragment's view, and
        // tapping it opens the comment popup.
        activity.findViewById(R.id.comment).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.add_comment)).setText("Cold and fresh");
        ((RatingBar) form.findViewById(R.id.add_rate)).setRating(4);
        // The popup's rate button sends the comment. The list then gets an adapter even though the
        // first load failed.
        form.findViewById(R.id.rate).performClick();
        RecyclerView comments = page.findViewById(R.id.recycler_view);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(List.of("Ahmed Salman", "Cold and fresh"), texts(row(comments, 0)));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, so the list is
        // laid out first.
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows Companies.newInstance(type) in the container, as its caller does, and waits for its list. */
    private static RecyclerView companies(MainActivity activity, String type) {
        // Unlike the screen in screensLeftBeforeAFailedReplyStayQuiet, this one is not put on the
        // back stack.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, Companies.newInstance(type)).commit();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps home's first mosque section. */
    private static void openSection(MainActivity activity) {
        RecyclerView sections = activity.findViewById(R.id.recycler1);
        waitFor(() -> sections.getAdapter() != null);
        // The tapped section opens its product list in the container.
        row(sections, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the product at that position of the product list on screen. */
    private static Fragment openProduct(MainActivity activity, int position) {
        RecyclerView products = screen(activity).getView().findViewById(R.id.recycler);
        waitFor(() -> products.getAdapter() != null);
        // The tap goes to the row's ii view, which opens the product.
        row(products, position).findViewById(R.id.ii).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test fails here if the tap did not open Product_Details.
        assertTrue(screen(activity) instanceof Product_Details);
        return screen(activity);
    }
}
