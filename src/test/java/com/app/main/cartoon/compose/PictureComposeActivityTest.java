/*
 * Each test opens the compose screen on a freshly written test photo with type 1, then taps among
 * the six style views. Each tap is checked against the six selection marks and returns the bitmap
 * the activity holds for that style. The first test checks that styles 1 to 5 each yield a changed
 * image, that results are cached, and that saving registers a file and shows an ad dialog whose
 * view finishes the screen. The second stops the stub server to check the failure dialog, the
 * failure toast, and that the original can still be saved.
 */
package com.app.main.cartoon.compose;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.quarovia.cnckdke.huoshnm.camdfe.PhotoEditActivityTest;
import com.quarovia.cnckdke.huoshnm.dlodjf.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;

import stubserver.StubServer;

/** Cartoon-face styles: each style's image from the photo-effect service, cached, saved to the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureComposeActivityTest extends AppTestBase {

    /**
     * Style views and their selection marks, paired by index. Index 0 has no stored bitmap, so
     * style returns null for it.
     */
    private static final int[] STYLES = {R.id.gpwxunn_kahr_zqsysa, R.id.zezo_qqvmci, R.id.ucjvij_wrnsqdk_illga,
            R.id.lxdfo_gtfoqo_zgdalo, R.id.pbtdpvx_dmvy, R.id.jwfinje_eltzzj_dauew};
    private static final int[] MARKS = {R.id.eqfaxp_wdpvw_bstebd, R.id.rxqjalj_sapuaa, R.id.gezxnly_gzqi,
            R.id.rqpvr_cwmgcux, R.id.kggtfkx_tmjf, R.id.nknk_loox};
    private String src;

    private PictureComposeActivity open() throws Exception {
        // Kept in src so the tests can compare results with the decoded original.
        src = PhotoEditActivityTest.photo("face", 0xFF3366CC);
        return Robolectric.buildActivity(PictureComposeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PictureComposeActivity.class).putExtra("type", 1).putExtra("imageUri", src)).setup().get();
    }

    private Bitmap style(PictureComposeActivity act, int n) throws Exception {
        act.findViewById(STYLES[n]).performClick();
        idle(3000);
        // Only the mark of the tapped style may be visible. For example, tapping 2 leaves marks 0,
        // 1, 3, 4 and 5 hidden.
        for (int k = 0; k < 6; k++) assertEquals(k == n, act.findViewById(MARKS[k]).getVisibility() == View.VISIBLE);
        return new Bitmap[]{null, act.getBitmap1(), act.getBitmap2(), act.getBitmap3(), act.getBitmap4(), act.getBitmap5()}[n];
    }

    private void save(PictureComposeActivity act) {
        act.findViewById(R.id.dvxx_umtttou_mlqqjch).performClick();
    }

    /** Saved files handed to the media scanner. */
    private static int gallery() {
        int n = 0;
        // Empty files are skipped, so only images that were actually written are counted.
        for (String p : ShadowMediaScannerConnection.getSavedPaths()) if (new File(p).length() > 0) n++;
        return n;
    }

    @Test
    public void everyStyleShowsServiceImageCachedAndSaved() throws Exception {
        PictureComposeActivity act = open();
        Bitmap original = BitmapFactory.decodeFile(src);
        Bitmap[] got = new Bitmap[6];
        for (int n = 1; n <= 5; n++) {
            got[n] = style(act, n);
            assertFalse("style " + n + " changes the photo", got[n] == null || got[n].sameAs(original));
            assertNotNull(((ImageView) act.findViewById(R.id.pxopufo_ulcuw)).getDrawable());
            // No dialog is left showing once a style has loaded.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(got[1].sameAs(got[3]));
        // assertSame needs the identical Bitmap object, which holds only if the second tap reuses
        // the first result.
        assertSame("cached, not asked again", got[1], style(act, 1));

        save(act);
        assertEquals("registered in the gallery", 1, gallery());
        Dialog saved = ShadowDialog.getLatestDialog();
        assertTrue(saved instanceof AdDialog && saved.isShowing());
        saved.findViewById(R.id.twmwrkk_oywbd_mams).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void serviceFailureShowsDialogAndNothingToSave() throws Exception {
        PictureComposeActivity act = open();
        // Stopping the stub server makes the style request fail. The finally block restarts it on
        // the default port so later tests still reach it.
        StubServer.stop();
        try {
            assertNull(style(act, 2));
        } finally {
            StubServer.start(StubServer.DEFAULT_PORT);
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof ContextAdDialog && failed.isShowing());
        failed.findViewById(R.id.bbzykg_eqpidx_tchphke).performClick();
        assertFalse(failed.isShowing());

        save(act);
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, gallery());
        assertFalse(act.isFinishing());

        style(act, 0);
        Thread.sleep(850);
        save(act);
        assertTrue("original saved again", ShadowDialog.getLatestDialog() instanceof AdDialog);
    }
}
