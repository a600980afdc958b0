/*
 * Checks CityManageActivity against the city store from CityTestBase: how saved cities are listed,
 * opening one, edit mode (delete refusals, setting a default, drag to reorder), the events posted
 * on leaving, the entry buttons and the update check. Every test starts from seed's three cities:
 * Beijing as the location, then Shanghai and Guangzhou, the last with a district. open builds the
 * screen and idles so its rows exist. Events land in the base class's `events` list as "id name"
 * strings and are read after idling.
 */
package com.ui.page.city;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.app.weather.ui.FeedbackActivity;
import com.app.weather.ui.PermissionActivity;
import com.gm.weather.stargaze.R;
import com.ui.dialog.VersionDialog;
import com.wdghs.ebsnnd.CityInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** City management: list, open a city, edit (delete refusals, default, reorder), back events, entries, update check. */
public class CityManageActivityTest extends CityTestBase {

    ActivityController<CityManageActivity> c;
    CityManageActivity a;
    SwipeRecyclerView rv;

    @Before
    public void seed() {
        // The location city comes first, so it is row 0 in every test.
        cities.updateLocation(new CityInfo("北京市", "110100"));
        cities.insertCity(new CityInfo("上海市", "310100"));
        CityInfo gz = new CityInfo("广州市", "440106");
        // With a district set, the row shows the district instead of the city name.
        gz.setDistrict("天河区");
        cities.insertCity(gz);
    }

    private void open() throws Exception {
        c = Robolectric.buildActivity(CityManageActivity.class).setup();
        a = c.get();
        rv = a.findViewById(R.id.izdc_zqtkeam_vefcprg);
        idle(300);
    }

    private void click(int pos, int id) {
        row(rv, pos).findViewById(id).performClick();
    }

    private static List<String> saved() {
        List<String> names = new ArrayList<>();
        for (CityInfo c : cities.getSelectCitys()) names.add(c.getCity());
        return names;
    }

    @Test
    public void listShowsSavedCitiesAndTapOpensCity() throws Exception {
        // Index 1 is Shanghai: location first, then the inserted cities in order.
        CityInfo sh = cities.getSelectCitys().get(1);
        sh.setType(1);
        sh.setWeatherRange("20~28℃");
        cities.updateCityBean(sh, false);
        cities.updateCityBean(sh, true);
        open();
        assertEquals("北京市", text(rv, 0, R.id.wtqruw_wmgxqwx));
        assertEquals("天河区", text(rv, 2, R.id.wtqruw_wmgxqwx));
        assertEquals("20~28℃", text(rv, 1, R.id.jayisp_oizj_tncn));
        assertNotNull(((ImageView) row(rv, 1).findViewById(R.id.fbnxk_tnyohtb)).getDrawable());
        // Of rows 0 and 1, only the Shanghai row, updated above, is selected.
        assertTrue(row(rv, 1).isSelected());
        assertFalse(row(rv, 0).isSelected());
        // This view shows on the location row and is hidden on Shanghai's row.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.rtuvge_lzrb_qplij).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.rtuvge_lzrb_qplij).getVisibility());

        click(1, R.id.nccvok_asmdmmw);
        assertTrue(a.isFinishing());
        // Destroying before idling shows the "city_select" event is posted after the screen closes
        // and still arrives.
        c.pause().stop().destroy(); // the closed screen's delayed event still reaches home
        idle(300);
        assertEquals(List.of(sh.getCityId() + " city_select"), events);
    }

