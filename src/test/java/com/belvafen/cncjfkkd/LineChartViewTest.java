/*
 * Draws LineChartView into a white bitmap with native graphics and finds the rows holding the blue
 * curve, to check that the curve follows the values handed to setData. The helper builds the chart
 * from up to six air-quality items, lets it measure itself, draws it and scans every pixel,
 * returning the first and last matching rows and the chart height. The test compares those numbers
 * for rising values, all-zero values and no values.
 */
package com.belvafen.cncjfkkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.data.bean.AirQualityItem;
import com.gm.weather.stargaze.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** The air-quality chart draws its #5DA8FF curve through the values it is handed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartViewTest extends AppTestBase {

    /** Rows (top to bottom) holding curve-blue pixels in the chart drawn for these values. */
    private static int[] curveRows(int... values) {
        // Takes at most six values, one per pollutant name; the helper gives each item the same
        // name twice and a fixed grade.
        Context context = RuntimeEnvironment.getApplication();
        LineChartView chart = new LineChartView(context);
        ArrayList<AirQualityItem> items = new ArrayList<>();
        String[] names = {"PM2.5", "PM10", "SO2", "NO2", "O3", "CO"};
        for (int i = 0; i < values.length; i++) items.add(new AirQualityItem(names[i], names[i], values[i], "优"));
        chart.setData(items);
        // UNSPECIFIED in both directions lets the chart choose its own width and height.
        chart.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // White has red 255, so the background never passes the curve test below.
        bitmap.eraseColor(Color.WHITE);
        chart.draw(new Canvas(bitmap));
        int top = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // The curve colour #5DA8FF has red 93, green 168 and blue 255, so it passes;
                // lighter edges blended with white fail once red reaches 160.
                if (Color.blue(p) > 200 && Color.red(p) < 160 && Color.green(p) < 200) {
                    if (top < 0) top = y;
                    bottom = y;
                }
            }
        // top and bottom stay -1 when no pixel matched.
        return new int[]{top, bottom, chart.getHeight()};
    }

    @Test
    public void drawsTheCurveThroughTheValues() {
        int[] rising = curveRows(10, 40, 80, 120, 60, 20);
        assertTrue("curve drawn", rising[0] >= 0);
        // A curve through 10 to 120 must span more than a third of the chart's height.
        assertTrue("curve spans the value range: " + Arrays.toString(rising), rising[1] - rising[0] > rising[2] / 3);

        int[] flat = curveRows(0, 0, 0, 0, 0, 0);
        assertTrue("all-zero values still draw a flat curve on the baseline", flat[0] >= 0);
        // All-zero values must keep the curve within 3 pixel rows.
        assertTrue(Arrays.toString(flat), flat[1] - flat[0] <= 3);

        assertEquals("no items, no curve", -1, curveRows()[0]);
    }
}
