/*
 * Drives the notes tab of MainActivity and the editor it opens, checking both the screens and the
 * NotebookStore contents. openTab starts MainActivity and keeps its controller in main. editor()
 * pauses main and turns the intent the last tap started into a running editor. Tests call
 * main.resume() when the tab should reload from the store. Notes are either seeded into the store
 * through note or made through the editor.
 */
package com.quarovia.cnckdke.nodjhbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.quarovia.cnckdke.MainActivity;
import com.zennero.screens.notebook.NotebookEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The notes tab in MainActivity and the note editor it opens, as a user drives them. */
public class NotebookTest extends AppTestBase {

    /**
     * Kept across helpers so editor() can pause MainActivity and tests can resume it after the
     * editor closes.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity (agreement stored) with the notes tab tapped. */
    private View openTab() throws Exception {
        main = startMain(1500);
        return openTab(main.get(), R.id.xllkx_egvrv_rjsaw, NotebookFragment.class, 500);
    }

    /** The editor the last tap started, with MainActivity paused behind it. */
    private NotebookEditActivity editor() {
        Intent next = nextStarted();
        assertEquals(NotebookEditActivity.class.getName(), next.getComponent().getClassName());
        main.pause();
        return Robolectric.buildActivity(NotebookEditActivity.class, next).setup().get();
    }

    /**
     * Stores the hour both as given and as hour % 12. For example, note(2, "afternoon", 14, 5)
     * holds 14, 2 and 5, and its card shows 3/7 and 下午2:05.
     */
    private static void note(int id, String title, int hour, int minute) {
        NotebookStore.INSTANCE.insertNotebook(new NotebookEntry(id,
                new int[]{2024, 3, 7, hour, hour % 12, minute}, title, "content " + id, null));
    }

    private static void type(NotebookEditActivity e, String title, String content) {
        ((TextView) e.findViewById(R.id.qsry_lgfjv)).setText(title);
        ((TextView) e.findViewById(R.id.xsekign_hkiean_ugqti)).setText(content);
    }

