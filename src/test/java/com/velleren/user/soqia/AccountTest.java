/*
 * Robolectric tests of the login, signup and profile screens, reached through MainActivity's
 * drawer and run against the per-test shop server that AppTest starts. A test starts the app,
 * opens a screen with open, fills and taps it with submit, then waits for the reply with waitFor
 * before checking the session that SharedPrefManager holds. When a finished screen asks for
 * MainActivity, restart or restartWhenStarted build that activity from the recorded intent.
 * ShadowToast keeps its latest toast across steps, so toast() resets it after each read and a
 * later null means no new toast. offline clears the active network so the app's connection check
 * fails.
 */
package com.velleren.user.soqia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.activities.Login;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.activities.Signup;
import com.velleren.user.soqia.fragments.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, sign up and profile (jobs 6, 7, 9), and the checks and refusals they rest on. */
public class AccountTest extends AppTest {

    @Test
    public void logInShowsServerRefusalThenLogsIn() {
        // The returned Login is built from the intent MainActivity recorded and is not started by
        // main itself.
        Login login = (Login) open(startApp(), R.id.login_button);
        submit(login, R.id.login, R.id.phone, "33000001", R.id.password, "wrong");
        // The reply comes on an OkHttp thread and is posted to the main looper, so waitFor idles
        // the looper until the server's refusal toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        // A refused login must leave nothing stored in the session.
        assertFalse(session().isLoggedIn());

        submit(login, R.id.login, R.id.phone, "33000001", R.id.password, "client123");
        // Login finishes itself once the user is stored, so isFinishing marks the end of the call.
        waitFor(login::isFinishing);
        assertEquals("Ahmed Salman", session().getUser().getClient_name());
        // The rebuilt MainActivity reads the stored user, so its drawer shows the name.
        MainActivity main = restart(login);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.username)).getText().toString().contains("Ahmed Salman"));
    }

    @Test
    public void signUpStoresUserAndSameAccountLogsInAgain() {
        Signup signup = (Signup) open(startApp(), R.id.signup_button);
        // pickCountry waits for the country list to load before tapping, and the pick fills the
        // country field.
        pickCountry(signup, "Kuwait");
        assertEquals("Kuwait", ((TextView) signup.findViewById(R.id.country)).getText().toString());
        submit(signup, R.id.signup, R.id.name, "Sara Ali", R.id.phone, "33000009", R.id.email, "sara@watershop.test",
                R.id.password, "sara123");
        waitFor(signup::isFinishing);
        User stored = session().getUser();
        assertEquals("33000009", stored.getClient_phone());
        // The session is kept as JSON in the "session" preferences under "user", and it must carry
        // the id the test expects for the picked country.
        assertTrue(signup.getSharedPreferences("session", 0).getString("user", "").contains("\"country_id\":\"3\""));

        MainActivity main = restart(signup);
        main.findViewById(R.id.icon4).performClick();
        // icon4 opens the drawer, and logout_button sits among its header buttons.
        main.findViewById(R.id.logout_button).performClick();
        // The restart after logout may come from a posted step, so the intent is polled rather
        // than read at once as restart does.
        main = restartWhenStarted(main);
        assertFalse(session().isLoggedIn());

        Login login = (Login) open(main, R.id.login_button);
        submit(login, R.id.login, R.id.phone, "33000009", R.id.password, "sara123");
        waitFor(login::isFinishing);
        // The same client id shows that the login found the account the signup created.
        assertEquals(stored.getClient_id(), session().getUser().getClient_id());
        assertEquals("Sara Ali", session().getUser().getClient_name());
    }

    @Test
    public void profileFilledFromStoredUserAndEditSaved() throws Exception {
        // logIn calls the server directly and stores the user, skipping the Login screen.
        logIn("33000001", "client123");
        View form = openProfile().getView();
        assertEquals("Ahmed Salman", text(form, R.id.name));
        assertEquals("client@watershop.test", text(form, R.id.email));
        assertEquals("33000001", text(form, R.id.phone));
        // The password field is filled from the stored user as well.
        assertEquals("client123", text(form, R.id.password));

        // Only the name and email change. The phone and password keep the values the form was
        // filled with.
        submit(form, R.id.next, R.id.name, "Ahmed Salman Ali", R.id.email, "ahmed@watershop.test");
        waitFor(() -> "Ahmed Salman Ali".equals(session().getUser().getClient_name()));
        assertEquals("ahmed@watershop.test", session().getUser().getClient_email());
        // A fresh login reads the user back from the server, which shows the edit reached it and
        // not only the local session.
        User onServer = logIn("33000001", "client123");
        assertEquals("Ahmed Salman Ali", onServer.getClient_name());
        assertEquals("ahmed@watershop.test", onServer.getClient_email());
    }

    @Test
    public void profileEditLeftBeforeTheReplyIsStillStored() throws Exception {
        logIn("33000001", "client123");
        Fragment profile = openProfile();
        submit(profile.getView(), R.id.next, R.id.name, "Ahmed Salman Ali");
        // The profile is left before the reply arrives. The reply's handler must still store the
        // user although the fragment's view is gone.
        profile.getActivity().getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> "Ahmed Salman Ali".equals(session().getUser().getClient_name()));
    }

    @Test
    public void emptyFieldsRefusedBeforeAnyCall() {
        // The message is read from the app's resources, so the check holds in any language.
        String fill = RuntimeEnvironment.getApplication().getString(R.string.account_fill_fields);
        Login login = (Login) open(startApp(), R.id.login_button);
        submit(login, R.id.login, R.id.phone, "", R.id.password, "client123");
        assertEquals(fill, toast());
        submit(login, R.id.login, R.id.phone, "33000001", R.id.password, "");
        assertEquals(fill, toast());
        // The progress bar is still hidden, which shows that no request was started.
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());

        Signup signup = (Signup) open(startApp(), R.id.signup_button);
        RecyclerView countries = signup.findViewById(R.id.recycler_country);
        // The countries' reply is handled first, so later toasts and the progress bar come only
        // from the submits.
        waitFor(() -> countries.getAdapter() != null);
        submit(signup, R.id.signup, R.id.name, "", R.id.phone, "33000009", R.id.email, "s@w.test", R.id.password, "p");
        assertEquals(fill, toast());
        // Every text field is filled but no country is picked, and the form is still refused
        // before any call.
        submit(signup, R.id.signup, R.id.name, "Sara", R.id.phone, "33000009", R.id.email, "s@w.test", R.id.password, "p");
        assertEquals(fill, toast());
        assertEquals(View.GONE, signup.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void signUpWithTakenPhoneShowsServerRefusal() {
        Signup signup = (Signup) open(startApp(), R.id.signup_button);
        pickCountry(signup, "Bahrain");
        submit(signup, R.id.signup, R.id.name, "Other", R.id.phone, "33000001", R.id.email, "o@watershop.test",
                R.id.password, "other1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        // The screen stays open for another try.
        assertFalse(signup.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void offlineLoginAndSignupShowNetworkError() {
        MainActivity main = startApp();
        // The network goes down after the app starts. Login is refused on submit, while Signup
        // shows the error as soon as it opens.
        offline();
        String error = main.getString(R.string.network_error);
        Login login = (Login) open(main, R.id.login_button);
        submit(login, R.id.login, R.id.phone, "33000001", R.id.password, "client123");
        assertEquals(error, toast());
        assertFalse(login.isFinishing());

        open(main, R.id.signup_button);
        // open resets toasts before building Signup, so this toast comes from Signup starting up.
        assertEquals(error, toast());
    }

    /** Offline, so a call the check let through would show the offline message at once. */
    @Test
    public void profileRefusesEmptyFieldBeforeAnyCall() throws Exception {
        logIn("33000001", "client123");
        View form = openProfile().getView();
        // The network goes down after the profile is loaded, so its form is already filled.
        // toast() then drops any earlier toast.
        offline();
        toast();
        submit(form, R.id.next, R.id.phone, "");
        // The empty phone field takes focus and no toast shows. Offline, a call would have shown
        // one.
        assertTrue(form.findViewById(R.id.phone).hasFocus());
        assertNull(toast());

        submit(form, R.id.next, R.id.phone, "33000001");
        // With the phone filled, the submit passes the check and reaches the offline check, whose
        // message is this fixed text.
        assertEquals("خطا في الاتصال بشبكة الانترنت ", ShadowToast.getTextOfLatestToast());
    }

    private static SharedPrefManager session() {
        // This is the same singleton the app uses, so the test reads what the screens stored.
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The latest toast's text (null when none), forgetting it. */
    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static void offline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, ConnectionDetection.isConnected returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Opens the drawer, taps one of its header buttons and starts the activity it asks for (toasts so far forgotten). */
    private static Activity open(MainActivity main, int button) {
        main.findViewById(R.id.icon4).performClick();
        main.findViewById(button).performClick();
        // Robolectric does not run the started activity. The test reads its intent and builds the
        // activity itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        ShadowToast.reset();
        // Only the two header targets are expected, so the class-name suffix picks which one to
        // build.
        Class<? extends Activity> type = next.getComponent().getClassName().endsWith("Signup") ? Signup.class : Login.class;
        // setup runs create, start and resume, so the screen's first requests are already under
        // way on return.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Starts the MainActivity that a finished account screen asked for. */
    private static MainActivity restart(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The test fails if the finished screen went anywhere but MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static MainActivity restartWhenStarted(MainActivity main) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Drawer row 1 (logged in) opens Profile. */
    private static Fragment openProfile() {
        MainActivity main = startApp();
        main.findViewById(R.id.icon4).performClick();
        ListView list = main.findViewById(R.id.list1);
        // performItemClick needs a row view, which getView builds from the adapter. When logged
        // in, position 1 is Profile.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The fragment change is posted, so the container is polled until it holds Profile.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Profile);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Shows the countries, as a tap on the country field does, and taps the named one. */
    private static void pickCountry(Signup signup, String name) {
        RecyclerView countries = signup.findViewById(R.id.recycler_country);
        waitFor(() -> countries.getAdapter() != null);
        signup.findViewById(R.id.country).performClick();
        // Waiting until every country has a row lets the loop below scan them all.
        waitFor(() -> countries.getChildCount() == countries.getAdapter().getItemCount());
        for (int i = 0; i < countries.getChildCount(); i++)
            if (texts(countries.getChildAt(i)).contains(name)) countries.getChildAt(i).performClick();
        // A pick must hide the list again.
        assertEquals(View.GONE, countries.getVisibility());
    }

    /** Types the values into the fields (id, value pairs) and taps the button. */
    private static void submit(Object screen, int button, Object... fields) {
        // An activity is searched from its decor view. Anything else must be a View, such as a
        // fragment's root.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        // fields alternates id and value, so an odd count runs past the end of the array.
        for (int i = 0; i < fields.length; i += 2)
            ((EditText) root.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        root.findViewById(button).performClick();
    }
}
