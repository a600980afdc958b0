/*
 * Follows the first start of the app under Robolectric with native graphics: the launcher activity
 * is built, the agreement dialog it shows is accepted with its agree button, and the intent the
 * launcher then starts is used to build MainActivity. Each step runs the main looper long enough
 * for timed and background work to finish, and save() writes a PNG of the current screen after
 * each one.
 */
package com.gm.weather.stargaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.ui.home.WeatherHomeFragment;
import com.gm.weather.stargaze.ui.splash.SplashActivityZs;
import com.quarovia.cnckdke.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the stand-in server up, the launcher activity started through the real application, the agreement
 * accepted as a user does, on to MainActivity showing the weather tab. A PNG of each screen goes to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesMainActivityShowingWeatherTab() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivityZs.class).setup().get();
        // One second lets the splash show its agreement dialog.
        idle(1000);
        save(splash.getWindow().getDecorView(), "1-splash");

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("agreement dialog shows on first start", agreement);
        save(agreement.getWindow().getDecorView(), "2-agreement");
        agreement.findViewById(R.id.a1_agreement_agree).performClick();
        // Six seconds cover the loading that runs after agreeing, before the splash starts the
        // main screen.
        idle(6000);

        Intent next = nextStarted();
        assertNotNull("splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("tag"));

        // MainActivity is built from the very intent the splash sent, so it sees the same extras.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(3000);
        save(main.getWindow().getDecorView(), "3-main");

        assertTrue("weather tab visible", fragment(main, WeatherHomeFragment.class).isVisible());
    }

    static void save(View view, String name) throws Exception {
        // A view that has not been laid out has width and height 0, so 480 by 800 is used instead.
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The output folder comes from the "stargaze.target" system property, or "target" when it
        // is unset.
        File dir = new File(System.getProperty("stargaze.target", "target"), "screens");
        // The result of mkdirs is ignored, since an existing folder is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
