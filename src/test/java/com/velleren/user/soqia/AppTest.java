package com.velleren.user.soqia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.activities.MainActivity;
import com.velleren.user.soqia.network.Api_Service;
import com.velleren.user.soqia.network.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs the app under Robolectric against a fresh replacement shop server (stubs/) for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopServer server;

    @Before
    public void startServer() {
        // Port 0 takes any free port, and each test gets a fresh server with no state from earlier
        // tests.
        server = ShopServer.start(0);
        System.setProperty("shop.url", "https://localhost:" + server.getPort() + "/");
        // commit() writes before the activity starts, so screens come up in English.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putString("lang", "en").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Replies come on OkHttp's threads and are posted to the main looper: idle it until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s, polling every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so replies already posted to the looper are handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in through the server's login call and stores the user, as Login does. */
    public static User logIn(String phone, String password) throws Exception {
        User user = new User();
        user.setClient_phone(phone);
        user.setClient_password(password);
        // execute() runs on the test thread and keeps the first user of the reply's list.
        User logged = Config.getClient().create(Api_Service.class).login(user).execute().body().getProduct().get(0);
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(logged);
        return logged;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden subtrees and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The text of the TextView with that id under a view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen (fragment) shown in MainActivity's container. */
    protected static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a row of the side drawer. */
    protected static void drawerRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list1);
        // The position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    protected static RecyclerView layOut(RecyclerView list) {
        // Exact 1080×1920 specs, so the rows that fit are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The PopupWindow shown last. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static Api_Service api() {
        return Config.getClient().create(Api_Service.class);
    }

    /** Logs the client in as the Login screen does, with the app's language (the server keeps it for calls sent without one), and stores the user. */
    protected static void logInClient() throws Exception {
        User user = new User();
        user.setClient_phone("33000001");
        user.setClient_password("client123");
        user.setLang("en");
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(api().login(user).execute().body().getProduct().get(0));
    }

    /** Makes the server answer this endpoint with the given reply. */
    @SuppressWarnings("unchecked")
    protected void serve(String endpoint, String reply) throws Exception {
        // Reaches the server's private "routes" map by reflection. The server is new for each
        // test, so a replaced route lasts only for that test.
        Field routes = server.getClass().getDeclaredField("routes");
        routes.setAccessible(true);
        // Parsed once; the same JsonObject answers every request to the endpoint.
        JsonObject json = new JsonParser().parse(reply).getAsJsonObject();
        ((Map<String, Function<Object, JsonObject>>) routes.get(server)).put(endpoint, req -> json);
    }

    /**
     * Opens a screen while a socket that never answers holds its request, leaves the screen (back) and only then
     * lets the request fail: the failure must find the screen gone without crashing.
     */
    protected void leaveBeforeTheReplyFails(MainActivity activity, Runnable open) throws Exception {
        // The socket takes the connection but never answers, and closing it at the end of the try
        // fails the held request.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("shop.url", "https://localhost:" + silent.getLocalPort() + "/");
            open.run();
            // The screen is popped inside the try, so it is gone before the socket closes and the
            // failure arrives.
            activity.getSupportFragmentManager().popBackStackImmediate();
        } finally {
            System.setProperty("shop.url", "https://localhost:" + server.getPort() + "/");
        }
        idleASecond();
    }

    /** Idles the main looper for a second, so that the replies under way are handled. */
    protected static void idleASecond() {
        long end = System.currentTimeMillis() + 1000;
        // Waits on time alone; waitFor keeps idling the looper meanwhile.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lays a list out, waits for its first row's image, and binds that row to the second item, as a scrolled list reuses a row; the row's image view. */
    @SuppressWarnings("unchecked")
    protected static ImageView firstRowImageBoundToSecond(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        // The view holder for position 0 exists only after the layout.
        RecyclerView.ViewHolder holder = layOut(list).findViewHolderForAdapterPosition(0);
        ImageView image = holder.itemView.findViewById(R.id.image);
        // Waits for the first image to load, so the rebinding has a drawable to clear.
        waitFor(() -> image.getDrawable() != null);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, 1);
        return image;
    }
}
