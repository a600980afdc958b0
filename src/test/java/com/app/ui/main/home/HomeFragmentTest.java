package com.app.ui.main.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dmjfjf.cnckdkd.SpUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.mxjkd.eokfke.AgreementManager;
import com.quarovia.cnckdke.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The photo-effects tab of MainActivity and the effect intro screen it opens. */
public class HomeFragmentTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private View openTab() throws Exception {
        AgreementManager.saveAgreement(true);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        main.findViewById(R.id.pisnucx_pjllm).performClick();
        idle(500);
        while (next() != null) { }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.requireView();
        }
        throw new AssertionError("photo tab not added");
    }

    @Test
    public void tabButtonsEffectsBehindLoginComplaintAndSettings() throws Exception {
        View home = openTab();
        home.findViewById(R.id.yvdpeiw_bnpxtef).performClick();
        Intent i = next();
        assertEquals("com.app.weather.ui.FeedbackActivity", i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("feedbackType", 0));
        home.findViewById(R.id.kqip_affje_ppctvgc).performClick();
        assertEquals("com.app.weather.ui.PermissionActivity", next().getComponent().getClassName());

        int[] buttons = {R.id.ishll_vdfa, R.id.equi_qlgkqv_abey, R.id.nuxgyb_sinnn_xifsym, R.id.bvvwgs_ngnwo_bsknm};
        int[] types = {1, 3, 6, 23};
        home.findViewById(buttons[0]).performClick();
        assertEquals("not logged in", "com.quararo.ui.login.LoginActivity", next().getComponent().getClassName());
        SpUtils.set("is_login", true);
        Thread.sleep(850);
        for (int k = 0; k < buttons.length; k++) {
            home.findViewById(buttons[k]).performClick();
            i = next();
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void introShowsDemoAndTextsPerType() throws Exception {
        Activity a = intro(6);
        assertEquals("智能抠图", text(a, R.id.jhltluf_zivcs_kucgxkc));
        assertEquals("智能抠图，发丝级细节处理", text(a, R.id.nqjqf_xmsiauj_kiqk));
        assertNotNull("demo", ((LottieAnimationView) a.findViewById(R.id.qqyjz_zjpt_bjhwsk)).getComposition());
    }

    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void startAsksForAllFilesAccessThenOpensEditor() throws Exception {
        ShadowEnvironment.addExternalDir("sd");
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        Activity a = intro(3);
        a.findViewById(R.id.ygxfkqw_nmfdh).performClick();
        Intent settings = next();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("未获得存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertFalse(a.isFinishing());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        Intent edit = next();
        assertEquals("com.quarovia.cnckdke.huoshnm.camdfe.PhotoEditActivity", edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("type", 0));
        assertFalse(edit.getBooleanExtra("isCameraToGallery", true));
        assertTrue("intro closes", a.isFinishing());
    }
}
