/*
 * Checks that WeatherLoadMoreView, set as the load-more footer of a BRVAH adapter, shows one state
 * view at a time and switches it as the load-more state changes. The test hosts a RecyclerView in
 * a bare activity, fills it with three items and reads the footer, which is the last adapter
 * position, after running the main looper each time. A tap on the footer must request more and
 * show loading; loadMoreFail and loadMoreEnd then switch it to their own views.
 */
package com.belvafen.cncjfkkd.loadmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** A BRVAH list footer from WeatherLoadMoreView shows the view of each load-more state as the user taps it. */
public class WeatherLoadMoreViewTest extends AppTestBase {

    /**
     * A minimal adapter; implementing LoadMoreModule is what gives it a load-more module and
     * footer.
     */
    static class Adapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        Adapter() { super(android.R.layout.simple_list_item_1); }
        @Override protected void convert(BaseViewHolder holder, String item) { holder.setText(android.R.id.text1, item); }
    }

    private RecyclerView list;
    private Adapter adapter;

    /** The single visible child of the footer row, after the list has laid out. */
    private View footerShown() {
        // Runs pending main-thread work so the list has laid out and the footer shows the latest
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup footer = footer();
        View shown = null;
        for (int i = 0; i < footer.getChildCount(); i++)
            if (footer.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails here, so exactly one state view may show at a time.
                assertEquals("one state view at a time", null, shown);
                shown = footer.getChildAt(i);
            }
        // null when no child is visible.
        return shown;
    }

    private ViewGroup footer() {
        // Needs the footer to be laid out; its holder sits at the last adapter position, after the
        // three items.
        return (ViewGroup) list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
    }

    @Test
    public void footerFollowsLoadMoreStates() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        adapter = new Adapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        more.setLoadMoreView(new WeatherLoadMoreView());
        // With auto-load off, the footer waits in its first state and the listener fires only on a
        // tap.
        more.setAutoLoadMore(false);
        // A one-element array lets the lambda count the load requests.
        int[] asked = {0};
        more.setOnLoadMoreListener(() -> asked[0]++);
        list.setAdapter(adapter);
        // Attaching the list to the activity lets it lay out, so footer() can find the holder.
        host.setContentView(list);
        adapter.setList(Arrays.asList("晴", "多云", "小雨"));

        assertEquals(R.id.hpsi_kewmlm, footerShown().getId());
        // The tap asks for more once and moves the footer into its loading view.
        footer().performClick();
        assertEquals(R.id.hvneiz_wdoo, footerShown().getId());
        assertEquals(1, asked[0]);
        more.loadMoreFail();
        assertEquals(R.id.hbaw_wsyrh_wyae, footerShown().getId());
        more.loadMoreEnd();
        assertEquals(R.id.bprwip_karfwtw, footerShown().getId());
    }
}
