/*
 * Draws a chart of named integer values as a smooth curve, with each value printed above its slot
 * and each name printed below a light baseline. setData stores the list, divides the width into
 * equal slots, derives a pixels-per-unit scale from the largest value, and requests a redraw.
 * onDraw reads those shared fields to lay out the text, the baseline and the curve. Drawing only
 * happens once setData has supplied a non-empty list, because item_width and valueScale stay zero
 * until then.
 */
package com.belvafen.cncjfkkd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dmjfjf.cnckdkd.DensityUtil;
import com.data.bean.AirQualityItem;

import java.util.ArrayList;

public class LineChartView extends View {

    private static final String TAG = "SPJJMAINDHG";
    private ArrayList<AirQualityItem> mData;
    private Paint linePaint;
    private Paint lineBasePaint;
    private TextPaint textBottomPaint;
    private TextPaint textTopPaint;

    /**
     * Horizontal slot width in pixels given to each item; every x position is derived from it.
     */
    private int item_width;
    private int mHeight, mWidth;
    private int margin_left, margin_right, margin_top;

    private int margin_bottom, bottomTextHeight, topTextHeight;
    /**
     * Pixels of height per unit of value, set in setData so the largest value reaches the top of
     * the plotting band.
     */
    private float valueScale;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Width comes from the full screen width, not from the parent, so the chart assumes it
        // spans the screen.
        mWidth = DensityUtil.getScreenWidth(getContext());
        mHeight = DensityUtil.dip2px(getContext(), 145);
        margin_left = DensityUtil.dip2px(getContext(), 12);
        margin_right = DensityUtil.dip2px(getContext(), 12);
        margin_top = DensityUtil.dip2px(getContext(), 20);
        margin_bottom = DensityUtil.dip2px(getContext(), 12);
        bottomTextHeight = DensityUtil.dip2px(getContext(), 20);
        topTextHeight = DensityUtil.dip2px(getContext(), 20);
        initPaint();
    }

    private void initPaint() {
        // 曲线画笔
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#5DA8FF"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        // 底部基线
        lineBasePaint = new Paint();
        lineBasePaint.setColor(Color.parseColor("#F5F5F5"));
        lineBasePaint.setAntiAlias(true);
        lineBasePaint.setStyle(Paint.Style.STROKE);
        lineBasePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        // 底部文字画笔
        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(Color.parseColor("#333333"));
        textBottomPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
        textBottomPaint.setAntiAlias(true);

        // 顶部数字画笔
        textTopPaint = new TextPaint();
        textTopPaint.setColor(Color.parseColor("#999999"));
        textTopPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
        textTopPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the superclass measured, so parent constraints never change the fixed
        // width and height.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips all drawing before setData runs or when the list is empty.
        if (mData != null && !mData.isEmpty()) {
            drawBottomText(canvas);
            drawBottomLine(canvas);
            drawTopText(canvas);
            drawCurve(canvas);
        }
    }

    /**
     * 绘制顶部数值文本
     */
    private void drawTopText(Canvas canvas) {
        for (int i = 0; i < mData.size(); i++) {
            float text_width = textTopPaint.measureText(mData.get(i).getValue() + "");
            // Centers the text in slot i. With a slot width of 144, a 30 px text, i = 2 and a 36
            // px margin: 36 + 288 + 72 - 15 = 381.
            int textX = (int) ((margin_left + i * item_width) + (item_width / 2 - text_width / 2));
            // Every value shares one baseline just below the top margin.
            float textBaseY = margin_top + topTextHeight;
            canvas.drawText(mData.get(i).getValue() + "", textX, textBaseY, textTopPaint);

        }
    }

    /**
     * 绘制底部基线
     */
    private void drawBottomLine(Canvas canvas) {
        // The line runs across all slots at the top edge of the name band, which is also the zero
        // level of the curve.
        canvas.drawLine(margin_left, mHeight - margin_bottom - bottomTextHeight,
                margin_left + item_width * mData.size(), mHeight - margin_bottom - bottomTextHeight, lineBasePaint);
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        PointF point_start = new PointF();
        PointF point_end = new PointF();
        Path path = new Path();

        // Draws one segment per adjacent pair, so a single item produces no curve.
        for (int i = 0; i < mData.size() - 1; i++) {
            if (i == 0) {
                // The first segment starts at the chart's left edge instead of its slot center, so
                // the curve begins at the edge.
                point_start.x = margin_left + item_width * i;
            } else {
                point_start.x = margin_left + item_width * i + item_width / 2;
            }

            // A value is drawn value * valueScale pixels above the baseline.
            point_start.y = mHeight - bottomTextHeight - margin_bottom - valueScale * mData.get(i).getValue();


            // The last segment ends at the right edge of the final slot.
            if (i == mData.size() - 2) {
                point_end.x = margin_left + item_width * (i + 1) + item_width;
            } else {
                point_end.x = margin_left + item_width * (i + 1) + item_width / 2;
            }

            point_end.y = mHeight - bottomTextHeight - margin_bottom - valueScale * mData.get(i + 1).getValue();

            PointF controllPoint1 = new PointF();
            PointF controllPoint2 = new PointF();
            // Both control points sit at the horizontal midpoint, one at the start height and one
            // at the end height, which gives an S-shaped joint with flat tangents at both ends.
            controllPoint1.x = (point_end.x + point_start.x) / 2;
            controllPoint1.y = point_start.y;
            controllPoint2.x = controllPoint1.x;
            controllPoint2.y = point_end.y;

            // The path is never reset, so each drawPath strokes every segment added so far.
            path.moveTo(point_start.x, point_start.y);

            path.cubicTo(controllPoint1.x, controllPoint1.y, controllPoint2.x, controllPoint2.y, point_end.x,
                    point_end.y);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * 绘制底部名称文字
     */
    private void drawBottomText(Canvas canvas) {
        for (int i = 0; i < mData.size(); i++) {
            float text_width = textBottomPaint.measureText(mData.get(i).getName());
            int textX = (int) ((margin_left + i * item_width) + (item_width / 2 - text_width / 2));
            // 文字居中
            float fontHeight = textBottomPaint.getFontMetrics().bottom - textBottomPaint.getFontMetrics().top;
            // For a 60 px band and a 40 px font height, this gives 30 - 20 = 10 px, so the
            // baseline lands 10 px above the bottom margin.
            float baseline = bottomTextHeight / 2 - fontHeight / 2;

            int baseline_y = (int) (mHeight - margin_bottom - baseline);
            canvas.drawText(mData.get(i).getName(), textX, baseline_y, textBottomPaint);
        }
    }


    public void setData(ArrayList<AirQualityItem> mData) {
        this.mData = mData;
        // An empty list draws nothing, so its slot width is only kept finite. For example, 1080 px
        // of screen width with 36 px margins on each side and 7 items gives 1008 / 7 = 144 px per
        // slot.
        item_width = (mWidth - margin_left - margin_right) / Math.max(mData.size(), 1);

        // 获取最大值
        int max_value = 0;
        // The maximum starts at 0, so a list of zero or negative values leaves it at 0.
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getValue() > max_value) {
                max_value = this.mData.get(i).getValue();
            }
        }

        // 高度比例尺
        valueScale = (mHeight - margin_bottom - margin_top - bottomTextHeight - topTextHeight - margin_bottom) * 1f / Math.max(max_value, 1);

        // Schedules onDraw so the new list and scale take effect.
        invalidate();
    }


}
