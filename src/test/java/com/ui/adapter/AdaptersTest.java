/*
 * Checks that AirQualityAdapter, IndexAdapter and SimpleCardAdapter put each item's texts and art
 * into the right views. show sets up a fresh bare Activity holding a RecyclerView, hands it the
 * items and idles the looper so the rows are laid out before they are read. Art is compared by
 * drawable ConstantState, not by Drawable instance.
 */
package com.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.data.bean.AirQualityItem;
import com.data.bean.IndexItem;
import com.data.bean.SimpleCardItem;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The air-quality, index and card adapters show their items' texts and pictures in a list. */
public class AdaptersTest extends AppTestBase {

    /**
     * Replaced on every show call; assertSameArt reads resources from the latest one.
     */
    private Activity host;

    private <T> RecyclerView show(BaseQuickAdapter<T, ?> adapter, List<T> items) {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // The items are set after the adapter is attached; the idle then lets layout create the
        // holders that the lookups need.
        adapter.setNewInstance(items);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(RecyclerView list, int pos, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static View view(RecyclerView list, int pos, int id) {
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private void assertSameArt(int res, Drawable shown) {
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // view shows that resource.
        assertEquals(host.getResources().getDrawable(res).getConstantState(), shown.getConstantState());
    }

    @Test
    public void airQualityRowsShowNamesValuesAndStatusColour() {
        RecyclerView list = show(new AirQualityAdapter(), Arrays.asList(
                new AirQualityItem("PM2.5", "细颗粒物", 35, "优"),
                new AirQualityItem("O3", "臭氧", 160, "轻度污染"),
                new AirQualityItem("CO", "一氧化碳", 0, "")));
        assertEquals("PM2.5", text(list, 0, R.id.psck_uiekr));
        assertEquals("细颗粒物", text(list, 0, R.id.htqqr_avlbvf_tignfm));
        assertEquals("35", text(list, 0, R.id.cyrtbnj_jeobp_iqpcgh));
        assertEquals("160", text(list, 1, R.id.cyrtbnj_jeobp_iqpcgh));
        // "优" and "轻度污染" map to different background drawables.
        assertSameArt(R.drawable.wgxroiu_evhrsv_nqwlyo, view(list, 0, R.id.rjxolfx_rzhxnk_saof).getBackground());
        assertSameArt(R.drawable.feldzsh_dlmrf_gdposx, view(list, 1, R.id.rjxolfx_rzhxnk_saof).getBackground());
        // An empty status string leaves the background unset rather than picking a default.
        assertNull("unknown status: no colour", view(list, 2, R.id.rjxolfx_rzhxnk_saof).getBackground());
    }

    @Test
    public void indexAndCardItemsShowTextsAndArt() {
        RecyclerView index = show(new IndexAdapter(), Arrays.asList(
                new IndexItem("穿衣", "较舒适", R.drawable.zdugr_hehts_psnje)));
        assertEquals("穿衣", text(index, 0, R.id.psck_uiekr));
        assertEquals("较舒适", text(index, 0, R.id.bkcssfu_sivstv_rxzygix));
        // The item's drawable id is used as the view's background.
        assertSameArt(R.drawable.zdugr_hehts_psnje, view(index, 0, R.id.rvjtk_ybgrvig_suzhz).getBackground());

        RecyclerView cards = show(new SimpleCardAdapter(), Arrays.asList(
                new SimpleCardItem("紫外线", "中等，注意防晒", R.drawable.wiew_qweq)));
        assertEquals("紫外线", text(cards, 0, R.id.djqwtae_bxhoqsq_wlvg));
        assertEquals("中等，注意防晒", text(cards, 0, R.id.ddto_haurrtw_nesjje));
        // The card's art is the ImageView's image, not its background.
        assertSameArt(R.drawable.wiew_qweq, ((ImageView) view(cards, 0, R.id.ptknrd_qwqb_zhiad)).getDrawable());
    }
}
