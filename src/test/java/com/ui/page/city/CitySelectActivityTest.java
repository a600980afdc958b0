/*
 * Robolectric tests that open the add-city screen with keyType 1, tap its views and its fragments'
 * views, and read the result from four places: the shared CityManager store, the latest toast, the
 * started intents and the CityEvent strings that CityTestBase collects. seed() saves 北京市 (110100)
 * before each test, so searches and the hot grid meet it as already saved. open() builds a fresh
 * screen, so cities inserted after it need another open().
 */
package com.ui.page.city;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.ui.location.dialog.LocationNativeAdDialog;
import com.app.ui.location.dialog.LocationStatusDialog;
import com.dmjfjf.cnckdkd.LocationHelper;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.quarovia.cnckdke.MainActivity;
import com.wdghs.ebsnnd.CityInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** Add-city screen: search with refusals, hot-city tab, region picker tab, locate and its failures, back. */
@Config(shadows = AppTestBase.Geo.class)
public class CitySelectActivityTest extends CityTestBase {

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<CitySelectActivity> c;
    CitySelectActivity a;

    @Before
    public void seed() {
        cities.insertCity(new CityInfo("北京市", "110100"));
    }

    private void open() throws Exception {
        // setup() runs create, start and resume and makes the screen visible, so fragment views
        // exist before view() and row() read them.
        c = Robolectric.buildActivity(CitySelectActivity.class, new Intent(app, CitySelectActivity.class).putExtra("keyType", 1)).setup();
        a = c.get();
        idle(300);
    }

    /**
     * Searches only the root of the fragment of that type. An id used in two fragments, as
     * R.id.lzjs_vjaccqn_ymps is in both HotCityFragment and CitySelectFragment, therefore finds
     * the right grid.
     */
    private View view(Class<? extends Fragment> type, int id) {
        return fragment(a, type).requireView().findViewById(id);
    }

    private void search(String text) {
        ((EditText) a.findViewById(R.id.nlzu_stuaq)).setText(text);
    }

    /** The city saved last is "district/city/code", MainActivity is on top and home got its id. */
    private void assertAddedAndHome(String city) throws Exception {
        List<CityInfo> saved = cities.getSelectCitys();
        // The new city is expected at the end of getSelectCitys(). An empty district makes the
        // string start with a slash, as in "/上海市/310100" for a city-level pick.
        CityInfo last = saved.get(saved.size() - 1);
        assertEquals(city, last.getDistrict() + "/" + last.getCity() + "/" + last.getCode());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing MainActivity instead of
        // stacking a second MainActivity on them.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
        idle(300);
        // Exactly one event must arrive: the new city's id followed by city_select.
        assertEquals(List.of(last.getCityId() + " city_select"), events);
    }

    @Test
    public void searchRefusesVagueNameAndAddsHighlightedResult() throws Exception {
        open();
        RecyclerView results = a.findViewById(R.id.iryn_wufo);
        search("市");
        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());

        search("海");
        assertEquals(View.VISIBLE, results.getVisibility());
        // With the seeded data, 海 gives four rows. Row 0 is 海淀区 under 北京市, and row 1 is 上海市, which
        // the click below adds.
        assertEquals(4, results.getAdapter().getItemCount());
        assertEquals("海淀区·北京市·北京市", text(results, 0));
        Spanned row = (Spanned) ((TextView) row(results, 0).findViewById(R.id.xvcwa_btenh)).getText();
        // The row text is 海淀区·北京市·北京市, so range 0–3 covers 海淀区 and range 4–7 the first 北京市. The
        // first span found in each range must be blue 0xFF5DA8FF and black 0xFF000000
        // respectively.
        assertEquals(0xFF5DA8FF, row.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(0xFF000000, row.getSpans(4, 7, ForegroundColorSpan.class)[0].getForegroundColor());

        row(results, 1).performClick();
        assertAddedAndHome("/上海市/310100");
    }

    @Test
    public void searchRefusesSavedCityAndEleventhCityThenBackGoesToManager() throws Exception {
        open();
        search("北京");
        // 北京 matches the seeded 北京市 at row 0, so adding it is refused as already saved.
        row(a.findViewById(R.id.iryn_wufo), 0).performClick();
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast());

