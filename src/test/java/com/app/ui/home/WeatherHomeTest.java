/*
 * Tests the weather tab of MainActivity, where WeatherHomeFragment pages the CityManager cities
 * through a ViewPager of CityWeatherFragment pages. Each page is filled from the StubServer's
 * weather for its city. Static helpers build CityInfo rows, set a GPS fix whose names come from
 * the Geo shadow, fetch the server's JSON as expected values, and push a cut-down response into a
 * page's view model. The tests cover page contents, what is saved back to CityManager, the empty
 * state, EventBus city events, the location city, placeholders, and taps.
 */
package com.app.ui.home;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.location.*;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.weather.web.WebActivity;
import com.data.bean.CityEvent;
import com.dmjfjf.cnckdkd.CityManager;
import com.dmjfjf.cnckdkd.LocationHelper;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.google.gson.*;
import com.mxjcjd.wpdkkdk.WeatherViewModel;
import com.quarovia.cnckdke.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.ui.page.city.CityManageActivity;
import com.wdghs.ebsnnd.CityInfo;
import com.wdghs.ebsnnd.wejdkfd.MojiResponse;
import com.widget.dialog.LiveIndexDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.net.URLEncoder;
import java.util.*;

/** Weather tab: the city pager and its city pages, against the stand-in server's weather. */
@Config(shadows = AppTestBase.Geo.class)
public class WeatherHomeTest extends AppTestBase {

    public static CityInfo city(String province, String city, String district) {
        // The second constructor argument is "0" for every row built here; province and district
        // are then set on top.
        CityInfo c = new CityInfo(city, "0");
        c.setProvince(province);
        c.setDistrict(district);
        return c;
    }

    /** Location permitted, GPS on with a fix that the geocoder names (or not, for a null province). */
    public static void locateAt(String province, String city, String district) {
        grantLocation();
        ShadowLocationManager lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A Location with no coordinates is enough here, because only a last known fix is needed;
        // the names it resolves to come from Geo.at.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        Geo.at(province, city, district);
    }

    public static JsonObject serverWeather(String province, String city, String area) throws Exception {
        // Each part is URL-encoded as UTF-8 because the names are Chinese; an empty string still
        // sends its key with an empty value.
        String q = "province=" + URLEncoder.encode(province, UTF_8) + "&city=" + URLEncoder.encode(city, UTF_8)
                + "&area=" + URLEncoder.encode(area, UTF_8);
        // Returns only the "data" object of the response body; the other helpers read mojiData
        // from it.
        return JsonParser.parseString(http("POST", "/weather/info?" + q)).getAsJsonObject().getAsJsonObject("data");
    }

    public static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    public static JsonArray days(JsonObject data) {
        return data.getAsJsonObject("mojiData").getAsJsonArray("forecast");
    }

    public static String cond(JsonObject data) {
        JsonObject c = data.getAsJsonObject("mojiData").getAsJsonObject("condition");
        // Joins condition and tips with " | ", the same text a page shows in its condition field.
        return s(c, "condition") + " | " + s(c, "tips");
    }

    /** The server's answer cut to its first n forecast days, delivered as the screen's view model does. */
    @SuppressWarnings("unchecked")
    public static void deliverShort(WeatherViewModel vm, JsonObject data, int n) {
        MojiResponse r = new Gson().fromJson(data, MojiResponse.class);
        // The subList is copied into a new ArrayList rather than kept as a view of the parsed
        // list. For example, n = 3 keeps days 0 to 2, yesterday included.
        r.getMojiData().setForecast(new ArrayList<>(r.getMojiData().getForecast().subList(0, n)));
        ((MutableLiveData<Object>) vm.getWeather()).setValue(r);
    }

    /** The page counts rain and cooling over the coming days, yesterday (day 0) left out. */
    static void assertRainAndCooling(View page, JsonArray fc) {
        List<List<JsonObject>> rc = WeatherHomeActivityTest.rainAndCooling(fc);
        assertEquals(rc.get(0).size() + "天有雨", text(page, R.id.furref_voobg));
        assertEquals(rc.get(1).size() + "天降温", text(page, R.id.izxkg_xkyzgc));
    }

    public static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** Lets ClickUtils' double-tap guard pass before the same view is tapped again. */
    public static void again() throws InterruptedException {
        // Sleeps 850 ms of real time, then idles 900 ms, so both the wall clock and the looper
        // clock move past the gap between taps.
        Thread.sleep(850);
        idle(900);
    }

    static WeatherHomeFragment tab(FragmentActivity main) {
        return fragment(main, WeatherHomeFragment.class);
    }

    static ViewPager pager(WeatherHomeFragment home) {
        return home.requireView().findViewById(R.id.qwlqr_mffi_nbwbebd);
    }

    static CityWeatherFragment page(WeatherHomeFragment home, int i) {
        // Asks the pager's own adapter for the page at position i, so the test reads the page the
        // pager holds.
        return (CityWeatherFragment) pager(home).getAdapter().instantiateItem(pager(home), i);
    }

    static String title(WeatherHomeFragment home) {
        return text(home.requireView(), R.id.efnfl_bnkuzg);
    }

