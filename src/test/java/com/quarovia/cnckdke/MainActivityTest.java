/*
 * Runs MainActivity with two shadows installed for the whole class. Plate answers the ad switches
 * and counts interstitial lookups, and Launcher makes single-provider widget updates reach every
 * placed widget so getViewFor can see them. Each test stores the agreement, or deliberately does
 * not, and arranges cities, preferences or system stats. It then launches through start and
 * inspects fragments, started intents, toasts, logs, preferences and widget views. Plate's static
 * counters are reset by adsOff after each test.
 */
package com.quarovia.cnckdke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import androidx.fragment.app.Fragment;

import com.androidx.plate.PlateTools;
import com.androidx.plate.user.PlateBean;
import com.app.ui.clean.CleaningActivity;
import com.app.ui.home.WeatherHomeFragment;
import com.app.ui.home.CityWeatherFragment;
import com.app.ui.main.home.HomeFragment;
import com.common.utils.WeatherUtils;
import com.dmjfjf.cnckdkd.CityManager;
import com.dmjfjf.cnckdkd.SpUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.gm.weather.stargaze.ui.splash.SplashActivityZs;
import com.gxhsjw.wifhehe.WeatherWidgetProvider;
import com.mxjkd.eokfke.AgreementManager;
import com.mxjkd.eokfke.MemoryInfoExtKt;
import com.quarovia.cnckdke.homkes.HomeWeatherFragment;
import com.quarovia.cnckdke.nodjhbk.NotebookFragment;
import com.quarovia.cnckdke.wakdkd.WardrobeFragment;
import com.ui.dialog.AdDismissDialog;
import com.wdghs.ebsnnd.CityInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: tabs, back, background link, push open, desktop widget, interstitial/tip-dialog chain. */
@Config(shadows = {MainActivityTest.Plate.class, MainActivityTest.Launcher.class})
public class MainActivityTest extends AppTestBase {

    /** The ad SDK's switches as its server would set them; counts interstitial (PLATE_FIVE) requests. */
    @Implements(PlateTools.class)
    public static class Plate {
        /**
         * Both ad switches answer with this one flag, so setting it turns total and inside ads on
         * together.
         */
        static boolean adsOn;
        static int interstitials;

        @Implementation protected boolean isTotalOnoff() { return adsOn; }

        @Implementation protected boolean isInsideOnoff() { return adsOn; }

        @Implementation protected PlateBean getPlateBeanByPID(String pid) {
            // Only PLATE_FIVE lookups are counted, and every lookup returns null.
            if ("PLATE_FIVE".equals(pid)) interstitials++;
            return null;
        }
    }

