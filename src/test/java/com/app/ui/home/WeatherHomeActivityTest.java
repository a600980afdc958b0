/*
 * Tests WeatherHomeActivity, the detail screen of the location city, using the Geo shadow for
 * place names and the server's weather JSON as expected values. rainAndCooling recomputes rain and
 * cooling days from the forecast array, and rainyPlace uses it to pick a province that has both.
 * opensDayList follows a count to RainForecastActivity and checks its list. Other tests cover the
 * chain of location dialogs through system settings, the GPS prompt across recreation, an offline
 * start, a short forecast and a server error.
 */
package com.app.ui.home;

import static com.app.ui.home.WeatherHomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.*;

import com.app.ui.location.dialog.*;
import com.dmjfjf.cnckdkd.CityManager;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.google.gson.*;
import com.ui.adapter.Forecast15Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** 15-day detail of the location city, its location flow, and the rain/cooling day lists it opens. */
@Config(shadows = AppTestBase.Geo.class)
public class WeatherHomeActivityTest extends AppTestBase {

    /** [rainy days from day 1, days from day 2 that are 3° or more below the day before]; day 0 is yesterday */
    public static List<List<JsonObject>> rainAndCooling(JsonArray fc) {
        List<JsonObject> rain = new ArrayList<>(), cool = new ArrayList<>();
        // Starting at 1 means day 0, yesterday, is never counted as rain.
        for (int i = 1; i < fc.size(); i++) {
            JsonObject d = fc.get(i).getAsJsonObject();
            if (s(d, "conditionDay").contains("雨")) rain.add(d);
            // i > 1 keeps the day before at day 1 or later. For example, tempDay 25 followed by 21
            // drops 4, which is 3 or more, so the 21° day counts as cooling; 25 followed by 23
            // does not.
            if (i > 1 && fc.get(i - 1).getAsJsonObject().get("tempDay").getAsInt() - d.get("tempDay").getAsInt() >= 3) cool.add(d);
        }
        // The pair is immutable; index 0 holds the rain days and index 1 the cooling days.
        return List.of(rain, cool);
    }

    /** A province whose coming days have both rain and cooling. */
    public static String rainyPlace() throws Exception {
        for (String p : new String[]{"上海市", "浙江省", "湖南省", "江西省", "湖北省", "安徽省", "江苏省", "四川省", "广东省"})
            if (!rainAndCooling(days(serverWeather(p, p, ""))).contains(List.of())) return p;
        throw new AssertionError("no place with rain and cooling");
    }

    /** Taps a count; the screen it opens lists those days under the location city's name. */
    public static void opensDayList(View count, List<JsonObject> days, String place) throws Exception {
        // The count view must start RainForecastActivity; the captured Intent is then replayed
        // into a real instance so that its extras drive the list.
        count.performClick();
        Intent i = nextStarted();
        assertEquals(RainForecastActivity.class.getName(), i.getComponent().getClassName());
        View rain = Robolectric.buildActivity(RainForecastActivity.class, i).setup().get().getWindow().getDecorView();
        idle(300);
        assertEquals(place, text(rain, R.id.iwwobet_bjtjpwy));
        // The row count must match the recomputed days exactly, and row 0 must show the first
        // matching day's daytime condition.
        assertEquals(days.size(), list(rain, R.id.lzjs_vjaccqn_ymps).getAdapter().getItemCount());
        View row = list(rain, R.id.lzjs_vjaccqn_ymps).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(s(days.get(0), "conditionDay"), text(row, R.id.oxja_ilurjd_mcwdq));
    }

    /** The 15-day list starts at today, selected; a tap selects only the tapped day. */
    public static void fifteenDays(View root) {
        Forecast15Adapter adapter = (Forecast15Adapter) list(root, R.id.lzjs_vjaccqn_ymps).getAdapter();
        // There are 16 rows. Checking the selected flag of every row after tapping row 2 proves
        // that the earlier selection of row 0 is cleared.
        assertEquals(16, adapter.getItemCount());
        assertTrue(adapter.getData().get(0).getSelected());
        list(root, R.id.lzjs_vjaccqn_ymps).findViewHolderForAdapterPosition(2).itemView.performClick();
        for (int k = 0; k < 16; k++) assertEquals(k == 2, adapter.getData().get(k).getSelected());
    }

    @Test
    public void locatedCityDetailOpensRainAndCoolingDays() throws Exception {
        String p = rainyPlace();
        // The location city is stored before the activity is built, so the screen loads it on
        // creation.
        CityManager.INSTANCE.updateLocation(city(p, p, ""));
        JsonObject data = serverWeather(p, p, "");
        View root = Robolectric.buildActivity(WeatherHomeActivity.class).setup().get().getWindow().getDecorView();
        idle(2000);
        assertEquals(p, text(root, R.id.iwwobet_bjtjpwy));
        assertEquals(cond(data), text(root, R.id.tfiqch_npliibq));
        String uv = null;
        // Walks every liveIndex group for code 21 and keeps the status of the last match. The
        // screen's field must equal it, or equal null if no entry has that code.
        for (var e : data.getAsJsonObject("mojiData").getAsJsonObject("liveIndex").entrySet())
            for (var x : e.getValue().getAsJsonArray()) if (x.getAsJsonObject().get("code").getAsInt() == 21) uv = s(x.getAsJsonObject(), "status");
        assertEquals(uv, text(root, R.id.zaexyjz_nemnwf));
        fifteenDays(root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.zadcqmk_oyanrjq).getVisibility());

