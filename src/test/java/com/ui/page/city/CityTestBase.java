/*
 * Base for the city screen tests. Each test registers on the default EventBus before it runs and
 * unregisters after it, so onCity records only the events posted during that test, in that test's
 * own list.
 */
package com.ui.page.city;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.bean.CityEvent;
import com.dmjfjf.cnckdkd.CityManager;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** City screens: the CityEvents the screens post (as "id action"), and rows of their lists. */
public abstract class CityTestBase extends AppTestBase {

    static final CityManager cities = CityManager.INSTANCE;
    final List<String> events = new ArrayList<>();

    @Subscribe
    public void onCity(CityEvent e) {
        // Each event becomes "code action", the same form assertAddedAndHome builds from
        // getCityId() and city_select.
        events.add(e.getCode() + " " + e.getAction());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Class name of the activity started last. */
    static String next() {
        return nextStarted().getComponent().getClassName();
    }

    static View row(RecyclerView rv, int pos) {
        // Lays the list out at 480×1600 first, because findViewHolderForAdapterPosition finds only
        // laid-out rows. A row beyond that size gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    static String text(RecyclerView rv, int pos) {
        return text(rv, pos, R.id.xvcwa_btenh);
    }
}
