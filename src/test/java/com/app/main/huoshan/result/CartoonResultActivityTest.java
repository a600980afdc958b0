/*
 * Drives CartoonResultActivity through Robolectric and checks what it shows and what it saves. Its
 * Intent carries the effect type, one or two source photos and a target age. The open helper seeds
 * the "templates" list with one old path and writes a source photo. It then builds the activity
 * and lets the request to the StubServer run. The failure test stops the server around open and
 * restarts it in a finally block, so later tests still reach it.
 */
package com.app.main.huoshan.result;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.*;

import com.app.main.huoshan.AppConfig;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.quarovia.cnckdke.huoshnm.camdfe.PhotoEditActivityTest;
import com.quarovia.cnckdke.huoshnm.dlodjf.ContextAdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

import stubserver.StubServer;

/** One effect's result from the photo-effect service (or the type-23 scores), saved into the templates list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonResultActivityTest extends AppTestBase {

    /**
     * Path of the source photo written by the latest open call; the age test compares the result
     * bitmap against the file decoded from this path.
     */
    private String src;

    /**
     * Each call resets "templates" to exactly one entry, so a test that opens twice starts its
     * second screen from the same list. The loading dialog is asserted before idle(3000), while
     * the request is still pending; the returned activity has already had that time to finish or
     * fail.
     */
    private CartoonResultActivity open(int type, String second) throws Exception {
        AppConfig.getInstance().setDataList("templates", Arrays.asList("/old.jpg"));
        // The photo name includes the type, so different types write different files, each filled
        // with the given color.
        src = PhotoEditActivityTest.photo("p" + type, 0xFF88AA44);
        CartoonResultActivity act = Robolectric.buildActivity(CartoonResultActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), CartoonResultActivity.class).putExtra("type", type).putExtra("imageUri", src)
                .putExtra("imageUri_one", second).putExtra("target_age", 5)).setup().get();
        assertTrue("loading while the service works", ShadowDialog.getLatestDialog().isShowing());
        idle(3000);
        return act;
    }

    @Test
    public void ageEffectShowsResultAndSavesToTemplates() throws Exception {
        CartoonResultActivity act = open(4, null);
        assertEquals("5岁的你", text(act, R.id.didw_uftq));
        assertEquals(View.VISIBLE, act.findViewById(R.id.didw_uftq).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The result must differ from the source pixels, which shows the service answer replaced
        // the photo instead of the screen echoing its input.
        assertFalse("the photo changed", act.getBitmap().sameAs(BitmapFactory.decodeFile(src)));
        assertNotNull(((ImageView) act.findViewById(R.id.hobp_cfywmn)).getDrawable());

        act.findViewById(R.id.zdfs_mfztj).performClick();
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast());
        List<Object> templates = AppConfig.getInstance().getDataList("templates");
        // Index 0 holds the new save, a real non-empty file; the next check expects the seeded
        // "/old.jpg" to have moved to index 1.
        assertTrue("newest first", new File((String) templates.get(0)).length() > 0);
        assertEquals(Arrays.asList(templates.get(0), "/old.jpg"), templates);
        assertTrue(act.isFinishing());
    }

    @Test
    public void fusionAndScoreTypes() throws Exception {
        // Type 7 takes a second photo through imageUri_one, and the age label stays hidden for it.
        CartoonResultActivity act = open(7, PhotoEditActivityTest.photo("other", 0xFFFF0000));
        assertEquals(View.GONE, act.findViewById(R.id.didw_uftq).getVisibility());
        assertNotNull("fusion of both photos", act.getBitmap());

        act = open(23, null);
        assertEquals(View.VISIBLE, act.findViewById(R.id.qcuh_fdkphu_mnflu).getVisibility());
        // Each of the four score fields must read like 87.45: one to three digits, a dot, then
        // exactly two digits.
        for (int id : new int[]{R.id.fvqz_yxnlr, R.id.pmqfjqt_mehrg, R.id.wraiov_jvcffrc, R.id.xbeyd_savc}) {
            assertTrue(text(act, id), text(act, id).matches("\\d{1,3}\\.\\d\\d"));
        }
        // For the score type the save button reads as done and only closes the screen; nothing is
        // asserted about templates here.
        assertEquals("完成", text(act, R.id.zdfs_mfztj));
        act.findViewById(R.id.zdfs_mfztj).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void serviceFailureShowsDialogAndNothingToSave() throws Exception {
        // With the server down the request fails. The finally block restarts it on DEFAULT_PORT
        // even when open throws, so later tests are unaffected.
        StubServer.stop();
        CartoonResultActivity act;
        try {
            act = open(3, null);
        } finally {
            StubServer.start(StubServer.DEFAULT_PORT);
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof ContextAdDialog && failed.isShowing());
        act.findViewById(R.id.zdfs_mfztj).performClick();
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast());
        // Only the seeded "/old.jpg" remains after the failed save, and the screen stays open.
        assertEquals(1, AppConfig.getInstance().getDataList("templates").size());
        assertFalse(act.isFinishing());
    }
}
