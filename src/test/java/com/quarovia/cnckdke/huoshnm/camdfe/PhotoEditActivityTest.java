/*
 * Gives the photo picker a fake media store and real JPEG files, then drives grid selection and
 * confirmation for two effect types. open writes two photos, registers Gallery with four paths of
 * which only those two files exist, and starts the screen with a type extra. pick and confirm tap
 * items and check the intent for the next screen. Native graphics mode makes the bitmaps really
 * drawn and compressed.
 */
package com.quarovia.cnckdke.huoshnm.camdfe;

import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The gallery grid: one photo, or two for the fusion type, then on to the effect screen of the type. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest extends AppTestBase {

    /** A small JPEG, a face-coloured disc on [color]. */
    public static String photo(String name, int color) throws Exception {
        // At 160×120, a disc centred at (80, 60) with radius 35 lies wholly inside the image; it
        // is saved as a quality 90 JPEG named name.jpg in the cache dir.
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(color);
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 180, 150));
        c.drawCircle(80, 60, 35, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** The device's media store as the grid queries it (DATA paths). */
    public static class Gallery extends ContentProvider {
        /**
         * Read on every query, so it must be set before the screen starts.
         */
        static String[] paths;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Each row holds one value, and MatrixCursor rejects a row whose length differs from
            // the projection, so the grid's query must ask for exactly one column. Selection,
            // arguments and sort order are ignored.
            MatrixCursor c = new MatrixCursor(p);
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private String a, b;

    private PhotoEditActivity open(int type) throws Exception {
        a = photo("a", Color.BLUE);
        b = photo("b", Color.GREEN);
        // Of these four rows, only a and b exist as written JPEGs, so a grid of 2 shows that the
        // missing path and the .gif are left out.
        Gallery.paths = new String[]{a, "/sdcard/gone.jpg", b, new File(a).getParent() + "/x.gif"};
        Robolectric.setupContentProvider(Gallery.class, "media");
        PhotoEditActivity act = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class).putExtra("type", type)).setup().get();
        idle(300);
        return act;
    }

    private void pick(PhotoEditActivity act, int pos) throws Exception {
        RecyclerView grid = act.findViewById(R.id.a2_photo_grid);
        // The click goes to an inner view of the item, not to the item itself.
        grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.jkiy_hcolleu_xfrybc).performClick();
        idle(100);
    }

    /**
     * Shared ending: confirm must be enabled, the click must start the named screen, and the
     * picker must finish.
     */
    private Intent confirm(PhotoEditActivity act, String screen) {
        assertTrue(act.findViewById(R.id.a2_photo_confirm).isEnabled());
        act.findViewById(R.id.a2_photo_confirm).performClick();
        Intent next = nextStarted();
        assertEquals(screen, next.getComponent().getClassName());
        assertTrue(act.isFinishing());
        return next;
    }

    @Test
    public void cartoonFacePicksOnePhotoForCompose() throws Exception {
        PhotoEditActivity act = open(1);
        assertEquals("existing jpgs", 2, ((RecyclerView) act.findViewById(R.id.a2_photo_grid)).getAdapter().getItemCount());
        assertEquals(View.GONE, act.findViewById(R.id.a2_photo_empty).getVisibility());
        assertFalse(act.findViewById(R.id.a2_photo_confirm).isEnabled());
        // Picking 0 then 1 leaves only b selected, so type 1 allows one choice.
        pick(act, 0);
        pick(act, 1);
        Intent next = confirm(act, "com.app.main.cartoon.compose.PictureComposeActivity");
        assertEquals("the last pick replaces the first", b, next.getStringExtra("imageUri"));
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void otherTypesGoToResultFusionTakesTwo() throws Exception {
        PhotoEditActivity act = open(7);
        // Type 7 keeps both picks in order: the first becomes imageUri and the second
        // imageUri_one, with target_age 5.
        pick(act, 0);
        assertFalse("fusion needs two", act.findViewById(R.id.a2_photo_confirm).isEnabled());
        pick(act, 1);
        Intent next = confirm(act, "com.app.main.huoshan.result.CartoonResultActivity");
        assertEquals(7, next.getIntExtra("type", 0));
        assertEquals(a, next.getStringExtra("imageUri"));
        assertEquals(b, next.getStringExtra("imageUri_one"));
        assertEquals(5, next.getIntExtra("target_age", 0));
    }
}
