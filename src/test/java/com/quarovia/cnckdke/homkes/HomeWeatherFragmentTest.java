package com.quarovia.cnckdke.homkes;

import static com.app.ui.home.WeatherHomeActivityTest.*;
import static com.app.ui.home.WeatherHomeTest.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dmjfjf.cnckdkd.CityManager;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** The fourth tab: weather of the location city, its 15-day list and rain/cooling days. */
public class HomeWeatherFragmentTest extends AppTestBase {

    static View openTab() throws Exception {
        FragmentActivity main = startMain();
        main.findViewById(R.id.tyem_tjfhk).performClick();
        idle(2000);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeWeatherFragment) return f.requireView();
        throw new AssertionError("fourth tab not shown");
    }

    @Test
    public void tabShowsLocationCityWeatherAndOpensRainAndCoolingDays() throws Exception {
        String p = rainyPlace();
        CityManager.INSTANCE.updateLocation(city(p, p, ""));
        JsonObject data = serverWeather(p, p, "");
        View root = openTab();
        assertEquals(p, text(root, R.id.iwwobet_bjtjpwy));
        assertEquals(cond(data), text(root, R.id.tfiqch_npliibq));
        fifteenDays(root);
        List<List<JsonObject>> rc = rainAndCooling(days(data));
        assertEquals(rc.get(0).size() + "天有雨", text(root, R.id.zrzot_hbbwjp_fbcberb));
        opensDayList(root.findViewById(R.id.zrzot_hbbwjp_fbcberb), rc.get(0), p);
        opensDayList(root.findViewById(R.id.fioa_oluf), rc.get(1), p);
    }
}