    /** The launcher's side of updateAppWidget(provider, views): every placed widget of that provider. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Collects every id placed for the provider and passes them to the id-array overload,
            // so each placed widget gets the new views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    // TABS and KINDS are parallel: the tab view at index i should show the fragment class at index
    // i, with index 4 being WardrobeFragment.
    static final int[] TABS = {R.id.moiig_iruhrr_qtqegx, R.id.xllkx_egvrv_rjsaw, R.id.pisnucx_pjllm, R.id.tyem_tjfhk, R.id.ytrozfj_wbge};
    static final List<Class<?>> KINDS = Arrays.asList(WeatherHomeFragment.class, NotebookFragment.class,
            HomeFragment.class, HomeWeatherFragment.class, WardrobeFragment.class);

    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void adsOff() {
        // The fields are static, so without this reset one test's ad switch and count would carry
        // into the next test.
        Plate.adsOn = false;
        Plate.interstitials = 0;
    }

    // Returns the controller rather than the activity so that tests can later call newIntent or
    // drive pause, stop and destroy.
    ActivityController<MainActivity> start(Intent intent) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(3000);
        return c;
    }

    static CityInfo city(boolean isDefault) {
        CityInfo c = new CityInfo("杭州市", "0");
        c.setProvince("浙江省");
        c.setDistrict("西湖区");
        c.setDefault(isDefault);
        return c;
    }

    // Checks both sides of the tab state. Every attached fragment of a KINDS class must be visible
    // exactly when its index equals tab, and each tab view is selected only at that index.
    // Fragments of other classes, such as child pages, are skipped.
    static void assertShown(MainActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (KINDS.contains(f.getClass())) assertEquals(f.getClass().getSimpleName(), KINDS.indexOf(f.getClass()) == tab, f.isVisible());
        }
        for (int i = 0; i < TABS.length; i++) assertEquals(i == tab, main.findViewById(TABS[i]).isSelected());
    }

    @Test
    public void tabsShowOneFragmentAndWeatherPageOpensWardrobe() throws Exception {
        AgreementManager.saveAgreement(true);
        CityManager.INSTANCE.insertCity(city(true));
        MainActivity main = start(new Intent(app, MainActivity.class)).get();
        assertShown(main, 0);

        // The weather tab holds its city pages as child fragments. The first CityWeatherFragment
        // carries the control that switches to tab 4.
        WeatherHomeFragment weather = fragment(main, WeatherHomeFragment.class);
        Fragment page = weather.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CityWeatherFragment).findFirst().get();
        page.requireView().findViewById(R.id.rewx_sqrmge_vrwhay).performClick();
        idle(500);
        assertShown(main, 4);

        // The sequence visits every index and returns to 0 before leaving it again, so visibility
        // left over from any earlier tab would fail assertShown.
        for (int tab : new int[]{1, 2, 3, 0, 4}) {
            main.findViewById(TABS[tab]).performClick();
            idle(500);
            assertShown(main, tab);
        }
    }

    @Test
    public void backTwiceExits() throws Exception {
        AgreementManager.saveAgreement(true);
        MainActivity main = start(new Intent(app, MainActivity.class)).get();
        // The first back only warns; the second, with no wait in between, finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundLinkOpensSplashWithoutAgreementElseCleaning() throws Exception {
        // Before any agreement is stored, this link must start the splash screen with exactly
        // NEW_TASK and CLEAR_TASK set and finish MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("cut_app_clear", "app_clear111");
        MainActivity first = start(link).get();
        Intent next = nextStarted();
        assertEquals(SplashActivityZs.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(first.isFinishing());

        // Once the agreement is stored, the same link opens cleaning and MainActivity stays; any
        // other cut_app_clear value starts nothing.
        AgreementManager.saveAgreement(true);
        MainActivity second = start(link).get();
        assertEquals(CleaningActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(second.isFinishing());

        start(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("cut_app_clear", "other"));
        assertNull(nextStarted());
    }

    // Matches by substring in the JPushInterface log, so an id such as m1 would also match m10.
    static boolean reported(String msgId) {
        return ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.contains(msgId));
    }

    @Test
    public void pushOpenParsedAndReportedBadJsonIgnored() throws Exception {
        AgreementManager.saveAgreement(true);
        Intent push = new Intent(app, MainActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"m1\",\"rom_type\":1,\"n_title\":\"t\",\"n_extras\":{\"haotudata\":\"h1\"}}");
        ActivityController<MainActivity> c = start(push);
        assertEquals("h1", c.get().getIntent().getStringExtra("haotudata"));
        assertTrue(reported("notification opened m1 (1)"));

        Intent url = new Intent(app, MainActivity.class)
                .setData(Uri.parse("{\"msg_id\":\"m2\",\"rom_type\":2,\"n_extras\":{\"url\":\"http://a/b\"}}"));
        c.newIntent(url);
        assertEquals("http://a/b", url.getStringExtra("intent"));
        assertTrue(reported("notification opened m2 (2)"));

        // Truncated JSON, and an n_extras that is a string rather than an object, are each dropped
        // without a report and without finishing.
        Intent bad = new Intent(app, MainActivity.class).putExtra("JMessageExtra", "{\"msg_id\":\"m3\"");
        Intent badExtras = new Intent(app, MainActivity.class).putExtra("JMessageExtra", "{\"msg_id\":\"m4\",\"n_extras\":\"oops\"}");
        c.newIntent(bad);
        c.newIntent(badExtras);
        assertFalse(reported("m3"));
        assertFalse(reported("m4"));
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void widgetShowsMemoryAndDefaultCityWeather() throws Exception {
        AgreementManager.saveAgreement(true);
        double ramGb = Double.parseDouble(MemoryInfoExtKt.getTotalRam().replace("GB", ""));
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Available memory is set to a quarter of the total the app itself reports, and the memory
        // bar is then expected at 25.
        mem.availMem = (long) (ramGb * 1024 * 1024 * 1024 / 4);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        // A different size is registered while the widget is placed, so the 64.00GB check below
        // shows the text came from the refresh after MainActivity started.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8388608, 0, 0);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(WeatherWidgetProvider.class, R.layout.ktqs_pawcsyw);
        assertTrue("a placed widget turns the refresh on", SpUtils.getBoolean("isCreateWg"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 4194304, 4194304); // 64 GB, 16 free

        // No default city: no weather asked, the widget shows none.
        CityManager.INSTANCE.setCitys(new ArrayList<>(Arrays.asList(city(false))));
        ActivityController<MainActivity> c = start(new Intent(app, MainActivity.class));
        View w = shadowOf(widgets).getViewFor(id);
        assertEquals(MemoryInfoExtKt.getTotalRam(), text(w, R.id.sqnd_jgvodc_oaxtouc));
        assertEquals(25, ((ProgressBar) w.findViewById(R.id.rjtkel_oyon)).getProgress());
        assertEquals("64.00GB", text(w, R.id.byas_bbhwm));
        // With 16 of 64 GB free, 48 are used, which is 75 percent.
        assertEquals(75, ((ProgressBar) w.findViewById(R.id.obxu_zrvmf)).getProgress());
        assertEquals("--", text(w, R.id.a1_widget_weather));
        assertEquals("", SpUtils.getString(WeatherUtils.KEY_DESKTOP_CITY));
        c.pause().stop().destroy();

        // Default city: MainActivity's own request (again on a new intent) fills the widget.
        CityManager.INSTANCE.setCitys(new ArrayList<>(Arrays.asList(city(true))));
        c = start(new Intent(app, MainActivity.class));
        // Clearing the stored city after the second start means the value checked below can only
        // come from the request made on newIntent.
        SpUtils.set(WeatherUtils.KEY_DESKTOP_CITY, null);
        c.newIntent(new Intent(app, MainActivity.class));
        idle(2000);
        assertEquals("西湖区", SpUtils.getString(WeatherUtils.KEY_DESKTOP_CITY));
        String temp = SpUtils.getString(WeatherUtils.KEY_DESKTOP_TEMP);
        assertFalse(temp.isEmpty());
        // The widget text is the district, the condition and the temperature joined by spaces,
        // with a degree sign after the temperature.
        assertEquals("西湖区 " + SpUtils.getString(WeatherUtils.KEY_DESKTOP_CONDITION) + " " + temp + "°",
                text(shadowOf(widgets).getViewFor(id), R.id.a1_widget_weather));
    }

    @Test
    public void interstitialThenTipDialogThenOneMoreAdNoLoop() throws Exception {
        AgreementManager.saveAgreement(true);
        Plate.adsOn = true;
        MainActivity main = start(new Intent(app, MainActivity.class)).get();
        // Startup asks for exactly one interstitial and shows the tip dialog.
        assertEquals(1, Plate.interstitials);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AdDismissDialog);
        assertTrue(tip.isShowing());

        // Closing the tip leads to exactly one more interstitial. The latest dialog is still the
        // same instance, so no second tip was opened and the chain stops.
        tip.findViewById(R.id.tktjnuc_dmyu).performClick();
        idle(3000);
        assertFalse(tip.isShowing());
        assertEquals("one more interstitial after the tip dialog", 2, Plate.interstitials);
        assertSame("no second tip dialog", tip, ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }
}
