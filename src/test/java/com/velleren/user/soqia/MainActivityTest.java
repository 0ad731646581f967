/*
 * Drives MainActivity under Robolectric against a shop server on localhost. It checks the start
 * screen, the bottom tabs, the drawer rows, the language switch, back and the exit dialog, both
 * log-out paths, the cart banner, launch extras and push messages, for guests, clients and
 * drivers. Tests that need a user call logIn, or write the session through SharedPrefManager,
 * before they build the activity, because the activity reads the session when it is created. After
 * each click the main looper is idled so that posted work and fragment transactions run. Anything
 * that waits on a server reply is awaited with waitFor or waitForScreen instead of being asserted
 * at once.
 */
package com.velleren.user.soqia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.ComponentDialogExternalSyntheticApiModelOutline0;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;

import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velleren.user.soqia.Pojos.Product;
import com.velleren.user.soqia.adapters.MainSliderAdapter;
import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.fragments.About;
import com.velleren.user.soqia.fragments.Articles;
import com.velleren.user.soqia.fragments.Contact_us;
import com.velleren.user.soqia.fragments.Driver_order_Fragment;
import com.velleren.user.soqia.fragments.MyFav;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.My_orders;
import com.velleren.user.soqia.fragments.Offers;
import com.velleren.user.soqia.fragments.Profile;
import com.velleren.user.soqia.fragments.Suggestions;
import com.velleren.user.soqia.fragments.Terms_Conditions;
import com.velleren.user.soqia.fragments.home2;
import com.velleren.user.soqia.fragments.notificationFragment;
import com.velleren.user.soqia.fragments.privacy_policy;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/** MainActivity: start screen, bottom tabs, drawer, language, exit, log out, cart ad, and its rules by user and network. */
public class MainActivityTest extends AppTest {

    /**
     * Waits until the fragment that screen reports is an instance of type. isInstance is used
     * rather than class equality, so a subclass of type also ends the wait.
     */
    private static void waitForScreen(MainActivity activity, Class<?> type) {
        waitFor(() -> type.isInstance(screen(activity)));
    }

