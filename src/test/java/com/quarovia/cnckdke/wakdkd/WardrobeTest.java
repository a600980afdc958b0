/*
 * Drives MainActivity's wardrobe tab through its main paths: browsing by top tab and left
 * sub-category, deleting, adding photos through the gallery picker or the camera and saving them
 * from PicResultActivity, and the refusals for more than fifty photos or a denied permission.
 * Stored clothes come from the shared WardrobeStore.INSTANCE, and gallery photos come from
 * Gallery, whose static lists setUp clears before each test. openWardrobe must run before any
 * helper that reads `tab` or `main`. The helpers scroll a RecyclerView before reading a cell. Most
 * screen changes are checked after idling the main looper, since the app posts them rather than
 * running them at once.
 */
package com.quarovia.cnckdke.wakdkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.quarovia.cnckdke.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Wardrobe tab: tabs and sub-categories, delete, add from the gallery picker or the camera, and the refusals. */
public class WardrobeTest extends AppTestBase {

    /** The device gallery: rows go in through ContentResolver.insert, the picker reads them back with query. */
    public static class Gallery extends ContentProvider {
        /**
         * Paths in insertion order; a row's `_id` is its index plus one, so the first path
         * inserted is id 1.
         */
        static final List<String> rows = new ArrayList<>();
        /**
         * Every cursor handed out by query, including those from later reloads, so a test can
         * check that each one was closed.
         */
        static final List<Cursor> given = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort order are ignored: each query returns all rows in
            // insertion order with only these two columns.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", MediaStore.Images.Media.DATA});
            for (int i = 0; i < rows.size(); i++) c.addRow(new Object[]{i + 1, rows.get(i)});
            given.add(c);
            return c;
        }
        @Override public Uri insert(Uri u, ContentValues v) {
            rows.add(v.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, which matches the `i + 1` that query gives the same
            // row.
            return ContentUris.withAppendedId(u, rows.size());
        }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Used for the files directory, the content resolver and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openWardrobe; pausing and resuming it makes the tab show the store's current
     * contents.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of the WardrobeFragment that openWardrobe opens; every tab lookup below starts
     * from it.
     */
    private View tab;

    @Before
    public void setUp() {
        // These lists are static and outlive a test, so they are cleared before the next test.
        Gallery.rows.clear();
        Gallery.given.clear();
        // Registering under MediaStore.AUTHORITY routes the app's EXTERNAL_CONTENT_URI queries and
        // inserts to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("sdcard");
        // All-files access starts granted; deniedPermissionsOpenNothing switches it to
        // MODE_ERRORED itself.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void tabsAndSubCategoriesFilterTheClothes() throws Exception {
        // The first argument is the top tab and the second the sub-category. The assertions below
        // show that left row n lists sub-category n-1, with row 0 being "全部": sub 1 here appears
        // under left row 2.
        WardrobeStore.INSTANCE.addClothes(0, 1, "长袖", Arrays.asList("a.jpg", "b.jpg"));
        WardrobeStore.INSTANCE.addClothes(0, 2, "卫衣", Arrays.asList("c.jpg"));
        WardrobeStore.INSTANCE.addClothes(1, 2, "长裙", Arrays.asList("d.jpg"));
        openWardrobe();
        // Tab 0 with "全部" lists every tab-0 item in insertion order. d.jpg is left out because it
        // belongs to tab 1.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), shown());
        assertEquals("全部", leftName(0).getText().toString());
        assertTrue(leftName(0).isSelected());

        // Left row 2 is sub-category 1, so only a.jpg and b.jpg remain.
        clickLeft(2);
        assertEquals("长袖", leftName(2).getText().toString());
        assertTrue(leftName(2).isSelected());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), shown());