    @Test
    public void pagesShowServerWeatherAndSaveIt() throws Exception {
        CityManager.INSTANCE.insertCity(city("北京市", "北京市", ""));
        CityManager.INSTANCE.insertCity(city("上海市", "上海市", "浦东新区"));
        ActivityController<MainActivity> main = startMain(3000);
        WeatherHomeFragment home = tab(main.get());
        assertEquals("北京市", title(home));
        View v = page(home, 0).requireView();
        JsonObject data = serverWeather("北京市", "北京市", "");
        JsonArray fc = days(data);
        assertEquals(cond(data), text(v, R.id.dodw_qoxmkb));
        JsonObject d1 = fc.get(1).getAsJsonObject();
        // Low and high are the smaller and larger of the day and night temperatures of day 1, the
        // first day after yesterday. For example, tempDay 20 and tempNight 12 give "12°/20°" on
        // the page and "12~20°" in the saved city.
        int lo = Math.min(d1.get("tempDay").getAsInt(), d1.get("tempNight").getAsInt());
        int hi = Math.max(d1.get("tempDay").getAsInt(), d1.get("tempNight").getAsInt());
        assertEquals(s(d1, "conditionDay"), text(v, R.id.pmmtxxp_udglpcr));
        assertEquals(lo + "°/" + hi + "°", text(v, R.id.unoutx_aefo));
        assertRainAndCooling(v, fc);
        assertEquals(15, list(v, R.id.vnbalb_bxyoq).getAdapter().getItemCount());

        // Yesterday is made rainy and 10° warmer than day 1. If day 0 were counted, the rain count
        // would rise by one and day 1 would become a cooling day. Unchanged counts after the full
        // redelivery therefore show that the page ignores day 0.
        JsonObject wetYesterday = fc.get(0).getAsJsonObject();
        wetYesterday.addProperty("conditionDay", "大雨");
        wetYesterday.addProperty("tempDay", String.valueOf(d1.get("tempDay").getAsInt() + 10));
        deliverShort(page(home, 0).getMViewModel(), data, fc.size());
        assertRainAndCooling(v, fc);

        // Loading the page writes the range and the condition icon id into the first selected
        // city.
        CityInfo saved = CityManager.INSTANCE.getSelectCitys().get(0);
        assertEquals(lo + "~" + hi + "°", saved.getWeatherRange());
        assertEquals(data.getAsJsonObject("mojiData").getAsJsonObject("condition").get("icon").getAsInt(), saved.getIconId());
        pager(home).setCurrentItem(1);
        idle(1500);
        assertEquals("浦东新区", title(home));

        // Marking city 1 and posting city_select_change makes the notification title show that
        // city's district.
        CityManager.INSTANCE.updateCity(CityManager.INSTANCE.getSelectCitys().get(1));
        EventBus.getDefault().post(new CityEvent(0, "city_select_change"));
        idle(2000);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("浦东新区", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

        // Once the main screen is destroyed, a new location fix must no longer be stored as the
        // location city.
        main.pause().stop().destroy();
        locateAt("广东省", "深圳市", "南山区");
        LocationHelper.getInstance().startLocation();
        idle(1000);
        assertNull("the closed weather tab is no longer told of the location", CityManager.INSTANCE.queryLocationCity());
    }

    @Test
    public void emptyListPromptsToAddCity() throws Exception {
        WeatherHomeFragment home = tab(startMain(3000).get());
        assertEquals("点击添加城市", title(home));
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.ofeki_bmvdu_irjtx).getVisibility());
        assertEquals(0, pager(home).getAdapter().getCount());
    }

    @Test
    public void locationCityEventsAndHeaderLinks() throws Exception {
        locateAt("广东省", "深圳市", "南山区");
        CityManager.INSTANCE.insertCity(city("北京市", "北京市", ""));
        FragmentActivity main = startMain(3000).get();
        WeatherHomeFragment home = tab(main);
        List<CityInfo> cities = CityManager.INSTANCE.getSelectCitys();
        // The fix becomes a location city at index 0, ahead of the city inserted afterwards, so
        // the pager has two pages.
        assertTrue(cities.get(0).isLocation());
        assertEquals("南山区", title(home));
        assertEquals(2, pager(home).getAdapter().getCount());

        // city_select carries a cityId and moves the pager to that city; city_select_change with 0
        // then moves it back to the first page.
        EventBus.getDefault().post(new CityEvent(cities.get(1).getCityId(), "city_select"));
        idle(1000);
        assertEquals(1, pager(home).getCurrentItem());
        assertEquals("北京市", title(home));
        EventBus.getDefault().post(new CityEvent(0, "city_select_change"));
        idle(1000);
        assertEquals(0, pager(home).getCurrentItem());

        // Changing the stored location and posting city_location leaves the title as it was. The
        // new district appears only after the two header taps.
        CityManager.INSTANCE.updateLocation(city("广东省", "深圳市", "福田区"));
        EventBus.getDefault().post(new CityEvent(-1, "city_location"));
        idle(500);
        assertEquals("南山区", title(home));
        main.findViewById(R.id.tyem_tjfhk).performClick();
        idle(500);
        main.findViewById(R.id.moiig_iruhrr_qtqegx).performClick();
        idle(1500);
        assertEquals("福田区", title(home));

        home.requireView().findViewById(R.id.hskbt_hnyeroo_lvbm).performClick();
        assertEquals(CityManageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening city management marks the first city as the one currently shown.
        assertTrue(CityManager.INSTANCE.getSelectCitys().get(0).isCurrentShow());
        home.requireView().findViewById(R.id.rewx_sqrmge_vrwhay).performClick();
        assertTrue(nextStarted().getStringExtra(WebActivity.EXTRA_URL).contains("beian.miit.gov.cn"));
    }

    @Test
    public void pagePlaceholders() throws Exception {
        CityManager.INSTANCE.insertCity(city("北京市", "北京市", ""));
        // A city with empty names is refused by the server, which gives page 1 the out-of-service
        // text.
        CityManager.INSTANCE.insertCity(city("", "", ""));
        online(false);
        FragmentActivity main = startMain(3000).get();
        WeatherHomeFragment home = tab(main);
        View v = page(home, 0).requireView();
        // An offline start shows the no-network placeholder and toast; the refresh view reloads
        // once online.
        assertEquals("当前网络不可用 试试看刷新页面", text(v, R.id.qarem_zojhcl));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

        online(true);
        v.findViewById(R.id.gzuop_madwvlr).performClick();
        idle(2000);
        assertEquals(View.GONE, v.findViewById(R.id.ofeki_bmvdu_irjtx).getVisibility());
        JsonObject data = serverWeather("北京市", "北京市", "");
        assertEquals(cond(data), text(v, R.id.dodw_qoxmkb));

        String outOfService = "抱歉，该地区不在服务范围内，请重新选择地区";
        View refused = page(home, 1).requireView();
        refused.findViewById(R.id.gzuop_madwvlr).performClick();
        idle(2000);
        assertEquals(outOfService, text(refused, R.id.qarem_zojhcl));

        // A three-day forecast gets the same treatment as a refusal: the page shows the
        // out-of-service text and the placeholder again.
        deliverShort(page(home, 0).getMViewModel(), data, 3);
        assertEquals(outOfService, text(v, R.id.qarem_zojhcl));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ofeki_bmvdu_irjtx).getVisibility());

        // A page built with TYPE_DEFAULT and no city shows the add-city hint instead of weather.
        CityWeatherFragment none = CityWeatherFragment.Companion.getInstance(CityWeatherFragment.TYPE_DEFAULT, null);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, none).commitNow();
        assertEquals("点击左上角添加城市吧～", text(none.requireView(), R.id.qarem_zojhcl));
    }

    @Test
    public void pageTapsAndRefresh() throws Exception {
        CityManager.INSTANCE.insertCity(city("北京市", "北京市", ""));
        FragmentActivity main = startMain(3000).get();
        View v = page(tab(main), 0).requireView();
        // Expected status of the first tile: element 0 of the first liveIndex group. This relies
        // on Gson's JsonObject keeping insertion order.
        JsonObject index = serverWeather("北京市", "北京市", "").getAsJsonObject("mojiData").getAsJsonObject("liveIndex")
                .entrySet().iterator().next().getValue().getAsJsonArray().get(0).getAsJsonObject();

        list(v, R.id.kvqb_ydraft).findViewHolderForAdapterPosition(0).itemView.performClick();
        LiveIndexDialog dialog = (LiveIndexDialog) ShadowDialog.getLatestDialog();
        assertEquals(s(index, "status"), text(dialog, R.id.b_live_status));
        dialog.dismiss();

        RecyclerView days = list(v, R.id.vnbalb_bxyoq);
        // Row 1 of the day list opens WeatherHomeActivity.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(WeatherHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Scrolling far past the end reaches the last position, after which the third dot must
        // show R.drawable.ahpsc_dxsj.
        days.scrollBy(100000, 0);
        idle(300);
        ImageView lastDot = (ImageView) ((LinearLayout) v.findViewById(R.id.nvuux_bxqubos_mbhk)).getChildAt(2);
        assertEquals(R.drawable.ahpsc_dxsj, shadowOf(lastDot.getDrawable()).getCreatedFromResId());

        SmartRefreshLayout refresh = v.findViewById(R.id.qgilsc_dkvwnjn_oaburm);
        List<RefreshState> states = new ArrayList<>();
        // Records every state the layout passes through. By the end of idle(3000) it is back to
        // None, so Refreshing would otherwise go unseen.
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState old, RefreshState now) {
                states.add(now);
            }
        });
        refresh.autoRefresh();
        idle(3000);
        assertTrue(states.contains(RefreshState.Refreshing));
        assertEquals(RefreshState.None, refresh.getState());

        v.findViewById(R.id.hmsw_beian_link).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        v.findViewById(R.id.rewx_sqrmge_vrwhay).performClick();
        idle(500);
        // This tap switches MainActivity's tab, which the test sees as another bottom view
        // becoming selected.
        assertTrue(main.findViewById(R.id.ytrozfj_wbge).isSelected());
    }
}