    /**
     * Returns the current text of a view as a String. A ClassCastException follows if id names a
     * view that is not a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps drawer row `position` and returns its label. */
    private static String tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list1);
        // getView is given a null convertView, so it inflates a fresh row for position. That row
        // is used both for the click and for the label, and it is not the row the list has on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // Idling runs the fragment transaction or posted work the click started before the caller
        // checks what is shown.
        shadowOf(Looper.getMainLooper()).idle();
        // The first text in the row is taken as its label, and checkDrawer compares it with the
        // expected string resource.
        return texts(row).get(0);
    }

    @Test
    public void startShowsHomeDrawerFooterAndCartBadge() throws Exception {
        // Two different products go into the cart before the activity starts, so the badge in num
        // must read 2 once the count comes back from the server.
        User user = logIn("33000001", "client123");
        Api_Service api = Config.getClient().create(Api_Service.class);
        api.addTOCart(user.getClient_id(), "1", "", "1", "1", "", "").execute();
        api.addTOCart(user.getClient_id(), "2", "", "2", "1", "", "").execute();
        MainActivity activity = startApp();
        waitForScreen(activity, home2.class);
        RecyclerView donate = activity.findViewById(R.id.recycler1);
        // Every part of home fills in asynchronously. Counts are asserted only after the sections
        // adapter exists and the donation label, version text and badge have all arrived, so a
        // slow reply cannot fail the test halfway.
        waitFor(() -> donate.getAdapter() != null && text(activity, R.id.buttonDonateOp).length() > 0
                && text(activity, R.id.txtview_version).length() > 0 && text(activity, R.id.num).equals("2"));
        assertEquals(2, donate.getAdapter().getItemCount());
        // The expected counts of 2 sections, 3 list items and 1 slider page are what this test's
        // server data produces.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.slider)).getChildCount());
        // The slider page's image address has no "https": Glide is asked for it with "https".
        Object request = activity.findViewById(R.id.slider).findViewById(R.id.img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Only the model part of Glide's request text is matched. The port is built in because it
        // changes each time the server starts.
        assertTrue(String.valueOf(request).contains("[model=https://localhost:" + server.getPort() + "/img/logo.png,"));
        assertEquals("General donation", text(activity, R.id.buttonDonateOp));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonDonateOp).getVisibility());
        assertEquals("Water Shop", text(activity, R.id.txtview_copyname));
        assertEquals("V 1.0", text(activity, R.id.txtview_version));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.num).getVisibility());
        // A registered FirebaseApp confirms that Firebase is set up by the time the start screen
        // shows.
        assertFalse(FirebaseApp.getApps(activity).isEmpty());
    }

    /** Home: a section tapped while its list updates is ignored; a slider page opens only its own link, or says none can be opened. */
    @Test
    public void homeSectionAndSliderTaps() throws Exception {
        MainActivity activity = startApp();
        waitForScreen(activity, home2.class);
        RecyclerView sections = activity.findViewById(R.id.recycler1);
        waitFor(() -> sections.getAdapter() != null);
        // The first child view after layOut is the first section's item, and it is clicked below.
        View section = layOut(sections).getChildAt(0);
        // notifyDataSetChanged marks the list as updating just before the click. That click must
        // be ignored, which home2 still being shown proves.
        sections.getAdapter().notifyDataSetChanged();
        section.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof home2);

        android.view.ViewGroup slider = activity.findViewById(R.id.slider);
        Gson gson = new Gson();
        // A separate adapter with two pages: type 1 with a link, and type 0 with an empty link.
        MainSliderAdapter pages = new MainSliderAdapter(activity, List.of(gson.fromJson("{\"type\":\"1\",\"link\":\"https://example.com/\"}", Product.class),
                gson.fromJson("{\"type\":\"0\",\"link\":\"\"}", Product.class)));
        MainSliderAdapter.MyViewHolder page = pages.onCreateViewHolder(slider);
        // Binding position 0 and then position 1 into one holder leaves it showing the linkless
        // type 0 page. Its click must start nothing, even though the holder first showed a page
        // that had a link.
        pages.onBindViewHolder(page, 0);
        pages.onBindViewHolder(page, 1);
        page.itemView.findViewById(R.id.ii).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Four seconds of clock time let any timed slider work run. checkActivities(true) then
        // makes startActivity throw when no activity resolves the intent, so a tap on the live
        // slider page must end in the error toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        slider.findViewById(R.id.ii).performClick();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomTabsOpenTheirScreens() throws Exception {
        logIn("33000001", "client123");
        MainActivity activity = startApp();
        waitForScreen(activity, home2.class);
        // Each pair is a tab's view id and the fragment it must bring up. Going orders, cart,
        // notifications, then home checks that every tab switches away from the one before.
        Object[][] tabs = {{R.id.icon2, My_orders.class}, {R.id.icon3, My_cart.class},
                {R.id.icon5, notificationFragment.class}, {R.id.icon1, home2.class}};
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            waitForScreen(activity, (Class<?>) tab[1]);
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // icon4 opens the drawer instead of swapping fragments, so the drawer is first checked
        // closed to show that the tap is what opens it.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.icon4).performClick();
        // One second of clock time lets the drawer's opening slide run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // as the next frame's drawing does: the slide has ended
        // This idle runs anything the finished slide posted. After it, isDrawerOpen reports true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerRowsOpenTheirScreensLoggedOutAndIn() throws Exception {
        // A guest has ten rows. The share and change-language rows map to null because they start
        // a chooser and show a popup instead of opening a fragment.
        int[] labelsOut = {R.string.home, R.string.about, R.string.offers, R.string.articles, R.string.contact,
                R.string.share, R.string.suggestions, R.string.terms, R.string.privacy, R.string.change_lang};
        Class<?>[] screensOut = {home2.class, About.class, Offers.class, Articles.class, Contact_us.class, null,
                Suggestions.class, Terms_Conditions.class, privacy_policy.class, null};
        checkDrawer(startApp(), labelsOut, screensOut);
        // Once logged in, the drawer gains profile and favourites and moves about further down,
        // giving twelve rows. A new activity is started so that it reads the new session.
        logIn("33000001", "client123");
        int[] labelsIn = {R.string.home, R.string.profile, R.string.fav, R.string.offers, R.string.articles,
                R.string.about, R.string.contact, R.string.share, R.string.suggestions, R.string.terms,
                R.string.privacy, R.string.change_lang};
        Class<?>[] screensIn = {home2.class, Profile.class, MyFav.class, Offers.class, Articles.class, About.class,
                Contact_us.class, null, Suggestions.class, Terms_Conditions.class, privacy_policy.class, null};
        checkDrawer(startApp(), labelsIn, screensIn);
    }

    /** Each row shows its label and opens its screen; the share row opens the chooser, the last row the language popup. */
    private static void checkDrawer(MainActivity activity, int[] labels, Class<?>[] screens) {
        // The row count must equal the label count, so an extra or missing row fails before any
        // tap is made.
        assertEquals(labels.length, ((ListView) activity.findViewById(R.id.list1)).getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(activity.getString(labels[i]), tapRow(activity, i));
            if (screens[i] != null) {
                waitForScreen(activity, screens[i]);
            } else if (labels[i] == R.string.share) {
                Intent chooser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                // The shared text has to include the app's own package name.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
            } else {
                // The language popup is recognised as the latest popup, showing and holding the
                // arabic option.
                assertTrue(latestPopup().isShowing());
                assertNotNull(latestPopup().getContentView().findViewById(R.id.arabic));
            }
        }
    }

    @Test
    public void changeLanguageRestartsInThatLanguage() {
        MainActivity activity = startApp();
        // Row 9 is change language in the guest drawer, as in checkDrawer's guest list.
        tapRow(activity, 9);
        latestPopup().getContentView().findViewById(R.id.arabic).performClick();
        // Picking Arabic stores ar under lang in the pref file, finishes this activity and starts
        // a restart that clears the task.
        assertEquals("ar", activity.getSharedPreferences("pref", 0).getString("lang", ""));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The restart intent is built into a new activity so the stored language applies from
        // creation. The toolbar title is right at once, but the donation label comes from the
        // server and so is awaited.
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("الرئيسية", text(arabic, R.id.toolbar_title));
        waitFor(() -> text(arabic, R.id.buttonDonateOp).equals("تبرع عام"));

        // The same index reaches the language row in Arabic, since the row order does not change
        // with language. Picking English stores en and restarts again.
        tapRow(arabic, 9);
        latestPopup().getContentView().findViewById(R.id.english).performClick();
        assertEquals("en", arabic.getSharedPreferences("pref", 0).getString("lang", ""));
        MainActivity english = Robolectric.buildActivity(MainActivity.class, shadowOf(arabic).getNextStartedActivity()).setup().get();
        assertEquals("Home", text(english, R.id.toolbar_title));
        waitFor(() -> text(english, R.id.buttonDonateOp).equals("General donation"));
    }

    @Test
    public void backAsksBeforeExitOnlyOnTheFirstScreen() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.icon3).performClick();
        // The wait also covers the banner being added to the cart's AdView, so the ad work has
        // settled before back is pressed.
        waitFor(() -> screen(activity) instanceof My_cart && ((AdView) screen(activity).getView().findViewById(R.id.adView)).getChildCount() > 0);
        // Back from the cart returns to home and raises no dialog.
        activity.onBackPressed();
        waitForScreen(activity, home2.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Back on home raises the exit dialog. Its negative button closes it and leaves the
        // activity running on home.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(screen(activity) instanceof home2);

        // A third back, followed by the positive button, finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutFromDrawerAndToolbar() throws Exception {
        logIn("33000001", "client123");
        SharedPrefManager session = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        MainActivity activity = startApp();
        // logout_button logs out through the server, so the session clears only after the reply
        // arrives. MainActivity then restarts as a guest with a task-clearing flag.
        activity.findViewById(R.id.logout_button).performClick();
        waitFor(() -> !session.isLoggedIn());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The guest build shows the no_login header and hides the cart badge.
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.no_login).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.num).getVisibility());

        logIn("33000001", "client123");
        MainActivity again = startApp();
        // The logout view clears the session before any idle or wait, and sends the user to Login
        // instead of restarting MainActivity.
        again.findViewById(R.id.logout).performClick();
        assertFalse(session.isLoggedIn());
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logOutKeepsTheSessionWhenTheServerRefusesOrIsDown() {
        // User 99 exists only in the local session, so the server refuses to log it out.
        User unknown = new User();
        unknown.setClient_id("99");
        unknown.setClient_type("1");
        unknown.setClient_name("Nobody");
        SharedPrefManager session = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        session.userLogin(unknown);
        MainActivity activity = startApp();
        View logout = activity.findViewById(R.id.logout_button);
        logout.performClick();
        // The button is disabled while the request runs, so a second tap cannot send another. It
        // comes back enabled when the reply ends, and the session is kept.
        assertFalse(logout.isEnabled());
        waitFor(logout::isEnabled);
        assertTrue(session.isLoggedIn());

        // With the server stopped the call fails instead of being refused. The button must still
        // re-enable, the session must stay, and no activity may start.
        server.stop();
        logout.performClick();
        waitFor(logout::isEnabled);
        assertTrue(session.isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cartShowsBannerOnlyWhenServerEnablesAds() throws Exception {
        logIn("33000001", "client123");
        // With google_admob at 1, the cart adds exactly one AdView child to its adView container
        // and keeps the container visible.
        setAdsFlag("1");
        MainActivity activity = startApp();
        activity.findViewById(R.id.icon3).performClick();
        waitForScreen(activity, My_cart.class);
        AdView container = screen(activity).getView().findViewById(R.id.adView);
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());

        // After the flag goes to 0, revisiting the cart must leave the container invisible and
        // empty. The wait also covers the fragment's view not having been created yet.
        setAdsFlag("0");
        activity.findViewById(R.id.icon1).performClick();
        waitForScreen(activity, home2.class);
        activity.findViewById(R.id.icon3).performClick();
        waitFor(() -> screen(activity) instanceof My_cart && screen(activity).getView() != null
                && screen(activity).getView().findViewById(R.id.adView).getVisibility() == View.INVISIBLE);
        assertEquals(0, ((AdView) screen(activity).getView().findViewById(R.id.adView)).getChildCount());
    }

    /** Sets settings.google_admob in this test's server state. */
    private void setAdsFlag(String value) throws Exception {
        // Reflection reaches the server's shop field and the JSON data object inside it.
        // setAccessible allows reading them even if they are private, and the edit changes the
        // settings the server sends without restarting it.
        Field shop = ShopServer.class.getDeclaredField("shop");
        shop.setAccessible(true);
        Object state = shop.get(server);
        Field data = state.getClass().getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(state)).getAsJsonObject("settings").addProperty("google_admob", value);
    }

    @Test
    public void platformForwardersPassTheirArgumentsOn() {
        // Each forwarder wraps a single platform call. Each check compares the value passed in
        // with what the built object reports.
        NotificationChannel channel = ComponentDialogExternalSyntheticApiModelOutline0.createNotificationChannel(
                "orders", "Orders", NotificationManager.IMPORTANCE_HIGH);
        assertEquals("orders", channel.getId());
        assertEquals("Orders", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        Configuration configuration = new Configuration();
        ComponentDialogExternalSyntheticApiModelOutline0.setColorMode(configuration, Configuration.COLOR_MODE_HDR_YES);
        assertEquals(Configuration.COLOR_MODE_HDR_YES, configuration.colorMode);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        ComponentDialogExternalSyntheticApiModelOutline0.setLayoutInDisplayCutoutMode(params,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        Intent work = new Intent("work");
        // assertSame proves that the work item holds the very intent passed in, not a copy of it.
        assertSame(work, ComponentDialogExternalSyntheticApiModelOutline0.createJobWorkItem(work).getIntent());

        Uri uri = Uri.parse("content://com.velleren.user.soqia/orders");
        JobInfo.TriggerContentUri trigger = Trace$$ExternalSyntheticApiModelOutline0.createTriggerContentUri(uri,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        assertEquals(uri, trigger.getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());
        ClassLoader parent = getClass().getClassLoader();
        // An empty path list is passed, and only the parent of the new class loader is checked.
        assertSame(parent, Trace$$ExternalSyntheticApiModelOutline0.createDelegateLastClassLoader("", parent).getParent());
    }

    @Test
    public void offlineStartShowsNetworkError() throws Exception {
        logIn("33000001", "client123");
        // With no active network, startup still reaches home, but it shows the network error toast
        // and never gives the sections list an adapter.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = startApp();
        waitForScreen(activity, home2.class);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler1)).getAdapter());
    }

    @Test
    public void driverGetsDriverToolbarOrdersAndStatusSwitch() throws Exception {
        // The driver account shows the driverl header with the driver's name and hides the edit
        // and type-title views.
        logIn("33000002", "driver123");
        MainActivity activity = startApp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.driverl).getVisibility());
        assertEquals("Yousif Hasan", text(activity, R.id.namedriver));
        assertEquals(View.GONE, activity.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.type_title).getVisibility());
        // For a driver the orders tab opens the driver order list instead of My_orders.
        activity.findViewById(R.id.icon2).performClick();
        waitForScreen(activity, Driver_order_Fragment.class);

        Switch duty = activity.findViewById(R.id.simpleSwitch);
        assertTrue(duty.isChecked());
        // The switch flips at once, and the off-duty toast arrives later with the server's reply.
        duty.performClick();
        assertFalse(duty.isChecked());
        waitFor(() -> "You are off duty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You are on duty", Config.getClient().create(Api_Service.class).driver_status("2", "en")
                .execute().body().getMessage());
    }

    @Test
    public void drawerHeaderAndToolbarFollowTheSession() throws Exception {
        // A guest gets the no_login block, with login invisible and the name and driver views
        // gone. The two buttons must start Login and Signup.
        MainActivity guest = startApp();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.no_login).getVisibility());
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.username).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.driverl).getVisibility());
        guest.findViewById(R.id.login_button).performClick();
        assertEquals(Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.findViewById(R.id.signup_button).performClick();
        assertEquals(Signup.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn("33000001", "client123");
        // Writing type 2 into the session after logIn makes the toolbar type title read the mosque
        // orders label.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).setType("2");
        MainActivity client = startApp();
        assertEquals(View.VISIBLE, client.findViewById(R.id.login).getVisibility());
        assertEquals(View.INVISIBLE, client.findViewById(R.id.no_login).getVisibility());
        assertEquals("Welcome , Ahmed Salman", text(client, R.id.username));
        assertEquals("Mosque orders", text(client, R.id.type_title));
    }

    @Test
    public void launchExtrasChooseTheStartScreen() throws Exception {
        logIn("33000001", "client123");
        // Each extra makes MainActivity open on the matching screen instead of home. order_ opens
        // the driver list even though a client is logged in.
        Object[][] starts = {{"noti", notificationFragment.class}, {"confirmorder", My_orders.class},
                {"order_", Driver_order_Fragment.class}};
        for (Object[] start : starts) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra((String) start[0], "1");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            waitForScreen(activity, (Class<?>) start[1]);
        }
    }
    /** A push message reloads the orders list on screen and posts a notification that opens the user's screen. */
    @Test
    public void pushMessageReloadsOrdersAndNotifies() throws Exception {
        // Each list is reached from home by the orders tab; every message reloads it, the second one too.
        Object[][] users = {{"33000001", "client123", My_orders.class, "noti", notificationFragment.class},
                {"33000002", "driver123", Driver_order_Fragment.class, "order_", Driver_order_Fragment.class}};
        for (Object[] user : users) {
            logIn((String) user[0], (String) user[1]);
            // Each user gets an activity built after its own logIn, moved to the orders tab so
            // that the list to reload is on screen.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.icon2).performClick();
            waitForScreen(activity, (Class<?>) user[2]);
            // The message carries only the data fields title and body, so the notification's title
            // and text must come from them.
            RemoteMessage message = new RemoteMessage.Builder("shop@fcm.googleapis.com")
                    .addData("title", "Order 1001").addData("body", "Your order is on its way").build();
            for (int i = 0; i < 2; i++) {
                // The shown fragment is saved before each message. The wait needs a different
                // instance of the same class, which proves the list was replaced rather than left
                // in place.
                Fragment shown = screen(activity);
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
                waitFor(() -> ((Class<?>) user[2]).isInstance(screen(activity)) && screen(activity) != shown);
            }

            List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            // The last posted notification belongs to the second message. Its title and text are
            // joined with a bar so both are checked in one assertion.
            Notification notification = posted.get(posted.size() - 1);
            assertEquals("Order 1001|Your order is on its way", shadowOf(notification).getContentTitle() + "|" + shadowOf(notification).getContentText());
            // The tap intent must carry 1 under the user's extra key. Starting MainActivity with
            // it must open the notification screen for the client and the order list for the
            // driver.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals("1", tap.getStringExtra((String) user[3]));
            waitForScreen(Robolectric.buildActivity(MainActivity.class, tap).setup().get(), (Class<?>) user[4]);
        }
    }
}