        tab.findViewById(R.id.brnpfzc_mjxceug_hlgt).performClick();
        idle(200);
        // Switching tab swaps the visibility of these two views.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ghwals_bgfzuwg).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rzbzaig_rwgegz_awdgpz).getVisibility());
        assertEquals("短下装", leftName(1).getText().toString());
        // The left selection does not carry over between tabs.
        assertTrue("a new tab starts at 全部", leftName(0).isSelected());
        assertEquals(Arrays.asList("d.jpg"), shown());
        clickLeft(1);
        // Left row 1 is sub 0, and d.jpg was filed under sub 2, so the grid is empty rather than
        // missing.
        assertEquals(Arrays.asList(), shown());
    }

    @Test
    public void deleteRemovesTheItemForGood() throws Exception {
        WardrobeStore.INSTANCE.addClothes(0, 1, "长袖", Arrays.asList("a.jpg", "b.jpg"));
        openWardrobe();
        // Holder 0 is a.jpg; its delete button only opens a confirmation dialog.
        grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a2_wardrobe_right_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteWardrobeDialog && dialog.isShowing());
        dialog.findViewById(R.id.a2_confirm_ok).performClick();
        idle(200);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("b.jpg"), shown());
        // Pausing and resuming reloads the tab, which proves the deletion reached the store and
        // not only the adapter.
        main.pause().resume();
        idle(200);
        assertEquals(Arrays.asList("b.jpg"), shown());
    }

    @Test
    public void importFromGalleryAndSave() throws Exception {
        // The upper-case extension checks that the image filter ignores case.
        String p1 = photo("p1.jpg"), p2 = photo("p2.PNG");
        // Four rows go in: p1, a path whose file never exists, a .gif and p2.
        for (String p : new String[]{p1, new File(app.getFilesDir(), "gone.jpg").getPath(), photo("x.gif"), p2}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, p);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        openWardrobe();
        PicChooseActivity picker = start(PicChooseActivity.class, enter(R.id.a2_enter_import));
        RecyclerView grid = picker.findViewById(R.id.zcgixey_wawihmq_mdfbxsp);
        // 3 = camera tile + p2 + p1. The missing file and the .gif are dropped, and p2, inserted
        // last, sits at position 1.
        assertEquals("camera tile, then existing photos newest first", 3, grid.getAdapter().getItemCount());
        assertEquals(p2, picker.getDataList().get(1).getUrl());
        TextView count = picker.findViewById(R.id.ujbrtgd_pcuw), ok = picker.findViewById(R.id.tstpmk_ngib);
        // Position 1 is p2 and position 2 is p1. This picks p2, picks p1, then unpicks p2, leaving
        // one photo.
        pick(grid, 1); pick(grid, 2); pick(grid, 1);
        assertEquals("1", count.getText().toString());
        pick(grid, 1);
        // Picking p2 again appends it, so the chosen list keeps picking order, not grid order.
        assertEquals(Arrays.asList(p1, p2), picker.getChoosePicUrlList());
        // Restart reloads the gallery, and the new items must take back their checked state from
        // the chosen list.
        getInstrumentation().callActivityOnRestart(picker); // back from the camera screen
        assertTrue("still checked after the gallery reloads", picker.getDataList().get(1).isChecked());
        pick(grid, 1);
        assertEquals(Arrays.asList(p1), picker.getChoosePicUrlList());
        pick(grid, 1);
        // Checked only after several loads, so cursors from reloads count as well.
        for (Cursor c : Gallery.given) assertTrue("gallery cursor closed", c.isClosed());
        RecyclerView strip = picker.findViewById(R.id.mtwhkyn_ccpiio_blyart);
        // One chip for each chosen photo.
        assertEquals(2, strip.getAdapter().getItemCount());
        // Deleting chip 0 twice removes both photos, because the second chip moves into position
        // 0.
        chip(strip, 0); chip(strip, 0);
        assertEquals("0", count.getText().toString());
        assertFalse("nothing left to confirm", ok.isEnabled());
        // p1 is picked before p2, so the result screen gets them in that order.
        pick(grid, 2); pick(grid, 1);
        assertEquals("2", count.getText().toString());
        assertTrue(ok.isEnabled());

        ok.performClick();
        // Confirming does not start the next screen at once, hence the polling.
        Intent result = awaitStart();
        assertEquals(PicResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Arrays.asList(p1, p2), result.getStringArrayListExtra("imageUriList"));
        assertTrue(picker.isFinishing());

        PicResultActivity screen = Robolectric.buildActivity(PicResultActivity.class, result).setup().get();
        assertEquals("已选 2 张图片", ((TextView) screen.findViewById(R.id.a2_result_count)).getText().toString());
        // Top tab 3 and sub-category 1, which should later appear under left row 2 of that tab.
        clickItem(screen.findViewById(R.id.a2_result_tabs), 3);
        clickItem(screen.findViewById(R.id.a2_result_subs), 1);
        screen.findViewById(R.id.a2_result_save).performClick();
        assertEquals("已保存到衣橱", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        main.pause().resume();
        // This tab button leads to the list where the saved photos are expected.
        tab.findViewById(R.id.algu_poid_pfcw).performClick();
        idle(200);
        clickLeft(2);
        assertEquals("厚外套", leftName(2).getText().toString());
        assertEquals(Arrays.asList(p1, p2), shown());
    }

    @Test
    public void captureAndSave() throws Exception {
        // With the camera permission already held, no permission request comes between tapping and
        // the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openWardrobe();
        Intent open = enter(R.id.a2_enter_capture);
        assertTrue(open.getBooleanExtra("isTake", false));
        CameraActivity camera = start(CameraActivity.class, open);
        // CameraActivity launches the system capture intent for a result as soon as it is set up,
        // passing an output Uri.
        ShadowActivity.IntentForResult take = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(out, "w");
        // The bytes go through the resolver into the output Uri, as a camera app would write them.
        new FileOutputStream(fd.getFileDescriptor()).write(new byte[]{1, 2, 3}); // the camera app writes the photo
        // The result carries no data intent, so the photo must be found through the output Uri
        // given earlier.
        shadowOf(camera).receiveResult(take.intent, Activity.RESULT_OK, null);
        Intent result = nextStarted();
        assertEquals(PicResultActivity.class.getName(), result.getComponent().getClassName());
        String path = result.getStringArrayListExtra("imageUriList").get(0);
        // The path handed on is a file that holds the three bytes written through the Uri.
        assertEquals(3, new File(path).length());
        assertTrue(camera.isFinishing());

        PicResultActivity screen = Robolectric.buildActivity(PicResultActivity.class, result).setup().get();
        screen.findViewById(R.id.a2_result_save).performClick();
        main.pause().resume();
        idle(200);
        // Saving without touching the tab and sub lists files the photo where left row 1, "短袖", of
        // the current tab lists it.
        clickLeft(1);
        assertEquals("短袖", leftName(1).getText().toString());
        assertEquals(Arrays.asList(path), shown());
    }

    @Test
    public void moreThanFiftyPhotosAreRefused() throws Exception {
        for (int i = 0; i < 51; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, photo("p" + i + ".jpg"));
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        PicChooseActivity picker = Robolectric.buildActivity(PicChooseActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.zcgixey_wawihmq_mdfbxsp);
        // Positions start at 1 because position 0 is the camera tile; all 51 are accepted, as the
        // count shows.
        for (int i = 1; i <= 51; i++) pick(grid, i);
        assertEquals("51", ((TextView) picker.findViewById(R.id.ujbrtgd_pcuw)).getText().toString());
        picker.findViewById(R.id.tstpmk_ngib).performClick();
        assertEquals("图片不能超过50张", ShadowToast.getTextOfLatestToast());
        // Waits past any delayed start so the check below covers late navigation too.
        Thread.sleep(1500);
        idle(200);
        assertNull(nextStarted());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenNothing() throws Exception {
        // With all-files access refused, the import choice must go through the system settings
        // screen.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        openWardrobe();
        ShadowActivity shadowMain = shadowOf(main.get());
        choose(R.id.a2_enter_import);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextStarted().getAction());
        ShadowActivity.IntentForResult settings = shadowMain.getNextStartedActivityForResult();
        // A cancelled result while access is still refused ends in a toast and no picker.
        shadowMain.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("未获得存储权限", ShadowToast.getTextOfLatestToast());
        assertNull("no picker without storage access", nextStarted());

        Thread.sleep(900);
        choose(R.id.a2_enter_import);
        nextStarted(); // the settings screen
        settings = shadowMain.getNextStartedActivityForResult();
        // Access granted while the settings screen is open. The picker opens even on a cancelled
        // result, so the app checks the access itself, not the result code.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowMain.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("granted on the settings screen: the picker opens",
                PicChooseActivity.class.getName(), nextStarted().getComponent().getClassName());

        Thread.sleep(900);
        // The camera permission has not been granted in this test, so capture asks for it.
        choose(R.id.a2_enter_capture);
        nextStarted(); // the system permission dialog
        ShadowActivity.PermissionsRequest ask = shadowMain.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(ask.requestedPermissions));
        // Robolectric does not answer permission requests, so the denial is delivered by hand.
        main.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得所需权限", ShadowToast.getTextOfLatestToast());
        assertNull("no camera without the permission", nextStarted());
    }

    /**
     * Creates an empty file in the app's files directory and returns its path; an existing file is
     * kept.
     */
    private String photo(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        f.createNewFile();
        return f.getPath();
    }

    private void openWardrobe() throws Exception {
        // Opens MainActivity and the wardrobe tab and keeps both; later helpers depend on these
        // two fields.
        main = startMain(500);
        tab = openTab(main.get(), R.id.ytrozfj_wbge, WardrobeFragment.class, 500);
    }

    /** Taps add, then one of the entry dialog's choices; returns the screen it started. */
    private Intent enter(int choice) throws Exception {
        choose(choice);
        // Fails the test at once if the choice started no screen.
        Intent next = nextStarted();
        assertNotNull(next);
        return next;
    }

    private void choose(int choice) throws Exception {
        // The add button opens WardrobeEnterDialog; the choice is then clicked inside that dialog.
        tab.findViewById(R.id.yncc_onvpq_ocajkoz).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WardrobeEnterDialog && dialog.isShowing());
        dialog.findViewById(choice).performClick();
        idle(200);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks the intent's target before building the activity from that same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls up to 50 times, sleeping and idling 100 ms each time (about five seconds), and returns
     * null if nothing starts.
     */
    private static Intent awaitStart() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            idle(100);
            Intent next = nextStarted();
            if (next != null) return next;
        }
        return null;
    }

    private static View at(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled and idled first.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(RecyclerView list, int position) throws Exception {
        at(list, position).performClick();
        idle(100);
    }

    private static void pick(RecyclerView grid, int position) throws Exception {
        // No idle follows, so a caller that needs the screen updated must idle itself; the count
        // assertions read it directly.
        at(grid, position).findViewById(R.id.jkiy_hcolleu_xfrybc).performClick();
    }

    private static void chip(RecyclerView strip, int position) throws Exception {
        // Clicks the delete button on a chip in the chosen-photo strip.
        at(strip, position).findViewById(R.id.a2_checked_pic_delete).performClick();
        idle(100);
    }

    private void clickLeft(int position) throws Exception {
        clickItem(tab.findViewById(R.id.vjeuxa_tqknip_ojml), position);
    }

    private TextView leftName(int position) throws Exception {
        return at(tab.findViewById(R.id.vjeuxa_tqknip_ojml), position).findViewById(R.id.a2_wardrobe_left_name);
    }

    private RecyclerView grid() {
        // The right grid is taken as the first child of this container.
        return (RecyclerView) ((ViewGroup) tab.findViewById(R.id.lndkkeh_ljjeig)).getChildAt(0);
    }

    /** Photo paths the right grid shows. */
    private List<String> shown() throws Exception {
        // Reads the adapter's data rather than its views, so items scrolled out of sight still
        // count.
        idle(100);
        List<String> urls = new ArrayList<>();
        for (WardrobeBean b : ((WardrobeRightAdapter) grid().getAdapter()).getData()) urls.add(b.getUrl());
        return urls;
    }
}
