/*
 * Acts as the app's main screen: it applies the saved language and font, binds the toolbar, bottom
 * bar and drawer views, then puts a starting fragment into R.id.container and swaps fragments
 * there as the user taps icons or drawer items. The saved language code in restoredText is read
 * once in onCreate and then drives icon artwork, arrow rotation and the language sent with API
 * calls. User type "2" gets driver-only toolbar controls and no bottom bar, and login state picks
 * which of two drawer menus is built. Retrofit calls load settings and the cart count, send the
 * push token, toggle driver status and log out. Two local broadcast receivers live only between
 * onResume and onPause and reload the orders screen that is showing.
 */
package com.velleren.user.soqia.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velleren.user.soqia.MyFirebaseMessagingService;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Check;
import com.velleren.user.soqia.Pojos.SettingsResponse;
import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.Pojos.User_Model;
import com.velleren.user.soqia.Pojos.driver_status_Response;
import com.velleren.user.soqia.R;
import com.velleren.user.soqia.SharedPrefManager;
import com.velleren.user.soqia.adapters.Drawer_adapter;
import com.velleren.user.soqia.fragments.About;
import com.velleren.user.soqia.fragments.Articles;
import com.velleren.user.soqia.fragments.Contact_us;
import com.velleren.user.soqia.fragments.Driver_order_Fragment;
import com.velleren.user.soqia.fragments.MyFav;
import com.velleren.user.soqia.fragments.My_cart;
import com.velleren.user.soqia.fragments.My_orders;
import com.velleren.user.soqia.fragments.Offers;
import com.velleren.user.soqia.fragments.Suggestions;
import com.velleren.user.soqia.fragments.Terms_Conditions;
import com.velleren.user.soqia.fragments.home2;
import com.velleren.user.soqia.fragments.Profile;
import com.velleren.user.soqia.fragments.notificationFragment;
import com.velleren.user.soqia.fragments.privacy_policy;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;
import com.velleren.user.soqia.network.ConnectionDetection;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Locked closed in onCreate, so the drawer opens only through the more icon and icon4, and
     * closes when a drawer item is picked or back is pressed.
     */
    DrawerLayout mDrawerLayout;
    /**
     * Static, so each new MainActivity rebinds these in init and they then point at the latest
     * instance's views; the select_ and unselect_ helpers swap their drawables.
     */
    static ImageView home, cart, orders, more, cat_icon;
    static TextView home_txt, cart_txt, orders_txt, more_txt;
    /**
     * Language code read from the "pref" file in onCreate, with "" when none was saved; it is
     * never reread, so a language change takes effect only through the activity restart the
     * language popup triggers.
     */
    String restoredText;
    /**
     * Cart count badge; hidden when logged out, and getCart fills it from the server response when
     * the user is logged in.
     */
    TextView num;
    /**
     * Shows the home or mosques order label picked from SharedPrefManager.getType(); it is hidden
     * for user type "2".
     */
    public static TextView type_title;
    RelativeLayout icon1, icon2, icon3, icon4, icon5, bar, editr, driverl;
    TextView nameee, txtviewCopyname, txtviewVersion;
    TextView title, namedriver;
    Toolbar mToolbar;
    ImageView back, back2, edit, logout;
    Typeface typeface;
    RelativeLayout login, no_login;
    Button login_buttton, logout_button, signup_button;
    /**
     * Holds only the fragment chosen at startup from the intent extras; later navigation creates
     * local fragment instances instead.
     */
    Fragment fragment;
    /**
     * Support fragment manager, assigned in onCreate before any click listener or broadcast
     * receiver can run, so those callbacks can use it without a null check.
     */
    FragmentManager fragmentManager;
    /**
     * Created at the end of init and asked by getCart and the token fetch whether a network is
     * available before they start requests.
     */
    ConnectionDetection connectionDetection;
    PopupWindow mPopupWindow;
    Switch simpleSwitch;
    /**
     * versionName of the installed package, filled in onCreate and shown as "V <version>" once the
     * settings response arrives.
     */
    public static String currentVersion;
    ListView mDrawerList, list1;
    /**
     * Language chooser popup, rebuilt each time the language drawer item is tapped; the English
     * and Arabic button handlers dismiss it through this field.
     */
    PopupWindow popupWindow;
    /**
     * Reloads the orders list when a broadcast arrives, but only while My_orders is the fragment
     * shown in the container.
     */
    private BroadcastReceiver clientOrdersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // fragmentManager is set in onCreate, which always runs before onResume registers
                // this receiver. A reload only happens when the container already shows My_orders,
                // so a broadcast never pulls the user away from another screen.
                if (fragmentManager.findFragmentById(R.id.container) instanceof My_orders) {
                    My_orders My_orders = new My_orders();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The fresh instance replaces the current one and is pushed onto the back
                    // stack, so each broadcast adds one more entry that back has to pop.
                    fragmentTransaction.replace(R.id.container, My_orders).addToBackStack("xyz").commit();
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Does the same for drivers: it reloads Driver_order_Fragment only while that fragment is
     * shown in the container. Any exception is ignored.
     */
    private BroadcastReceiver driverOrdersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Same guard as the client receiver: if any other fragment is in the container,
                // the broadcast is dropped without effect.
                if (fragmentManager.findFragmentById(R.id.container) instanceof Driver_order_Fragment) {
                    Driver_order_Fragment Driver_order_Fragment = new Driver_order_Fragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, Driver_order_Fragment).addToBackStack("xyz").commit();
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Font picked from the saved language before the layout is inflated; init and onCreate apply
     * it to the bottom-bar labels, the drawer footer texts and the login, signup and logout
     * buttons.
     */
    Typeface m_typeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same preferences file the language popup writes to, so the "lang" key read here is the
        // last choice saved there.
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String user_type = SharedPrefManager.getInstance(getApplicationContext()).get_usertype();
        System.out.println(user_type + "user_type");
        restoredText = prefs.getString("lang", "");
        // Only an exact "en" selects English and Roboto; any other value, including the default
        // when nothing has been saved, falls into the Arabic branch with the Tajawal font.
        if (restoredText.equals("en")) {
            Resources res = getBaseContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            // The locale is written into the base context's resources before setContentView, so
            // the layout and every getString call in onCreate resolve against the chosen language.
            conf.setLocale(new Locale("en".toLowerCase()));
            res.updateConfiguration(conf, dm);
            m_typeFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        } else {

            Resources res = getBaseContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            m_typeFace = Typeface.createFromAsset(getAssets(), "fonts/Tajawal-Medium.ttf");

        }

        // Must come after the locale update and before init, since init and the lookups below use
        // findViewById on this layout.
        setContentView(R.layout.activity_main);
        // Binds the bottom bar, drawer panels and buttons and sets their labels, fonts and colour;
        // it must run before any of those views are used further down.
        init();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // These views are looked up through the toolbar's root view, which is the activity's view
        // hierarchy, so they may sit outside the toolbar itself.
        title = mToolbar.getRootView().findViewById(R.id.toolbar_title);
        type_title = mToolbar.getRootView().findViewById(R.id.type_title);
        editr = mToolbar.getRootView().findViewById(R.id.editr);
        driverl = mToolbar.getRootView().findViewById(R.id.driverl);
        simpleSwitch = mToolbar.getRootView().findViewById(R.id.simpleSwitch);
        edit = mToolbar.getRootView().findViewById(R.id.edit);
        logout = mToolbar.getRootView().findViewById(R.id.logout);
        namedriver = mToolbar.getRootView().findViewById(R.id.namedriver);


        nameee = findViewById(R.id.username);
        txtviewCopyname = findViewById(R.id.txtview_copyname);
        txtviewVersion = findViewById(R.id.txtview_version);
        txtviewCopyname.setTypeface(m_typeFace);
        txtviewVersion.setTypeface(m_typeFace);
        // Asynchronous: Retrofit delivers its callback on the main thread only after onCreate
        // returns, so currentVersion, which is set further down, is already filled when the
        // version label is written.
        getSettings();
        // Unlike the back arrows below, which rotate for "en", the logout icon is flipped only
        // when the stored code is exactly "ar".
        if (restoredText.equals("ar")) {
            logout.setRotation(180);
        }
        // User type "2" hides the edit controls and order-type title and shows the driver row with
        // the stored name; any other type, or none, hides the driver row.
        if (user_type != null && user_type.equals("2")) {
            edit.setVisibility(View.GONE);
            editr.setVisibility(View.GONE);
            type_title.setVisibility(View.GONE);
            driverl.setVisibility(View.VISIBLE);

            namedriver.setText(SharedPrefManager.getInstance(MainActivity.this).getUser().getClient_name());

        } else {
            driverl.setVisibility(View.GONE);

        }
        // Type "1" shows the home-orders label and "2" the mosques-orders label; with any other
        // value the title keeps its layout text.
        if (SharedPrefManager.getInstance(MainActivity.this).getType().equals("1")) {//home
            type_title.setText(getResources().getString(R.string.homeOrder));
        } else if (SharedPrefManager.getInstance(MainActivity.this).getType().equals("2")) {//mosques
            type_title.setText(getResources().getString(R.string.mosqorders));

        }
        // Toolbar logout clears the local session and opens Login in a fresh task without calling
        // the server, unlike the drawer logout button, which goes through logout().
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefManager.getInstance(getApplicationContext()).logout();
                Intent i = new Intent(getApplication(), Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });





        // Greets the stored user by name when logged in; otherwise the name row is hidden rather
        // than left with its layout text.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            nameee.setText(getResources().getString(R.string.welcomee) + " , " + SharedPrefManager.getInstance(getApplicationContext()).getUser().getClient_name());
        } else {
            nameee.setVisibility(View.GONE);

        }


        // Each click sends a status request through driver_Status; the switch's checked state is
        // not part of that request.
        simpleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driver_Status();

            }
        });
        editr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        init();
        // Drivers get no bottom navigation bar, so icon1 to icon5 are unreachable for user type
        // "2".
        if (user_type != null && user_type.equals("2")) {
            bar.setVisibility(View.GONE);
            System.out.println("fffffffffff");

        }
        home_txt.setTypeface(m_typeFace);
        orders_txt.setTypeface(m_typeFace);
        cart_txt.setTypeface(m_typeFace);
        more_txt.setTypeface(m_typeFace);

        // A cart request is only made for a logged-in user, since it needs the stored client id;
        // guests never see the badge.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            getCart();
        } else {
            num.setVisibility(View.GONE);
        }
        // Initialises Firebase on this context before FirebaseMessaging.getInstance is used below.
        FirebaseApp.initializeApp(this);
        if (connectionDetection.isConnected()) {
            // The token is requested only when a connection exists; if the fetch fails, it is
            // logged and nothing is stored or sent.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("pppppppp", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // The token is stored even for guests, so send_token can read it later; it
                        // is only sent to the server here when someone is logged in.
                        SharedPrefManager.getInstance(getApplicationContext()).set_token(token);

                        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn())
                        send_token();
                    }
                });
        }

        // Get the DrawerLayout view
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // Colour painted over the main content while the drawer is open.
        mDrawerLayout.setScrimColor(Color.parseColor("#88000000"));

        //disable swipe to open
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //open drawer on click
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });


        back2 = mToolbar.getRootView().findViewById(R.id.back2);

        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the base activity's back handling directly, skipping this class's
                // onBackPressed, so neither the drawer close nor the exit dialog runs from these
                // arrows.
                MainActivity.super.onBackPressed();
            }
        });
        back = mToolbar.getRootView().findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.super.onBackPressed();
            }
        });
        // Invisible rather than GONE, so the arrow keeps its space in the toolbar layout while
        // staying hidden.
        back.setVisibility(View.INVISIBLE);
        // Both arrows are rotated only for "en", giving them the opposite direction from the
        // Arabic layout.
        if (restoredText.equals("en")) {
            back.setRotation(180);
            back2.setRotation(180);
        }


        // Must be set before any listener or receiver that uses fragmentManager can run; all of
        // those fire only after onCreate returns.
        fragmentManager = getSupportFragmentManager();

        // Drawer logout goes through the server request in logout(), which clears the session only
        // after a reply.
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        // Exactly one of the two drawer footers is visible: the logout panel for a logged-in user,
        // the login and signup panel otherwise.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            login.setVisibility(View.VISIBLE);

            no_login.setVisibility(View.INVISIBLE);

        } else {
            login.setVisibility(View.INVISIBLE);

            no_login.setVisibility(View.VISIBLE);


        }

        login_buttton.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);
        logout_button.setTypeface(m_typeFace);


        login_buttton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Login.class);

                startActivity(intent);
            }
        });


        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Signup.class);

                startActivity(intent);
            }
        });
        // Intent extras pick the first screen, checked in this order: "order_" opens driver
        // orders, "confirmorder" the client orders, "noti" notifications, and anything else the
        // home screen. Only whether the extra is present matters, not its value. Each start is
        // pushed onto the back stack, so the back stack holds one entry when onCreate ends.
        if (getIntent().getStringExtra("order_") != null) {
            fragment = new Driver_order_Fragment();
            title.setText(getResources().getString(R.string.orders));

            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("xyz")
                    .commit();
        } else if (getIntent().getStringExtra("confirmorder") != null) {
            fragment = new My_orders();
            title.setText(getResources().getString(R.string.orders));

            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("xyz")
                    .commit();
        } else if (getIntent().getStringExtra("noti") != null) {
            fragment = new notificationFragment();
            title.setText(getResources().getString(R.string.notification));

            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("xyz")
                    .commit();
        } else {
            fragment = new home2();
            title.setText(getResources().getString(R.string.home));

            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("xyz")
                    .commit();
        }

        // Guest drawer, 10 entries; their order must match menuIcons and the position cases in the
        // guest click listener below.
        String[] menuTitles = {getResources().getString(R.string.home),
                getResources().getString(R.string.about),

                getResources().getString(R.string.offers),

                getResources().getString(R.string.articles),

                getResources().getString(R.string.contact),
                getResources().getString(R.string.share),
                getResources().getString(R.string.suggestions),
                getResources().getString(R.string.terms),
                getResources().getString(R.string.privacy),
                getResources().getString(R.string.change_lang)
        };
        // One icon per title, index for index; a length mismatch with menuTitles would pair titles
        // with the wrong icons.
        int[] menuIcons = {R.drawable.homem, R.drawable.aboutm, R.drawable.offers, R.drawable.articles, R.drawable.contactus, R.drawable.share,
                R.drawable.suge, R.drawable.terms, R.drawable.pppp, R.drawable.language};


        // Logged-in drawer, 12 entries, adding profile and favourites at positions 1 and 2, so
        // every later item sits at a different position than in the guest list.
        String[] menuTitlesLoggedIn = {getResources().getString(R.string.home),
                getResources().getString(R.string.profile),
                getResources().getString(R.string.fav),
                getResources().getString(R.string.offers),

                getResources().getString(R.string.articles),

                getResources().getString(R.string.about),

                getResources().getString(R.string.contact),
                getResources().getString(R.string.share),
                getResources().getString(R.string.suggestions),
                getResources().getString(R.string.terms),
                getResources().getString(R.string.privacy),
                getResources().getString(R.string.change_lang)
        };
        int[] menuIconsLoggedIn = {R.drawable.homem, R.drawable.userm, R.drawable.favm, R.drawable.offers, R.drawable.articles, R.drawable.aboutm, R.drawable.contactus,
                R.drawable.share, R.drawable.suge, R.drawable.terms, R.drawable.pppp, R.drawable.language};

        // Login state is checked once here, so the menu does not change until the activity is
        // recreated, as it is after logout.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            Drawer_adapter menuAdapter = new Drawer_adapter(this, menuTitlesLoggedIn, menuIconsLoggedIn);

        list1.setAdapter(menuAdapter);

            list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
                    // Closes the drawer and hides the soft keyboard, using the tapped row's window
                    // token, before the new screen appears.
                    mDrawerLayout.closeDrawers();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
                    // Positions match menuTitlesLoggedIn: 0 home, 1 profile, 2 favourites, 3
                    // offers, 4 articles, 5 about, 6 contact, 7 share, 8 suggestions, 9 terms, 10
                    // privacy, 11 language. These transactions add to the back stack with a null
                    // name, and the toolbar title is not changed.
                    switch (position) {
                        case 0:

                            home2 Home2 = new home2();
                            fragmentManager.beginTransaction().replace(R.id.container, Home2).addToBackStack(null).commit();
                            break;
                        case 1:
                            Profile Profile = new Profile();
                            fragmentManager.beginTransaction().replace(R.id.container, Profile).addToBackStack(null).commit();
                            break;
                        case 2:
                          MyFav MyFav = new MyFav();
                            fragmentManager.beginTransaction().replace(R.id.container, MyFav).addToBackStack(null).commit();
                            break;
                        case 3:
                            Offers Offers = new Offers();
                            fragmentManager.beginTransaction().replace(R.id.container, Offers).addToBackStack(null).commit();


                            break;
                        case 4:
                            Articles Articles = new Articles();
                            fragmentManager.beginTransaction().replace(R.id.container, Articles).addToBackStack(null).commit();


                            break;
                        case 5:
                            About About = new About();
                            fragmentManager.beginTransaction().replace(R.id.container, About).addToBackStack(null).commit();


                            break;
                        case 6:
                            Contact_us Contact_us = new Contact_us();
                            fragmentManager.beginTransaction().replace(R.id.container, Contact_us).addToBackStack(null).commit();


                            break;
                        case 7:
                            // Opens a chooser to share a plain-text subject and the app's store
                            // listing link; no fragment or back-stack entry is involved.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "Suqya app link");
                            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.velleren.user.soqia");
                            startActivity(Intent.createChooser(i, "Share via"));


                        break;
                        case 8:
                            Suggestions Suggestions = new Suggestions();
                            fragmentManager.beginTransaction().replace(R.id.container, Suggestions).addToBackStack(null).commit();


                            break;
                        case 9:
                            Terms_Conditions Terms = new Terms_Conditions();
                            fragmentManager.beginTransaction().replace(R.id.container, Terms).addToBackStack(null).commit();


                            break;
                        case 10:
                            privacy_policy privacy_policy = new privacy_policy();
                            fragmentManager.beginTransaction().replace(R.id.container, privacy_policy).addToBackStack(null).commit();


                            break;
                        case 11:
                            // Builds the full-screen language popup from language_popup, with one
                            // handler per language button.
                            LayoutInflater inflaterr = LayoutInflater.from(MainActivity.this);

                            View popupView = inflaterr.inflate(R.layout.language_popup, null);

                            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            Button english = popupView.findViewById(R.id.english);
                            Button arabic = popupView.findViewById(R.id.arabic);
                            english.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Writes "lang" to the same "pref" file onCreate reads, so the
                                    // restarted activity sees the new choice.
                                    SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();

                                    editor.putString("lang", "en");
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk later, so the restarted activity's read already
                                    // returns the new code.
                                    editor.apply();
                                    typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

                                    Locale locale = new Locale("en");
                                    Resources resources = getResources();
                                    DisplayMetrics dm = resources.getDisplayMetrics();
                                    android.content.res.Configuration conf = resources.getConfiguration();
                                    // Also updates the running resources configuration, though the
                                    // restart below is what reapplies the full locale, font and
                                    // icon setup.
                                    conf.locale = locale;
                                    resources.updateConfiguration(conf, dm);
                                    // Restarts MainActivity in a cleared task and finishes this
                                    // one, so every fragment on the back stack is dropped and
                                    // onCreate runs again with the new language.
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();

                                    conf.setLayoutDirection(new Locale("en"));

                                    popupWindow.dismiss();

                                }
                            });
                            arabic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();

                                    editor.putString("lang", "ar");
                                    editor.apply();
                                    typeface = Typeface.createFromAsset(getAssets(), "fonts/Tajawal-Medium.ttf");

                                    Locale locale = new Locale("ar");
                                    Resources resources = getResources();
                                    DisplayMetrics dm = resources.getDisplayMetrics();
                                    android.content.res.Configuration conf = resources.getConfiguration();
                                    conf.locale = locale;
                                    resources.updateConfiguration(conf, dm);
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();

                                    conf.setLayoutDirection(new Locale("ar"));


                                    popupWindow.dismiss();

                                }
                            });
                            // Focusable so the popup takes input focus and receives key events,
                            // shown centred over the fragment container.
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                            popupWindow.setFocusable(true);
                            popupWindow.showAtLocation((View) findViewById(R.id.container), Gravity.CENTER, 0, 0);

                            break;
                    }

                }
            });

        } else {
            // Guest menu: same handling as the logged-in one, but its positions follow the shorter
            // menuTitles array.
            Drawer_adapter menuAdapter = new Drawer_adapter(this, menuTitles, menuIcons);

        list1.setAdapter(menuAdapter);

            list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
                    mDrawerLayout.closeDrawers();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
                    // Positions: 0 home, 1 about, 2 offers, 3 articles, 4 contact, 5 share, 6
                    // suggestions, 7 terms, 8 privacy, 9 language. For example, position 5 here is
                    // share, while in the logged-in list 5 is about.
                    switch (position) {
                        case 0:

                            home2 Home2 = new home2();
                            fragmentManager.beginTransaction().replace(R.id.container, Home2).addToBackStack(null).commit();
                            break;
                        case 1:
                            About About = new About();
                            fragmentManager.beginTransaction().replace(R.id.container, About).addToBackStack(null).commit();


                            break;
                        case 2:
                            Offers Offers = new Offers();

                            fragmentManager.beginTransaction().replace(R.id.container, Offers).addToBackStack(null).commit();

                            break;
                        case 3:
                            Articles Articles = new Articles();
                            fragmentManager.beginTransaction().replace(R.id.container, Articles).addToBackStack(null).commit();

                            break;
                        case 4:
                            Contact_us Contact_us = new Contact_us();
                            fragmentManager.beginTransaction().replace(R.id.container, Contact_us).addToBackStack(null).commit();


                            break;
                        case 5:

                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "Suqya app link");
                            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.velleren.user.soqia");
                            startActivity(Intent.createChooser(i, "Share via"));



                            break;
                        case 6:
                            Suggestions Suggestions = new Suggestions();
                            fragmentManager.beginTransaction().replace(R.id.container, Suggestions).addToBackStack(null).commit();


                            break;
                        case 7:
                            Terms_Conditions Terms = new Terms_Conditions();
                            fragmentManager.beginTransaction().replace(R.id.container, Terms).addToBackStack(null).commit();


                            break;
                        case 8:
                            privacy_policy privacy_policy = new privacy_policy();
                            fragmentManager.beginTransaction().replace(R.id.container, privacy_policy).addToBackStack(null).commit();


                            break;
                        case 9:
                            // Same language popup and restart flow as position 11 of the logged-in
                            // menu.
                            LayoutInflater inflaterr = LayoutInflater.from(MainActivity.this);

                            View popupView = inflaterr.inflate(R.layout.language_popup, null);

                            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            Button english = popupView.findViewById(R.id.english);
                            Button arabic = popupView.findViewById(R.id.arabic);
                            english.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();

                                    editor.putString("lang", "en");
                                    editor.apply();
                                    typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

                                    Locale locale = new Locale("en");
                                    Resources resources = getResources();
                                    DisplayMetrics dm = resources.getDisplayMetrics();
                                    android.content.res.Configuration conf = resources.getConfiguration();
                                    conf.locale = locale;
                                    resources.updateConfiguration(conf, dm);
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();

                                    conf.setLayoutDirection(new Locale("en"));


                                    popupWindow.dismiss();

                                }
                            });
                            arabic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();

                                    editor.putString("lang", "ar");
                                    editor.apply();
                                    typeface = Typeface.createFromAsset(getAssets(), "fonts/Tajawal-Medium.ttf");

                                    Locale locale = new Locale("ar");
                                    Resources resources = getResources();
                                    DisplayMetrics dm = resources.getDisplayMetrics();
                                    android.content.res.Configuration conf = resources.getConfiguration();
                                    conf.locale = locale;
                                    resources.updateConfiguration(conf, dm);
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();

                                    conf.setLayoutDirection(new Locale("ar"));


                                    popupWindow.dismiss();

                                }
                            });
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                            popupWindow.setFocusable(true);
                            popupWindow.showAtLocation((View) findViewById(R.id.container), Gravity.CENTER, 0, 0);

                            break;
                    }

                }
            });

        }
        // NameNotFoundException is caught and only printed, leaving currentVersion as it was, so
        // the version label would then show "V null".
        try {
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.d("jjjjjj", currentVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Home icon: highlights home and pushes a new home2 under the "xyz" back-stack name;
        // unlike the drawer's home item, it also sets the toolbar title to the app name.
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("home");
                home2 Home2 = new home2();
                title.setText(getResources().getString(R.string.app_name));

                fragmentManager.beginTransaction()
                        .replace(R.id.container, Home2)
                        .addToBackStack("xyz")
                        .commit();
            }
        });

        // Orders icon: a logged-in user of type "2" gets driver orders with the orders title;
        // everyone else gets My_orders and the title stays as it was.
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("orders");
                // isLoggedIn is checked first, so get_usertype is only compared for a logged-in
                // user; && short-circuits for guests.
                if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn() && SharedPrefManager.getInstance(getApplicationContext()).get_usertype().equals("2")) {
                    Driver_order_Fragment Driver_order_Fragment = new Driver_order_Fragment();
                    title.setText(getResources().getString(R.string.orders));

                    fragmentManager.beginTransaction()
                            .replace(R.id.container, Driver_order_Fragment)
                            .addToBackStack("xyz")
                            .commit();
                } else {
                    My_orders My_orders = new My_orders();

                    fragmentManager.beginTransaction()
                            .replace(R.id.container, My_orders)
                            .addToBackStack("xyz")
                            .commit();
                }
            }
        });
        // Cart icon: pushes My_cart with no login check here; select_icon("cart") highlights the
        // cart image.
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("cart");
                My_cart My_cart = new My_cart();

                fragmentManager.beginTransaction()
                        .replace(R.id.container, My_cart)
                        .addToBackStack("xyz")
                        .commit();

            }
        });
        // Opens the same drawer as the more icon.
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // Passes "cat" to select_icon, which highlights cat_icon, while the screen shown is the
        // notifications fragment.
        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("cat");
                notificationFragment notificationFragment = new notificationFragment();

                fragmentManager.beginTransaction()
                        .replace(R.id.container, notificationFragment)
                        .addToBackStack("xyz")
                        .commit();

            }
        });


    }

    /**
     * Hides the keyboard, then sets one icon to its selected drawable and the rest to unselected
     * ones. The key is compared against fixed strings: "home", "cart", "orders" and "cat" each
     * select their icon, "none" resets four of them, and "more" or any other string changes
     * nothing.
     */
    public void select_icon(String s) {

        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // "none" resets home, more, orders and cart but leaves cat_icon as it was.
        if (s.equals("none")) {//nothing selected
            unselect_home();
            unselect_account();
            unselect_orders();
            unselect_notifications();
        }
        if (s.equals("home")) {//home selected
            select_home();
            unselect_account();
            unselect_orders();
            unselect_notifications();
            unselect_cat();

        }
        // "cart" selects the cart image through select_notifications, since that method is the one
        // that draws on the cart view.
        if (s.equals("cart")) {//cart selected
            unselect_home();
            unselect_account();
            unselect_orders();
            select_notifications();
            unselect_cat();
        }
        if (s.equals("orders")) {
            unselect_home();
            unselect_account();
            select_orders();
            unselect_notifications();
            unselect_cat();
        }
        // Matched but empty, so select_icon("more") changes no icons.
        if (s.equals("more")) {
        }
        if (s.equals("cat")) {
            unselect_home();
            unselect_account();
            select_cat();
            unselect_orders();
            unselect_notifications();

        }


    }


    /**
     * Each select_ and unselect_ helper picks the Arabic artwork only when restoredText equals
     * "ar"; any other value, including the default when nothing was saved, gets the drawables
     * ending in "en".
     */
    public void select_home() {
        if (restoredText.equals("ar")) {
            home.setImageDrawable(getResources().getDrawable(R.drawable.homefill));


        } else {
            home.setImageDrawable(getResources().getDrawable(R.drawable.homefillen));

        }

    }

    public void unselect_home() {
        if (restoredText.equals("ar"))
            home.setImageDrawable(getResources().getDrawable(R.drawable.homeb));
        else {
            home.setImageDrawable(getResources().getDrawable(R.drawable.homeemptyen));
        }
    }

    /**
     * Sets the orders icon drawable; the selected and unselected pairs are fixed per language by
     * the restoredText check.
     */
    public void select_orders() {
        if (restoredText.equals("ar"))
            orders.setImageDrawable(getResources().getDrawable(R.drawable.orders_empty));
        else {
            orders.setImageDrawable(getResources().getDrawable(R.drawable.orderfillen));
        }
    }

    public void unselect_orders() {
        if (restoredText.equals("ar"))
            orders.setImageDrawable(getResources().getDrawable(R.drawable.orders_fill));
        else {
            orders.setImageDrawable(getResources().getDrawable(R.drawable.orderemptyen));
        }
    }

    /**
     * Draws on the cart view, not a notifications icon; select_icon calls it for the "cart" key.
     */
    public void select_notifications() {
        if (restoredText.equals("ar"))
            cart.setImageDrawable(getResources().getDrawable(R.drawable.cart_fill2));
        else {
            cart.setImageDrawable(getResources().getDrawable(R.drawable.cartfillen));
        }
    }

    public void unselect_notifications() {
        if (restoredText.equals("ar"))
            cart.setImageDrawable(getResources().getDrawable(R.drawable.cart_fill));
        else {
            cart.setImageDrawable(getResources().getDrawable(R.drawable.cartempteen));
        }
    }

    /**
     * Changes the more icon's artwork; select_icon only ever passes it through unselect_account.
     */
    public void select_account() {
        if (restoredText.equals("ar"))
            more.setImageDrawable(getResources().getDrawable(R.drawable.more_empty));
        else {
            more.setImageDrawable(getResources().getDrawable(R.drawable.morefillen));
        }
    }

    public void unselect_account() {
        if (restoredText.equals("ar"))
            more.setImageDrawable(getResources().getDrawable(R.drawable.more_fill));
        else {
            more.setImageDrawable(getResources().getDrawable(R.drawable.moreemptyen));
        }
    }

    /**
     * Highlights cat_icon, used when the notifications fragment is opened from icon5.
     */
    public void select_cat() {
        if (restoredText.equals("ar"))
            cat_icon.setImageDrawable(getResources().getDrawable(R.drawable.catfill));
        else {
            cat_icon.setImageDrawable(getResources().getDrawable(R.drawable.catfillen));
        }
    }

    public void unselect_cat() {
        if (restoredText.equals("ar"))
            cat_icon.setImageDrawable(getResources().getDrawable(R.drawable.cat));
        else {
            cat_icon.setImageDrawable(getResources().getDrawable(R.drawable.catemptyen));
        }
    }

    /**
     * The startup transaction in onCreate leaves one back-stack entry, so a count of 1 means the
     * first screen is showing; back then asks whether to exit instead of popping to an empty
     * container.
     */
    @Override
    public void onBackPressed() {
        //close drawer if it's visible on back press
        mDrawerLayout.closeDrawers();
        // Example: start on home (count 1), tap cart (count 2), press back; the first branch is
        // skipped because the count is not 1.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogLanguagess)

                    .setMessage(getResources().getString(R.string.exit))

                    .setPositiveButton(getResources().getString(R.string.exit_), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishes the activity only on the positive button; the negative
                            // button closes the dialog with nothing else done.
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Binds the bottom bar, drawer footer and list views from the inflated layout, so it must
     * follow setContentView. It also resets the bar labels and colours and creates
     * connectionDetection.
     */
    private void init() {
        home = findViewById(R.id.home_icon);
        orders = findViewById(R.id.order_icon);
        cart = findViewById(R.id.cart_icon);
        more = findViewById(R.id.more_icon);
        cat_icon = findViewById(R.id.cat_icon);
        num = findViewById(R.id.num);
        home_txt = findViewById(R.id.home_txt);
        orders_txt = findViewById(R.id.order_txt);
        cart_txt = findViewById(R.id.cart_txt);
        more_txt = findViewById(R.id.more_txt);

        login = findViewById(R.id.login);
        no_login = findViewById(R.id.no_login);

        login_buttton = findViewById(R.id.login_button);
        signup_button = findViewById(R.id.signup_button);
        logout_button = findViewById(R.id.logout_button);

        // m_typeFace is already set when onCreate first calls init, since the font is chosen
        // before setContentView.
        login_buttton.setTypeface(m_typeFace);
        logout_button.setTypeface(m_typeFace);
        signup_button.setTypeface(m_typeFace);

        icon1 = findViewById(R.id.icon1);
        icon2 = findViewById(R.id.icon2);
        icon3 = findViewById(R.id.icon3);
        icon4 = findViewById(R.id.icon4);
        icon5 = findViewById(R.id.icon5);

        bar = findViewById(R.id.bar);
        list1 = findViewById(R.id.list1);

        // Labels come from resources, so they follow the locale applied in onCreate.
        home_txt.setText(getResources().getString(R.string.home));
        orders_txt.setText(getResources().getString(R.string.orders));
        cart_txt.setText(getResources().getString(R.string.cart));
        more_txt.setText(getResources().getString(R.string.more));

        home_txt.setTextColor(getResources().getColor(R.color.black));
        orders_txt.setTextColor(getResources().getColor(R.color.black));
        cart_txt.setTextColor(getResources().getColor(R.color.black));
        more_txt.setTextColor(getResources().getColor(R.color.black));
        // Creates a new ConnectionDetection on every call, holding the application context rather
        // than the activity.
        connectionDetection = new ConnectionDetection(getApplicationContext());
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it,
     * ActivityNotFoundException is caught and the same listing is opened as a web URL.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the opened store page off the history stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as its own document task instead of inside this one.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Sends the stored push token with the fixed platform type "android" and the stored user type.
     * The stored user's client id is sent as client_id for type "1" and as driver_id for any other
     * type or none.
     */
    private void send_token() {


        Api_Service mapiServicen;
        mapiServicen = Config.getClient().create(Api_Service.class);
        User user = new User();

        user.setType("android");
        user.setDevice_token(SharedPrefManager.getInstance(getApplicationContext()).get_token());
        // The null check guards only the comparison; a null user type falls into the driver
        // branch.
        if (SharedPrefManager.getInstance(getApplicationContext()).get_usertype() != null && SharedPrefManager.getInstance(getApplicationContext()).get_usertype().equals("1")) {
            user.setClient_id(SharedPrefManager.getInstance(getApplicationContext()).getUser().getClient_id());
        }else {
            user.setDriver_id(SharedPrefManager.getInstance(getApplicationContext()).getUser().getClient_id());
            }
user.setClient_type(SharedPrefManager.getInstance(getApplicationContext()).get_usertype());
        mapiServicen.send_Token(user).enqueue(new Callback<User_Model>() {
            @Override
            public void onResponse(Call<User_Model> call, Response<User_Model> response) {

                // A body is only read, so nothing in the activity changes whether the call
                // succeeds or fails; onFailure is empty too.
                User_Model tokens = response.body();
                if (tokens != null) {

                    tokens.getSuccess();

                }

            }

            @Override
            public void onFailure(Call<User_Model> call, Throwable t) {

            }
        });

    }

    /**
     * Sends the stored user's id and the language code to the driver status endpoint. A success of
     * 1 shows the server's message, a failed call shows the generic error text, and a null body or
     * other success value shows nothing.
     */
    private void driver_Status() {

        System.out.println(SharedPrefManager.getInstance(MainActivity.this).getUser().getClient_id() + "DRIVER_ID");
        Api_Service mapiServicen;
        mapiServicen = Config.getClient().create(Api_Service.class);
        // restoredText is "" when no language was ever saved, and that is sent unchanged as the
        // language argument.
        mapiServicen.driver_status(SharedPrefManager.getInstance(this).getUser().getClient_id(), restoredText).enqueue(new Callback<driver_status_Response>() {
            @Override
            public void onResponse(Call<driver_status_Response> call, Response<driver_status_Response> response) {
                driver_status_Response handle = response.body();

                if (handle != null) {
                    if (handle.getSuccess() == 1) {

                        Toast.makeText(MainActivity.this, handle.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<driver_status_Response> call, Throwable t) {

                Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Requests the cart for the stored client id only when a connection is reported, otherwise it
     * shows the network error toast. On a body with success 1, the badge shows getCount; any other
     * result leaves the badge text unchanged.
     */
    public void getCart() {

        if (connectionDetection.isConnected()) {
            Api_Service mapiService;
            mapiService = Config.getClient().create(Api_Service.class);
            System.out.println("CLIENT-ID" + SharedPrefManager.getInstance(this).getUser().getClient_id());
            // Passes the id, the language code, then the fixed arguments "0" and "".
            mapiService.getCart(SharedPrefManager.getInstance(this).getUser().getClient_id(), restoredText, "0", "").enqueue(new Callback<Cart_Response>() {
                @Override
                public void onResponse(Call<Cart_Response> call, Response<Cart_Response> response) {
                    Cart_Response handle = response.body();
                    if (handle != null) {
                        if (handle.getSuccess() == 1) {

                            num.setText(handle.getCount());

                        }
                    }
                }

                @Override
                public void onFailure(Call<Cart_Response> call, Throwable t) {

                    // Uses the application context for the toast, so it can still be shown while
                    // the activity is finishing.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }


    }

    void getSettings() {


        Api_Service mapiService;
        mapiService = Config.getClient().create(Api_Service.class);
        mapiService.getSettings().enqueue(new Callback<SettingsResponse>() {
            @Override
            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                SettingsResponse resp = response.body();
                if (resp != null) {
                    if (resp.getSuccess() == 1) {


                        // currentVersion is set later in onCreate, but this callback cannot run
                        // until onCreate returns, so the version read here is the one already
                        // stored.
                        txtviewVersion.setText("V " + currentVersion);

                        if (resp.getProduct() != null) {
                            if (resp.getProduct().size() > 0) {

                                if (resp.getProduct().get(0).getCopyright_name() != null && resp.getProduct().get(0).getCopyright_name().length() > 0) {
                                    txtviewCopyname.setText(resp.getProduct().get(0).getCopyright_name());
                                    if (resp.getProduct().get(0).getCopyright_link() != null) {
                                        txtviewCopyname.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resp.getProduct().get(0).getCopyright_link()));
                                                // resolveActivity returns null when no installed app
                                                // handles the URI, and then the tap is ignored
                                                // instead of startActivity throwing
                                                // ActivityNotFoundException.
                                                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                                                    startActivity(browserIntent);

                                                }


                                            }
                                        });
                                    }
                                }


                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SettingsResponse> call, Throwable t) {


            }
        });

    }


    /**
     * Receivers are registered for both order broadcasts only while the activity is in the
     * foreground; LocalBroadcastManager drops broadcasts sent while no receiver is registered, so
     * none are replayed on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(clientOrdersReceiver, new IntentFilter(MyFirebaseMessagingService.CLIENT_ORDERS));
        LocalBroadcastManager.getInstance(this).registerReceiver(driverOrdersReceiver, new IntentFilter(MyFirebaseMessagingService.DRIVER_ORDERS));
    }

    /**
     * Unregistering here pairs with the registration in onResume, so each receiver is registered
     * at most once at a time.
     */
    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(clientOrdersReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(driverOrdersReceiver);
    }

    /**
     * Server-side logout for the drawer button. A reply whose body is null or has success 1 clears
     * the session and restarts MainActivity in a fresh task, rebuilt as a guest. Another success
     * value, or a failed call, only re-enables the controls and leaves the user logged in.
     */
    private void logout() {

        // Disabling the button and panel while the request is in flight stops repeat taps from
        // sending more logout requests; every callback path enables them again.
        logout_button.setEnabled(false);
        login.setEnabled(false);
        Api_Service mapiService = Config.getClient().create(Api_Service.class);
        String Client_id = "";
        String driver_id = "";
        // Type "1" sends the stored id as the client id; any other type sends it as the driver id,
        // and the unused field stays "".
        if (SharedPrefManager.getInstance(this).get_usertype().equals("1")) {
            Client_id = SharedPrefManager.getInstance(this).getUser().getClient_id();
        } else {
            driver_id = SharedPrefManager.getInstance(this).getUser().getClient_id();
        }


        // Language comes from SharedPrefManager.getLang rather than restoredText, and the user
        // type is sent as the last argument.
        mapiService.logOUT(SharedPrefManager.getInstance(this).getLang(), Client_id, driver_id, SharedPrefManager.getInstance(this).get_usertype()).enqueue(new Callback<Check>() {
            @Override
            public void onResponse(Call<Check> call, Response<Check> response) {
                logout_button.setEnabled(true);
                login.setEnabled(true);

                Check resp = response.body();
                if (resp != null) {
                    // With a body whose success is not 1, neither branch runs, so the session
                    // stays and the activity is not restarted.
                    if (resp.getSuccess() == 1) {
                        SharedPrefManager.getInstance(MainActivity.this.getApplicationContext()).logout();
                        // NEW_TASK with CLEAR_TASK removes this activity and its back stack, so
                        // the new MainActivity builds the guest drawer from the cleared login
                        // state.
                        Intent mainIntent = new Intent(getApplication(), MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(mainIntent);


                    }
                } else {
                    // A reply with no parseable body is treated like success: the local session is
                    // cleared and the activity restarts as a guest.
                    SharedPrefManager.getInstance(MainActivity.this.getApplicationContext()).logout();
                    Intent mainIntent = new Intent(getApplication(), MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);

                }
            }

            @Override
            public void onFailure(Call<Check> call, Throwable t) {
                // A failed call is only logged; the session stays and the re-enabled button lets
                // the user try again.
                Log.d("respooooonse", t.toString());
                logout_button.setEnabled(true);
                login.setEnabled(true);


            }
        });
    }


}