        // i runs from 1 to 9, so nine cities, 城1/91 to 城9/99, join the seeded one for a total of
        // ten, the limit the next toast names.
        for (int i = 1; i < 10; i++) cities.insertCity(new CityInfo("城" + i, "9" + i));
        open();
        search("海");
        row(a.findViewById(R.id.iryn_wufo), 1).performClick();
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast());
        assertEquals(10, cities.getSelectCitys().size());

        a.onBackPressed();
        assertEquals(CityManageActivity.class.getName(), next());
        assertTrue(events.isEmpty());
    }

    @Test
    public void hotCityTabMarksSavedAndAddsTapped() throws Exception {
        open();
        RecyclerView grid = (RecyclerView) view(HotCityFragment.class, R.id.lzjs_vjaccqn_ymps);
        // There are nine hot cities. 北京市 at position 0 is selected because seed() saved it, 上海市 at
        // position 1 is not, and tapping 上海市 adds it.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("北京市", text(grid, 0));
        assertTrue(row(grid, 0).findViewById(R.id.xvcwa_btenh).isSelected());
        assertFalse(row(grid, 1).findViewById(R.id.xvcwa_btenh).isSelected());
        row(grid, 1).performClick();
        assertAddedAndHome("/上海市/310100");
    }

    @Test
    public void regionTabGoesProvinceCityDistrictBackOneLevelAndAdds() throws Exception {
        open();
        a.findViewById(R.id.qyid_ustkk).performClick();
        idle(300);
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.mvft_rlhke)).getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.gfvtfjo_bjky_glnpxy).getVisibility());
        RecyclerView grid = (RecyclerView) view(CitySelectFragment.class, R.id.lzjs_vjaccqn_ymps);
        TextView title = (TextView) view(CitySelectFragment.class, R.id.qvnybsq_bzwf_ulbdgu);
        assertEquals("广东", text(grid, 2));
        // The title stays GONE until a province is picked. Then 广东 gives 广东省、 and 深圳市 gives
        // 广东省、深圳市, while the grid goes down from provinces to cities and then to districts.
        assertEquals(View.GONE, title.getVisibility());

        row(grid, 2).performClick();
        assertEquals("广东省、", title.getText().toString());
        assertEquals("深圳市", text(grid, 1));
        Thread.sleep(1000);
        row(grid, 1).performClick();
        assertEquals("广东省、深圳市", title.getText().toString());
        assertEquals("南山区", text(grid, 2));
        // R.id.jqslcmy_ulanmr_wyxg steps back one level. The title returns to 广东省、 and the grid
        // again holds 广东's 2 cities, so the taps below re-enter 深圳市 and then pick 南山区.
        view(CitySelectFragment.class, R.id.jqslcmy_ulanmr_wyxg).performClick();
        assertEquals("广东省、", title.getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        Thread.sleep(1000);
        row(grid, 1).performClick();
        Thread.sleep(1000);
        row(grid, 2).performClick();
        assertAddedAndHome("南山区/深圳市/440305");
        // get(1) is the city just added after the seeded one, and it keeps the province chosen in
        // the picker.
        assertEquals("广东省", cities.getSelectCitys().get(1).getProvince());
    }

    @Test
    public void locateStoresLocationCityAndReturnsHome() throws Exception {
        // Everything locate needs is set before open(): permission, GPS enabled, a fix stamped
        // now, and Geo answering 广东省/深圳市/南山区.
        grantLocation();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Geo.at("广东省", "深圳市", "南山区");

        open();
        a.findViewById(R.id.oqvdveq_rhdp_rqetq).performClick();
        idle(100);
        assertNotNull(view(LocationStatusDialog.class, R.id.jazss_wtud));
        // Polls at most 20 times with idle(100), because the location city is stored some time
        // after the tap.
        for (int i = 0; i < 20 && cities.queryLocationCity() == null; i++) idle(100);
        assertEquals("南山区", text(a, R.id.qpruyyx_dmmdb));
        CityInfo here = cities.queryLocationCity();
        assertEquals("广东省/深圳市/南山区", here.getProvince() + "/" + here.getCity() + "/" + here.getDistrict());
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        idle(300);
        assertEquals(List.of(here.getCityId() + " city_select"), events);

        // A new fix for 福田区 that arrives after the screen is destroyed must not replace the stored
        // location city, which stays 南山区.
        Geo.at("广东省", "深圳市", "福田区");
        LocationHelper.getInstance().startLocation();
        idle(1000);
        assertNull("the closed screen is no longer told of the location", nextStarted());
        assertEquals("南山区", cities.queryLocationCity().getDistrict());
    }

    @Test
    public void locateAsksPermissionThenTellsGpsOffAndOffline() throws Exception {
        open();
        View locate = a.findViewById(R.id.oqvdveq_rhdp_rqetq);
        TextView label = a.findViewById(R.id.qpruyyx_dmmdb);
        // Without permission, the tap shows LocationNativeAdDialog. Tapping R.id.xbvz_rkvho_iadyee
        // in it declines, and the toast says automatic location was cancelled.
        locate.performClick();
        idle(200);
        view(LocationNativeAdDialog.class, R.id.xbvz_rkvho_iadyee).performClick();
        assertEquals("您已取消自动定位，请手动选择城市", ShadowToast.getTextOfLatestToast());

        grantLocation();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Permission is granted but every provider is off, so the label reads GPS未打开 and the toast
        // asks the user to turn on system location.
        for (String p : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(p, false);
        Thread.sleep(900);
        locate.performClick();
        idle(300);
        assertEquals("GPS未打开", label.getText().toString());
        assertEquals("请打开系统定位开关", ShadowToast.getTextOfLatestToast());
        view(LocationNativeAdDialog.class, R.id.oyztw_tmylqa).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        // With the network off, the label and the toast report no connection, and no location city
        // is stored.
        online(false);
        Thread.sleep(1100);
        idle(100);
        locate.performClick();
        idle(300);
        assertEquals("无网络连接", label.getText().toString());
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertNull(cities.queryLocationCity());

        c.pause().stop();
        Thread.sleep(1200);
        idle(100);
        assertTrue("the failure closes its status dialog after the screen is left",
                a.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LocationStatusDialog));
    }
}
