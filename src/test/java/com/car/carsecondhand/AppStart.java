/*
 * Starts BackendServer on the port TestNet gives and builds MainActivity through its full
 * lifecycle. It waits until the list adapter reports more than two entries, then prints each
 * visible row's name and count. Finally it draws the window into a PNG under target. The server is
 * stopped in finally even if a wait or the draw fails.
 */
package com.car.carsecondhand;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.car.carsecondhand.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (README): the server stand-in, then the app under Robolectric, its host.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(TestNet.proxyPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.xlistView);
            TestNet.idleUntil(() -> list.getAdapter().getCount() > 2);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.trial_product_name);
                // Rows whose layout lacks the product name view are skipped.
                if (name != null) {
                    TextView num = list.getChildAt(i).findViewById(R.id.trial_product_people_num);
                    System.out.println("row: " + name.getText() + " | " + num.getText());
                }
            }
            // A fixed one-second pause before the final idleUntil call lets work still in flight
            // settle before the screen is drawn.
            Thread.sleep(1000);
            TestNet.idleUntil(() -> true);
            View decor = activity.getWindow().getDecorView();
            // The bitmap is sized to the decor view's laid-out size, and NATIVE graphics mode
            // makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and try-with-resources closes the
            // file even if compress fails.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/main-screen.png");
        } finally {
            server.stop();
        }
    }
}