        List<List<JsonObject>> rc = rainAndCooling(days(data));
        assertEquals(rc.get(0).size() + "天有雨", text(root, R.id.zrzot_hbbwjp_fbcberb));
        opensDayList(root.findViewById(R.id.zrzot_hbbwjp_fbcberb), rc.get(0), p);
        assertEquals(rc.get(1).size() + "天降温", text(root, R.id.fioa_oluf));
        opensDayList(root.findViewById(R.id.fioa_oluf), rc.get(1), p);
    }

    /**
     * Waits 300 ms so the dialog fragment is attached and its view created before the lookup.
     */
    static View dialogView(FragmentActivity a, Class<? extends Fragment> type) throws Exception {
        idle(300);
        return fragment(a, type).requireView();
    }

    @Test
    public void noCityLocatesViaSettings() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(WeatherHomeActivity.class).setup().get();
        View root = a.getWindow().getDecorView(), label = root.findViewById(R.id.iwwobet_bjtjpwy);
        assertEquals("位置获取失败", text(root, R.id.iwwobet_bjtjpwy));
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // With GPS off, tapping the failed-location label opens the ad dialog. Its button sends
        // the user to location source settings with request code 999.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        label.performClick();
        dialogView(a, LocationNativeAdDialog.class).findViewById(R.id.oyztw_tmylqa).performClick();
        IntentForResult gps = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());
        assertEquals(999, gps.requestCode);

        // GPS is switched on before the result arrives, so handling 999 moves on to the prompt
        // that opens app details with request code 1000.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(a).receiveResult(gps.intent, Activity.RESULT_OK, null);
        dialogView(a, LocationPromptDialog.class).findViewById(R.id.oyztw_tmylqa).performClick();
        IntentForResult app = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.intent.getAction());
        assertEquals(1000, app.requestCode);

        // A null province gives the fix no names, so the attempt after result 1000 ends in the
        // failure toast.
        locateAt(null, null, null);
        shadowOf(a).receiveResult(app.intent, Activity.RESULT_OK, null);
        idle(1000);
        assertEquals("定位失败，请稍后再试！", ShadowToast.getTextOfLatestToast());

        locateAt("广东省", "深圳市", "南山区");
        // The label was tapped earlier, so the double-tap guard must be let pass before this
        // second tap starts a real fix.
        again();
        label.performClick();
        idle(2000);
        assertEquals("南山区", CityManager.INSTANCE.queryLocationCity().getDistrict());
        assertEquals("南山区", text(root, R.id.iwwobet_bjtjpwy));
        assertEquals(cond(serverWeather("广东省", "深圳市", "南山区")), text(root, R.id.tfiqch_npliibq));
    }

    @Test
    public void gpsPromptSurvivesRecreation() throws Exception {
        ActivityController<WeatherHomeActivity> c = Robolectric.buildActivity(WeatherHomeActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        c.get().findViewById(R.id.iwwobet_bjtjpwy).performClick();
        dialogView(c.get(), LocationNativeAdDialog.class);
        // Recreation destroys and rebuilds the activity, and the dialog must come back with its
        // button present.
        c.recreate();
        assertNotNull(dialogView(c.get(), LocationNativeAdDialog.class).findViewById(R.id.oyztw_tmylqa));
    }

    @Test
    public void offlineShortForecastAndServerError() throws Exception {
        CityManager.INSTANCE.updateLocation(city("北京市", "北京市", ""));
        online(false);
        WeatherHomeActivity a = Robolectric.buildActivity(WeatherHomeActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // An offline start shows this view; after going online, tapping refresh reloads from the
        // server.
        assertEquals(View.VISIBLE, root.findViewById(R.id.sowwzvc_nywk_ovwy).getVisibility());
        online(true);
        root.findViewById(R.id.gzuop_madwvlr).performClick();
        idle(2000);
        JsonObject data = serverWeather("北京市", "北京市", "");
        assertEquals(cond(data), text(root, R.id.tfiqch_npliibq));
        // Eight forecast days give seven rows, one fewer than delivered, and both sections below
        // hide for a forecast this short.
        deliverShort(a.getMViewModel(), data, 8);
        assertEquals(7, list(root, R.id.lzjs_vjaccqn_ymps).getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.zadcqmk_oyanrjq).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bfiqfw_sucen).getVisibility());

        // A location with empty names makes the server answer an error, which refresh shows as a
        // toast. again() lets the second tap on the same refresh view through.
        CityManager.INSTANCE.updateLocation(city("", "", ""));
        again();
        root.findViewById(R.id.gzuop_madwvlr).performClick();
        idle(2000);
        assertEquals("服务异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
