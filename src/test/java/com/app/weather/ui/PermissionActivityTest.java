/*
 * Opens PermissionActivity under Robolectric and taps its rows, checking which intent each starts,
 * what it writes to SpUtils, PushManager or AgreementManager, and how its labels change. State is
 * seeded before open(), because the screen reads stored links, login data, the manufacturer and
 * notification settings as it is created. Started activities are taken one at a time with
 * nextStarted(), and returns from settings screens are simulated with receiveResult so the labels
 * are recomputed. Delayed work such as the update check or the closing after a revoke is only
 * checked after idle() has run the looper long enough.
 */
package com.app.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.app.weather.web.WebActivity;
import com.dkkfr.vocnhfh.PushManager;
import com.dmjfjf.cnckdkd.SpUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.mxjkd.eokfke.AgreementManager;
import com.quararo.ui.login.LoginActivity;
import com.ui.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registers the wallpaper shadow for every test in this class, replacing Robolectric's own for
 * WallpaperManager.
 */
@Config(shadows = PermissionActivityTest.WallpaperShadow.class)
public class PermissionActivityTest extends AppTestBase {

    /** Robolectric 4.18.1's WallpaperManager shadow names an SDK 36 class missing from the SDK 35 jar. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            // Reports no live wallpaper at all.
            return null;
        }
    }

    /**
     * The application shared by the assertions on package name and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private PermissionActivity open() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    /**
     * find() accepts an Activity, Dialog or View, so the same helper taps rows on the screen and
     * buttons inside its dialogs.
     */
    private static void click(Object owner, int id) {
        find(owner, id).performClick();
    }

    @Test
    public void pageRowsOpenTheirScreens() throws Exception {
        // Links must be stored before open(), since the rows take their URLs from SpUtils.
        SpUtils.set("privacy_agreement", "http://localhost:8765/page/privacy");
        SpUtils.set("user_agreement", "http://localhost:8765/page/user");
        SpUtils.set("sdk_list_agreement", "http://localhost:8765/page/sdk");
        PermissionActivity a = open();
        int[] rows = {R.id.qzgn_fyxtt_kmoupa, R.id.ddvunqv_fxaxe, R.id.uaadmje_uxzj};
        String[] pages = {"隐私协议 privacy", "用户协议 user", "第三方SDK列表 sdk"};
        Intent web = null;
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            web = nextStarted();
            assertEquals(pages[i], web.getStringExtra("title") + " " + web.getStringExtra("url").substring(27));
        }
        // The last intent, from the sdk row, is opened as a WebActivity to show that its WebView
        // loads the stored URL.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://localhost:8765/page/sdk", shadowOf((WebView) page.findViewById(R.id.fd_web_view)).getLastLoadedUrl());

        click(a, R.id.dqhg_oiwojn_gusjn); // no link stored for this one
        assertEquals("链接获取失败，请联网后重试", ShadowToast.getTextOfLatestToast());

