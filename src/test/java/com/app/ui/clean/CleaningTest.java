/*
 * Checks the cleaning flow. CleaningActivity counts megabytes up on a paused Choreographer that
 * moves only as the test idles, then opens CleanDoneActivity and finishes. The done screen returns
 * to MainActivity through its close button or through Back. One test destroys the cleaning screen
 * mid-count to show that nothing starts afterwards.
 */
package com.app.ui.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.quarovia.cnckdke.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The cleaning screen counts up a random 400-600 MB over 3.5 s, then the done screen, which leads back home. */
public class CleaningTest extends AppTestBase {

    /** Animation frames only as the test advances the clock (else Robolectric runs the count-up at once). */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void cleaningCountsUpThenOpensDoneScreen() throws Exception {
        Activity cleaning = Robolectric.buildActivity(CleaningActivity.class).setup().get();
        TextView count = cleaning.findViewById(R.id.hmcknnz_ebuuipn);
        assertEquals("0MB", count.getText().toString());
        // At 1500 ms into the 3.5 s count, the figure must already be above 0 but below the final
        // one.
        idle(1500);
        int mid = Integer.parseInt(count.getText().toString().replace("MB", ""));
        assertNull("no next screen while counting", nextStarted());
        // 1500 + 2300 = 3800 ms, which is past the 3.5 s end, so the count has stopped and the
        // next screen has been started.
        idle(2300);
        String end = count.getText().toString();
        assertTrue(end, end.endsWith("MB"));
        int mb = Integer.parseInt(end.replace("MB", ""));
        assertTrue("counted up: " + mid + " -> " + mb, mid > 0 && mid < mb);
        // The range is inclusive at both ends, so any draw from 400 to 600 passes.
        assertTrue("random 400-600 MB: " + mb, mb >= 400 && mb <= 600);

        Intent next = nextStarted();
        assertEquals(CleanDoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cleaning.isFinishing());
    }

    @Test
    public void leavingBeforeTheEndOpensNothing() throws Exception {
        ActivityController<CleaningActivity> c = Robolectric.buildActivity(CleaningActivity.class).setup();
        idle(1000);
        // The screen is destroyed 1000 ms in. The following 3000 ms run past where the 3.5 s count
        // would have ended, so a leftover timer would show up as a started Intent.
        c.pause().stop().destroy();
        idle(3000);
        assertNull(nextStarted());
    }

    @Test
    public void doneScreenShowsTextsAndCloseOrBackGoHome() throws Exception {
        Activity done = Robolectric.buildActivity(CleanDoneActivity.class).setup().get();
        idle(1500);
        assertEquals("清理垃圾完成", text(done, R.id.muqouyc_orqrcyw_dechscf));
        assertEquals("清理完成", text(done, R.id.eqeelxp_ngacn));
        assertEquals("养成清理习惯，可以让手机使用更久！", text(done, R.id.kwgi_fitczrw_uqyjrem));

        done.findViewById(R.id.ubzd_wmhlfmh_wademc).performClick();
        assertHome(nextStarted());
        assertTrue(done.isFinishing());

        Activity done2 = Robolectric.buildActivity(CleanDoneActivity.class).setup().get();
        // A second instance tests Back on its own, because the first one is already finishing
        // after its close click.
        done2.onBackPressed();
        assertHome(nextStarted());
        assertTrue(done2.isFinishing());
    }

    private static void assertHome(Intent i) {
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK and nothing more, so home opens as a
        // fresh task instead of stacking on the done screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
    }
}
