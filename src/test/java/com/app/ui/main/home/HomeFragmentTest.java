/*
 * Tests HomeFragment inside MainActivity and the PhotoEffectActivity intro it opens. The first
 * test checks the feedback and permission buttons, the login gate, and the effect type each button
 * passes. The others build the intro for a type and check its texts and Lottie demo. The last one
 * follows the all-files access round trip through system settings before the editor opens.
 */
package com.app.ui.main.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dmjfjf.cnckdkd.SpUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The photo-effects tab of MainActivity and the effect intro screen it opens. */
public class HomeFragmentTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabButtonsEffectsBehindLoginComplaintAndSettings() throws Exception {
        View home = openTab(startMain(500).get(), R.id.pisnucx_pjllm, HomeFragment.class, 500);
        home.findViewById(R.id.yvdpeiw_bnpxtef).performClick();
        Intent i = nextStarted();
        assertEquals("com.app.weather.ui.FeedbackActivity", i.getComponent().getClassName());
        // The complaint button opens feedback with feedbackType 2.
        assertEquals(2, i.getIntExtra("feedbackType", 0));
        home.findViewById(R.id.kqip_affje_ppctvgc).performClick();
        assertEquals("com.app.weather.ui.PermissionActivity", nextStarted().getComponent().getClassName());

        int[] buttons = {R.id.ishll_vdfa, R.id.equi_qlgkqv_abey, R.id.nuxgyb_sinnn_xifsym, R.id.bvvwgs_ngnwo_bsknm};
        // The buttons map in order to types 1, 3, 6 and 23, each passed as the "type" extra.
        int[] types = {1, 3, 6, 23};
        home.findViewById(buttons[0]).performClick();
        // Without is_login, the first effect button opens login instead of the effect.
        assertEquals("not logged in", "com.quararo.ui.login.LoginActivity", nextStarted().getComponent().getClassName());
        SpUtils.set("is_login", true);
        // The first button was just tapped, so 850 ms of real time passes before the double-tap
        // guard lets it open again.
        Thread.sleep(850);
        for (int k = 0; k < buttons.length; k++) {
            home.findViewById(buttons[k]).performClick();
            i = nextStarted();
            assertEquals(PhotoEffectActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(types[k], i.getIntExtra("type", 0));
        }
    }

    private Activity intro(int type) throws Exception {
        Activity a = Robolectric.buildActivity(PhotoEffectActivity.class,
                new Intent(app, PhotoEffectActivity.class).putExtra("type", type)).setup().get();
        idle(500);
        return a;
    }

    @Test
    public void introShowsDemoAndTextsPerType() throws Exception {
        Activity a = intro(6);
        assertEquals("智能抠图", text(a, R.id.jhltluf_zivcs_kucgxkc));
        assertEquals("智能抠图，发丝级细节处理", text(a, R.id.nqjqf_xmsiauj_kiqk));
        assertNotNull("demo", ((LottieAnimationView) a.findViewById(R.id.qqyjz_zjpt_bjhwsk)).getComposition());
    }

    @Test
    public void startAsksForAllFilesAccessThenOpensEditor() throws Exception {
        // An external dir is added and access is set to MODE_IGNORED, so the start button must
        // first go to the all-files access settings.
        ShadowEnvironment.addExternalDir("sd");
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        Activity a = intro(3);
        a.findViewById(R.id.ygxfkqw_nmfdh).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // A canceled result with access still ignored shows the no-storage toast, opens nothing
        // and keeps the intro open.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("未获得存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(a.isFinishing());

        // Access is granted before the second result arrives. That result opens the editor with
        // type 3 and isCameraToGallery false, and closes the intro.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        Intent edit = nextStarted();
        assertEquals("com.quarovia.cnckdke.huoshnm.camdfe.PhotoEditActivity", edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("type", 0));
        assertFalse(edit.getBooleanExtra("isCameraToGallery", true));
        assertTrue("intro closes", a.isFinishing());
    }
}
