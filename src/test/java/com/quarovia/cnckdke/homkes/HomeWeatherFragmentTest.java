/*
 * Checks the fourth tab against the server's weather for a rainy location city, using fixtures and
 * assertions shared with the weather home tests. The location is set before MainActivity starts.
 */
package com.quarovia.cnckdke.homkes;

import static com.app.ui.home.WeatherHomeActivityTest.*;
import static com.app.ui.home.WeatherHomeTest.*;
import static org.junit.Assert.*;

import android.view.View;

import com.dmjfjf.cnckdkd.CityManager;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** The fourth tab: weather of the location city, its 15-day list and rain/cooling days. */
public class HomeWeatherFragmentTest extends AppTestBase {

    @Test
    public void tabShowsLocationCityWeatherAndOpensRainAndCoolingDays() throws Exception {
        String p = rainyPlace();
        CityManager.INSTANCE.updateLocation(city(p, p, ""));
        JsonObject data = serverWeather(p, p, "");
        View root = openTab(startMain(3000).get(), R.id.tyem_tjfhk, HomeWeatherFragment.class, 2000);
        assertEquals(p, text(root, R.id.iwwobet_bjtjpwy));
        assertEquals(cond(data), text(root, R.id.tfiqch_npliibq));
        fifteenDays(root);
        // The first list is the rain days and feeds the count label; the second is the cooling
        // days. Each list is what its entry must open.
        List<List<JsonObject>> rc = rainAndCooling(days(data));
        assertEquals(rc.get(0).size() + "天有雨", text(root, R.id.zrzot_hbbwjp_fbcberb));
        opensDayList(root.findViewById(R.id.zrzot_hbbwjp_fbcberb), rc.get(0), p);
        opensDayList(root.findViewById(R.id.fioa_oluf), rc.get(1), p);
    }
}