        // The next two rows start FeedbackActivity and AboutActivity; the about page is then built
        // from the intent it received.
        click(a, R.id.idlo_jmninwt_fbiws);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.ldzscyi_tfwel);
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", text(aboutPage, R.id.iwwobet_bjtjpwy));
        assertEquals("V1.0.0", text(aboutPage, R.id.jesalir_eanif_lzgmxbo));
    }

    @Test
    public void logoutClearsLoginAndHeaderOpensLogin() {
        SpUtils.set("is_login", true);
        SpUtils.set("login_token", "ut_1");
        SpUtils.set("login_phone", "13812345678");
        PermissionActivity a = open();
        // The stored phone is shown with its middle four digits masked: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", text(a, R.id.xdqcbuf_vrqy_ocnfmep));
        // Logging out clears the flag and the token, restores the header prompt and hides the
        // logout row itself.
        click(a, R.id.ctavp_yyqiz_pteptch);
        assertFalse(SpUtils.getBoolean("is_login"));
        assertEquals("", SpUtils.getString("login_token"));
        assertEquals("点击头像登录", text(a, R.id.xdqcbuf_vrqy_ocnfmep));
        assertEquals(View.GONE, a.findViewById(R.id.ctavp_yyqiz_pteptch).getVisibility());

        // With no login, the header starts LoginActivity for a result with request code 100.
        click(a, R.id.rewx_sqrmge_vrwhay);
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void pushToggleFlipsAndSavesTheSwitch() {
        PermissionActivity a = open();
        View toggle = a.findViewById(R.id.buwjy_cikqyy);
        // Push starts selected; each tap flips both the view's selected state and the value
        // PushManager holds.
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertFalse(PushManager.getInstance().getPush());
        toggle.performClick();
        assertTrue(PushManager.getInstance().getPush());
    }

    @Test
    public void permissionRowsOpenSettingsAndLabelsFollowOnReturn() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before open() so the notification row starts in its
        // not-granted state.
        shadowOf(nm).setNotificationsEnabled(false);
        PermissionActivity a = open();
        // The count reads 4 here and 6 in the Xiaomi test, which shows two more rows.
        assertEquals("4", text(a, R.id.idyc_nhyrhlf_efndx));
        assertEquals("去修复", text(a, R.id.iiqx_hsxsthl_yaqqbh));
        click(a, R.id.gyikekd_tzxcem);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // After the settings screen is started, the guide activity follows only once 600 ms have
        // run.
        idle(600);
        assertEquals(NotificationGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(nm).setNotificationsEnabled(true);
        // Simulates the return from settings after notifications were turned on, so the label is
        // read again.
        shadowOf(a).receiveResult(settings, 0, null);
        assertEquals("已修复", text(a, R.id.iiqx_hsxsthl_yaqqbh));

        assertEquals("去开启", text(a, R.id.mlzg_kswdfv));
        click(a, R.id.vkvlv_uphgx_unrdkzp);
        settings = nextStarted();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        // Once the battery exemption is granted and the result comes back, the row is labelled as
        // on and disabled.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(a).receiveResult(settings, 0, null);
        assertEquals("已开启", text(a, R.id.mlzg_kswdfv));
        assertFalse(a.findViewById(R.id.vkvlv_uphgx_unrdkzp).isEnabled());

        click(a, R.id.qjvhmd_owrljey_vknc);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        click(a, R.id.nmub_wjbsxy);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
        click(a, R.id.ydcaxrs_pesauvg_mdlemfd);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void xiaomiShowsTwoMoreRowsOpeningItsPermissionEditor() {
        // The manufacturer must be set before open(), since the extra rows are decided when the
        // screen is created.
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionActivity a = open();
        assertEquals("6", text(a, R.id.idyc_nhyrhlf_efndx));
        for (int row : new int[]{R.id.uthfjkh_eonn_pppojvr, R.id.rxjg_aehxt_mdnpgu}) {
            click(a, row);
            // Each extra row's intent names this app's package under "extra_pkgname".
            assertEquals(app.getPackageName(), nextStarted().getStringExtra("extra_pkgname"));
        }
    }

    @Test
    public void checkUpdateToastsOrOffersNewerVersion() throws Exception {
        PermissionActivity a = open();
        // The first check, against the server's current version, ends in the up-to-date toast.
        click(a, R.id.kvweswb_dymeny);
        idle(1500);
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast());
        // Raises the server's version so the second check offers an update in a VersionDialog; the
        // last call sets it back.
        http("POST", "/debug/version?versionId=1.2.0");
        Thread.sleep(450);
        click(a, R.id.kvweswb_dymeny);
        idle(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionDialog);
        http("POST", "/debug/version?versionId=1.0.0");
    }

    @Test
    public void revokePrivacyClearsAgreementAndClosesApp() throws Exception {
        // A stored agreement gives the revoke something to clear.
        AgreementManager.saveAgreement(true);
        PermissionActivity a = open();
        click(a, R.id.mfbhl_awqhss_beug);
        click(ShadowDialog.getLatestDialog(), R.id.qkdp_guypuo);
        assertEquals("已撤回授权，即将退出应用", ShadowToast.getTextOfLatestToast());
        // The agreement is checked cleared and the activity finishing only after 1.1 s have run.
        idle(1100);
        assertFalse(AgreementManager.isAgree());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAccountInTwoStepsClearsDataAndClosesApp() throws Exception {
        AgreementManager.saveAgreement(true);
        // A stored city list lets the test see that cancelling clears user data.
        SpUtils.set("city_manager", "[{\"city\":\"北京\"}]");
        PermissionActivity a = open();
        // Cancelling takes two confirmations, each in its own dialog, told apart by title.
        click(a, R.id.awwb_dtkovzc);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("注销提示", text(first, R.id.iwwobet_bjtjpwy));
        click(first, R.id.qkdp_guypuo);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("确认注销", text(second, R.id.iwwobet_bjtjpwy));
        click(second, R.id.qkdp_guypuo);
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        // At 2.5 s the agreement is still stored; by 3.2 s it, the city list and the activity are
        // all gone, matching the toast's announced delay.
        idle(2500);
        assertTrue(AgreementManager.isAgree());
        idle(700);
        assertFalse(AgreementManager.isAgree());
        assertEquals("", SpUtils.getString("city_manager"));
        assertTrue(a.isFinishing());
    }
}