    @Test
    public void editDeletesWithRefusalsSetsDefaultAndBackJumpsToIt() throws Exception {
        open();
        a.findViewById(R.id.joxii_zccrxm_iidt).performClick();
        // Entering edit mode hides one bar and shows the one with the done button.
        assertEquals(View.GONE, a.findViewById(R.id.vvwclf_dojk_oiwaq).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.qbtki_nflpmjd).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.oktu_obqnz).getVisibility());
        // The location city starts as the default.
        assertEquals("已为默认城市", text(rv, 0, R.id.yoahm_cqxdf_dhyrdty));

        // The location city cannot be deleted even in edit mode.
        click(0, R.id.oktu_obqnz);
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast());
        click(1, R.id.yoahm_cqxdf_dhyrdty);
        // Setting Shanghai as default moves the label from row 0 to row 1.
        assertEquals("已为默认城市", text(rv, 1, R.id.yoahm_cqxdf_dhyrdty));
        assertEquals("设为默认城市", text(rv, 0, R.id.yoahm_cqxdf_dhyrdty));
        click(1, R.id.oktu_obqnz);
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast());
        click(2, R.id.oktu_obqnz);
        // Deleting Guangzhou removes it from both the adapter and the store.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(List.of("北京市", "上海市"), saved());

        CityInfo def = cities.getSelectCitys().get(1);
        assertTrue(def.isDefault());
        // Leaving through this button posts "city_select" with the default city's id.
        a.findViewById(R.id.hnhmjig_gpkpbx_lydvtgl).performClick();
        assertTrue(a.isFinishing());
        idle(300);
        assertEquals(List.of(def.getCityId() + " city_select"), events);
    }

    @Test
    public void lastCityCannotBeDeleted() throws Exception {
        CityInfo only = cities.getSelectCitys().get(2);
        only.setDefault(false);
        // Leaves a single city that is neither location nor default, so only the empty-list rule
        // can refuse its deletion.
        cities.setCitys(new ArrayList<>(List.of(only)));
        open();
        a.findViewById(R.id.joxii_zccrxm_iidt).performClick();
        click(0, R.id.oktu_obqnz);
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cities.getSelectCitys().size());
    }

    @Test
    public void dragReordersAndSavesButNotFirstRowThenBackRefreshesHome() throws Exception {
        open();
        a.findViewById(R.id.joxii_zccrxm_iidt).performClick();
        assertTrue(rv.isLongPressDragEnabled());
        row(rv, 0);
        // SwipeRecyclerView keeps its touch helper in a private field, read by reflection to call
        // the move listener directly instead of simulating a drag.
        Field f = SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        f.setAccessible(true);
        OnItemMoveListener move = ((DefaultItemTouchHelper) f.get(rv)).getOnItemMoveListener();
        // Moving a row onto position 0 is refused, so the location city stays first.
        assertFalse(move.onItemMove(rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0)));
        assertTrue(move.onItemMove(rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(2)));
        // The move is saved to the store at once, before edit mode ends.
        assertEquals(List.of("北京市", "广州市", "上海市"), saved());

        a.findViewById(R.id.qbtki_nflpmjd).performClick();
        assertFalse(rv.isLongPressDragEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.joxii_zccrxm_iidt).getVisibility());
        a.onBackPressed();
        idle(300);
        // Going back after a reorder posts "city_select_change" with id -1.
        assertEquals(List.of("-1 city_select_change"), events);
    }

    @Test
    public void entriesOpenSettingsFeedbackAndAddCity() throws Exception {
        open();
        a.findViewById(R.id.mggyw_oepu_tjjdzdt).performClick();
        assertEquals(PermissionActivity.class.getName(), next());
        a.findViewById(R.id.puct_amaxget_yntfcko).performClick();
        assertEquals(FeedbackActivity.class.getName(), next());
        a.onBackPressed();
        idle(300);
        // Going back with no edits posts nothing.
        assertTrue("no edit, no refresh", events.isEmpty());
        a.findViewById(R.id.vjguxqv_arvsg).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), add.getComponent().getClassName());
        // Add city opens CitySelectActivity with keyType 1.
        assertEquals(1, add.getIntExtra("keyType", -1));
    }

    @Test
    public void updateCheckSaysLatestThenOffersNewerVersion() throws Exception {
        open();
        a.findViewById(R.id.kuuwisk_ecfc_qqrln).performClick();
        // The update check runs asynchronously; 1.5 s of idling lets its answer arrive.
        idle(1500);
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Sets a newer version on the test server so the next check finds one.
        http("POST", "/debug/version?versionId=9.9.9&versionBody=new");
        Thread.sleep(900);
        a.findViewById(R.id.kuuwisk_ecfc_qqrln).performClick();
        idle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof VersionDialog && d.isShowing());
        // The title puts "V" before the server's versionId.
        assertEquals("发现新版本 V9.9.9", text(d, R.id.c_version_title));
        assertEquals("new", text(d, R.id.c_version_body));
        d.findViewById(R.id.c_version_download).performClick();
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());
        // Tapping download shows a toast and dismisses the dialog.
        assertFalse(d.isShowing());
    }
}