    private static View card(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.lzubsek_fxrra_wyaika);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Uses the shadow's record of the resource id the drawable was created from.
     */
    private static int shownRes(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyTabThenAddSavesNoteAndListShowsIt() throws Exception {
        View tab = openTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.admwusk_edswf_ytxn).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lzubsek_fxrra_wyaika).getVisibility());

        tab.findViewById(R.id.mfhoqdb_aksntwi).performClick();
        NotebookEditActivity e = editor();
        // A new note has no delete control, and save stays disabled until both fields are filled.
        assertEquals(View.GONE, e.findViewById(R.id.mpvamsn_xxzq_szwfqwb).getVisibility());
        assertFalse(e.findViewById(R.id.iaxzblo_jmlxdp).isEnabled());
        type(e, "Shopping", "milk");
        assertTrue("save enabled with title and content", e.findViewById(R.id.iaxzblo_jmlxdp).isEnabled());
        e.findViewById(R.id.iaxzblo_jmlxdp).performClick();
        assertTrue(e.isFinishing());

        ArrayList<NotebookEntry> stored = NotebookStore.getNotebookList();
        assertEquals(1, stored.size());
        // The first note in an empty store gets id 1.
        assertEquals(1, stored.get(0).getId());
        assertEquals("milk", stored.get(0).getContent());
        // The tab shows the new card only after MainActivity resumes.
        main.resume();
        idle(300);
        assertEquals(View.GONE, tab.findViewById(R.id.admwusk_edswf_ytxn).getVisibility());
        assertEquals("Shopping", text(card(tab, 0), R.id.sfvchtl_ynjpvi_lzai));
    }

    @Test
    public void cardsShowNewestFirstWithDateTimeAndPicture() throws Exception {
        note(1, "noon", 12, 5);
        note(2, "afternoon", 14, 5);
        // Only this note has a picture; the other two cards show the default image.
        NotebookEntry withPic = new NotebookEntry(3, new int[]{2024, 11, 30, 9, 9, 30}, "morning", "c", new PictureBean(R.mipmap.a2_note_pic_3));
        NotebookStore.INSTANCE.insertNotebook(withPic);
        View tab = openTab();

        // Expected order is ids 3, 2, 1. Times carry a two-space prefix and a half-day marker:
        // hour 9 shows 上午9:30, hour 14 shows 下午2:05 and hour 12 shows 下午12:05.
        View first = card(tab, 0);
        assertEquals("morning", text(first, R.id.sfvchtl_ynjpvi_lzai));
        assertEquals("11/30", text(first, R.id.nahqr_sefes_vfly));
        assertEquals("  上午9:30", text(first, R.id.ihig_hyhndkn_wxphx));
        assertEquals(R.mipmap.a2_note_pic_3, shownRes(first.findViewById(R.id.yhzv_eyohz)));
        View second = card(tab, 1);
        assertEquals("3/7", text(second, R.id.nahqr_sefes_vfly));
        assertEquals("  下午2:05", text(second, R.id.ihig_hyhndkn_wxphx));
        assertEquals("content 2", text(second, R.id.spvqjq_esrolka_tnac));
        assertEquals(R.mipmap.fnnczf_lahaw_qxvwn, shownRes(second.findViewById(R.id.yhzv_eyohz)));
        assertEquals("  下午12:05", text(card(tab, 2), R.id.ihig_hyhndkn_wxphx));
    }

    @Test
    public void editKeepsIdAndANewNoteNeverTakesAnExistingId() throws Exception {
        note(1, "one", 8, 0);
        note(2, "two", 8, 0);
        note(3, "three", 8, 0);
        View tab = openTab();

        // Position 1 is note two. Its editor shows the delete control and the default picture,
        // since the note has none.
        card(tab, 1).performClick();
        NotebookEditActivity e = editor();
        assertEquals("two", text(e, R.id.qsry_lgfjv));
        assertEquals(View.VISIBLE, e.findViewById(R.id.mpvamsn_xxzq_szwfqwb).getVisibility());
        assertEquals("default picture on an old note", R.mipmap.fnnczf_lahaw_qxvwn, shownRes(e.findViewById(R.id.mzsse_snapr)));
        type(e, "two edited", "new text");
        e.findViewById(R.id.iaxzblo_jmlxdp).performClick();
        assertTrue(e.isFinishing());
        idle(300);
        // The edited note is at position 0 after only an idle, before main resumes.
        assertEquals("edited note moves to the front", "two edited", text(card(tab, 0), R.id.sfvchtl_ynjpvi_lzai));
        main.resume();

        tab.findViewById(R.id.mfhoqdb_aksntwi).performClick();
        NotebookEditActivity add = editor();
        type(add, "four", "x");
        // With ids 1 to 3 taken, the new note must get id 4. Note 2 keeps its id under the new
        // title.
        add.findViewById(R.id.iaxzblo_jmlxdp).performClick();
        ArrayList<NotebookEntry> stored = NotebookStore.getNotebookList();
        assertEquals(4, stored.size());
        assertEquals("three", NotebookStore.INSTANCE.getNotebookWithId(3).getTitle());
        assertEquals("two edited", NotebookStore.INSTANCE.getNotebookWithId(2).getTitle());
        assertEquals("four", NotebookStore.INSTANCE.getNotebookWithId(4).getTitle());
    }

    @Test
    public void deleteAsksThenRemovesAndTabShowsEmpty() throws Exception {
        note(5, "gone", 8, 0);
        View tab = openTab();
        card(tab, 0).performClick();
        NotebookEditActivity e = editor();

        e.findViewById(R.id.mpvamsn_xxzq_szwfqwb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.a2_confirm_cancel).performClick();
        assertEquals("cancel keeps the note", 1, NotebookStore.getNotebookList().size());
        assertFalse(e.isFinishing());
        // Without this sleep, the second click on the same delete control would fall inside the
        // 800 ms repeat window and be dropped.
        Thread.sleep(850);
        e.findViewById(R.id.mpvamsn_xxzq_szwfqwb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.a2_confirm_ok).performClick();
        assertTrue(e.isFinishing());
        assertTrue(NotebookStore.getNotebookList().isEmpty());

        main.resume();
        idle(300);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.admwusk_edswf_ytxn).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lzubsek_fxrra_wyaika).getVisibility());
    }

    @Test
    public void pictureChosenRemovedChosenAgainAndSaved() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.mfhoqdb_aksntwi).performClick();
        NotebookEditActivity e = editor();
        ImageView picture = e.findViewById(R.id.mzsse_snapr);
        View picker = e.findViewById(R.id.rpcspl_qoab), remove = e.findViewById(R.id.xnlp_ckcpbpc_samygfp);
        assertEquals(View.GONE, picture.getVisibility());

        // Chooser position 2 gives a2_note_pic_2 and, further down, position 4 gives
        // a2_note_pic_4. A choice shows the picture and the remove control and hides the picker.
        choose(e, picker, 2);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(R.mipmap.a2_note_pic_2, shownRes(picture));

        remove.performClick();
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.GONE, remove.getVisibility());
        assertEquals(View.VISIBLE, picker.getVisibility());

        Thread.sleep(850);
        choose(e, picker, 4);
        type(e, "pic", "c");
        e.findViewById(R.id.iaxzblo_jmlxdp).performClick();
        // The saved entry keeps only the second choice.
        assertEquals(R.mipmap.a2_note_pic_4, NotebookStore.getNotebookList().get(0).getPictureBean().getIconId());
    }

    private static void choose(NotebookEditActivity e, View picker, int position) throws Exception {
        picker.performClick();
        idle(300);
        // The chooser is found by its fragment tag. After an item click it must no longer be
        // added.
        DialogFragment d = (DialogFragment) e.getSupportFragmentManager().findFragmentByTag("notebookPictureDialog");
        RecyclerView list = d.getDialog().findViewById(R.id.a2_picture_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
        assertFalse("chooser closes", d.isAdded());
    }

    @Test
    public void saveRefusesEmptyTitleOrContentAndBackLeavesWithoutSaving() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.mfhoqdb_aksntwi).performClick();
        NotebookEditActivity e = editor();
        View save = e.findViewById(R.id.iaxzblo_jmlxdp);

        type(e, "", "body");
        assertFalse(save.isEnabled());
        // performClick reaches the click listener even on a disabled view, which is how the
        // refusal toasts are reached.
        save.performClick();
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast());
        Thread.sleep(850);
        type(e, "title", "");
        assertFalse(save.isEnabled());
        save.performClick();
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        assertTrue(NotebookStore.getNotebookList().isEmpty());

        type(e, "title", "body");
        // R.id.dtyh_tcxqwsy_lwiyvji leaves the editor even with both fields filled, and nothing is
        // stored.
        e.findViewById(R.id.dtyh_tcxqwsy_lwiyvji).performClick();
        assertTrue(e.isFinishing());
        assertTrue("back saves nothing", NotebookStore.getNotebookList().isEmpty());
    }
}
