/*
 * The server is started and shop.url set before the activity is built; the test then waits for the
 * section adapter and the first slide before it reads or draws anything.
 */
package com.velleren.user.soqia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.soqia.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The app's start under Robolectric, its host here (README: "Start the app"): starts the replacement shop server,
 * launches MainActivity as a device would, prints what the first screen shows and writes it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without a shop.port system property the port passed is 0; the URL below uses getPort(),
        // not that argument.
        ShopServer server = ShopServer.start(Integer.getInteger("shop.port", 0));
        System.setProperty("shop.url", "https://localhost:" + server.getPort() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView sections = activity.findViewById(R.id.recycler1);
        // The list and the slide image fill in after setup returns, so each is polled before the
        // screen is read.
        AppTest.waitFor(() -> sections.getAdapter() != null);
        ImageView slide = activity.findViewById(R.id.slider).findViewById(R.id.img);
        AppTest.waitFor(() -> slide.getDrawable() != null);
        // Twenty rounds of idling the main looper, 20 ms apart, let work posted to the main thread
        // run before the capture.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Home screen: " + AppTest.texts(screen));
        System.out.println("Drawer footer: " + AppTest.texts(activity.findViewById(R.id.txtview_copyname))
                + AppTest.texts(activity.findViewById(R.id.txtview_version)));
        // The bitmap takes the size of the laid-out decor view, which the @Config qualifiers set;
        // a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so opening it fails when there is no
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
        server.stop();
    }
}
