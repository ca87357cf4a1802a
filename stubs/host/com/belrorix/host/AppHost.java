/*
 * The app's start command under Robolectric, its host here (see the README): starts the stub API
 * server, launches SplashScreen, follows the app to each screen it opens by itself, prints each
 * screen's name and saves a PNG of it under target/screens/.
 */
package com.belrorix.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belrorix.customer.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost {
    private static final int MAX_SCREENS = 6;

    @Test
    public void run() throws Exception {
        AppDriver.freshServer();
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int shown = 1; screen != null && shown <= MAX_SCREENS; shown++) {
            AppDriver.settle(1500);
            System.out.println("[app] screen " + shown + ": " + screen.getClass().getSimpleName());
            save(screen, shown);
            long end = System.currentTimeMillis() + 8000;
            while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                AppDriver.settle(100);
            }
            android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("[app] " + screen.getClass().getSimpleName() + " asked the system for " + next);
                next = null;
            }
            screen = next == null ? null : AppDriver.follow(screen);
        }
    }

    private static void save(Activity activity, int index) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] saved " + file);
    }
}
