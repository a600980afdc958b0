/*
 * Shows TipDialog over a bare Activity, reads its first text view and checks that back leaves it
 * showing.
 */
package com.quarovia.cnckdke.huoshnm.dlodjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.gm.weather.stargaze.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The tip dialog shows its text and stays up: back does not cancel it. */
public class TipDialogTest extends AppTestBase {

    @Test
    public void showsAndIgnoresBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog(host);
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(dialog, shown);
        assertTrue(shown.isShowing());
        // The search starts at the content view, so it needs no layout ids from the dialog.
        TextView text = findText(shown.findViewById(android.R.id.content));
        assertEquals("请稍候…", text.getText().toString());
        shown.onBackPressed();
        assertTrue("not cancelable", shown.isShowing());
    }

    private static TextView findText(android.view.View v) {
        // Depth-first over children in order. Returns the first TextView found, or null if the
        // tree has none.
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }
}
