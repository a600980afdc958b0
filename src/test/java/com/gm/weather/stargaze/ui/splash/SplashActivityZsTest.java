/*
 * Drives SplashActivityZs under Robolectric from launch to the start of MainActivity. Each test
 * builds the splash with an intent and runs one second so the links are fetched and the agreement
 * dialog shows, then taps agree or decline. After agreeing, six seconds of looper time let the
 * splash start MainActivity, whose intent is checked for extras and flags. One test swaps the
 * static channel in ChannelUtil by reflection to reach the phone-state request, and resets it in a
 * finally block so other tests see the default.
 */
package com.gm.weather.stargaze.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.weather.web.WebActivity;
import com.common.util.ChannelUtil;
import com.dmjfjf.cnckdkd.SpUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.mxjkd.eokfke.AgreementManager;
import com.quarovia.cnckdke.MainActivity;
import com.ui.dialog.PermissionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The splash: agreement links, the agreement dialog, loading, the one start of MainActivity, the permission step. */
public class SplashActivityZsTest extends AppTestBase {

    /**
     * The application shared by the intents built here.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * One second lets the splash fetch its links and show the agreement dialog.
     */
    static Activity startSplash(Intent intent) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivityZs.class, intent).setup().get();
        idle(1000);
        return splash;
    }

    @Test
    public void agreeStoresLinksPlaysLoadingAndOpensMainOnce() throws Exception {
        // The index extra must reach MainActivity unchanged.
        Activity splash = startSplash(new Intent(app(), SplashActivityZs.class).putExtra("index", 4));
        // The four links the server returns are stored in SpUtils during that first second.
        assertEquals("http://localhost:8765/page/privacy", SpUtils.getString("privacy_agreement"));
        assertEquals("http://localhost:8765/page/user", SpUtils.getString("user_agreement"));
        assertEquals("http://localhost:8765/page/sdk", SpUtils.getString("sdk_list_agreement"));
        assertEquals("http://localhost:8765/page/detail", SpUtils.getString("detailed_list_agreement"));

        // The back key is consumed, so the splash stays open while the dialog shows.
        assertTrue("back key consumed", splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        TextView content = dialog.findViewById(R.id.a1_agreement_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The dialog text holds two clickable links; the first opens the user agreement in
        // WebActivity.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8765/page/user", web.getStringExtra(WebActivity.EXTRA_URL));

        dialog.findViewById(R.id.a1_agreement_agree).performClick();
        // Agreeing stores the agreement at once and starts the loading animation.
        assertTrue(AgreementManager.isAgree());
        LottieAnimationView loading = splash.findViewById(R.id.loading_animation);
        assertTrue("loading plays", loading.isShown() && loading.isAnimating());
        // On the default channel no phone-state permission is requested.
        assertNull("official channel: no phone-state request", shadowOf(splash).getLastRequestedPermission());

        idle(6000);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("index", -1));
        // fromTag 1 and CLEAR_TOP mark the start as coming from the splash.
        assertEquals(1, main.getIntExtra("fromTag", -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After the first start nothing more was started, so MainActivity was started only once.
        assertNull("MainActivity started once", nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesTheApp() throws Exception {
        Activity splash = startSplash(new Intent(app(), SplashActivityZs.class));
        // Declining closes the splash, and no MainActivity follows even after six seconds.
        ShadowDialog.getLatestDialog().findViewById(R.id.a1_agreement_decline).performClick();
        assertTrue(splash.isFinishing());
        idle(6000);
        assertNull(nextStarted());
        assertFalse(AgreementManager.isAgree());
    }

    @Test
    public void lmChannelAsksPhoneStateOncePer48Hours() throws Exception {
        // A channel name ending in "lm" turns on the phone-state step.
        ReflectionHelpers.setStaticField(ChannelUtil.class, "channel", "huaweilm");
        try {
            Activity splash = startSplash(new Intent(app(), SplashActivityZs.class));
            ShadowDialog.getLatestDialog().findViewById(R.id.a1_agreement_agree).performClick();
            idle(1000);
            assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The request time is saved under "permission" as it is made, which is what the
            // 48-hour rule checks.
            assertTrue(System.currentTimeMillis() - SpUtils.getLong("permission") < 5000);
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
            // Robolectric records the permission request as a started activity with this action.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
            // MainActivity waits until the permission answer arrives.
            assertNull("waits for the answer", nextStarted());

            // Even a denial closes the dialog and lets the splash go on to MainActivity.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertFalse("dialog closed on the answer", ShadowDialog.getLatestDialog().isShowing());
            idle(6000);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

            // Within 48 hours: no dialog, no request, straight on.
            Activity again = startSplash(new Intent(app(), SplashActivityZs.class));
            // The stored time is seconds old, so the second start makes no request.
            assertNull(shadowOf(again).getLastRequestedPermission());
            idle(6000);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Resetting to null keeps the changed channel from leaking into other tests.
            ReflectionHelpers.setStaticField(ChannelUtil.class, "channel", null);
        }
    }
}
