/*
 * Runs the app once for a person to look at: it starts a StandInServer, prepares a granted
 * location permission, a stored fix and a geocoder answer, then launches the main screen through
 * its launcher intent. It prints every non-empty visible text and renders the window to a PNG. The
 * server is stopped in finally, even when a step fails.
 */
package com.jaltenex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaltenex.screen.main.MainActivity_;
import com.jaltenex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.jaltenex.TestSupport.*;

/**
 * The start example: serves the stand-in server, launches the app through its launcher intent and
 * prints what the main screen shows. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FakeGeocoder.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = serve(QURAN_TOKEN, SMS_TOKEN, StandInServer.DEFAULT_DATA);
        try {
            // Permission, stored coordinates and a geocoder answer let the main screen show an
            // address without any device fix.
            grantLocation();
            storeLocation("-6.2", "106.8");
            geocode(address("Jalan Sudirman", "1", "Jakarta", null, null));

            MainActivity_ activity = launchMain().get();

            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
            // Empty texts are skipped to keep the printout readable.
            for (String text : texts(root)) {
                if (!text.isEmpty()) {
                    System.out.println("  " + text);
                }
            }

            // Measures and lays out the decor view at exactly 480 × 800, the size of the bitmap it
            // is drawn into.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory, which is the project root under mvn test.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
