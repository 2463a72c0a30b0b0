/*
 * Draws a filled line chart straight onto the canvas. setPaints sets the eight colours and
 * setDataTotal replaces the points, and both call invalidate so that onDraw runs again. onDraw
 * first computes every point's position into two arrays, then draws the baseline, the shaded area,
 * the line and finally each point with its two labels, so each layer sits on top of the earlier
 * ones.
 */
package com.day.salecrm.module.homepage.charformatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.day.salecrm.module.homepage.entity.PageViewData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Line chart of the home page's spending card: one point per entry of setDataTotal, in key order,
 * spread evenly across the width and scaled to the largest value. Each point shows its value above
 * it and its day of the month below the chart.
 */
public class MyLineChart extends View {

    private List<PageViewData> mData = new ArrayList<PageViewData>();

    private Paint mBackgroundPaint = new Paint();
    private Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGridPaint = new Paint();
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mValueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPointInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPointOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixels per dp, read once so that the 2 dp line, the 10 dp texts and the margins scale with
     * the screen.
     */
    private float mDensity;

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mGridPaint.setStrokeWidth(1);
        mValueTextPaint.setTextAlign(Paint.Align.CENTER);
        mValueTextPaint.setTextSize(10 * mDensity);
        mAxisTextPaint.setTextAlign(Paint.Align.CENTER);
        mAxisTextPaint.setTextSize(10 * mDensity);
    }

    /**
     * Colours of, in order: the background, the shade under the line, the grid lines, the line, the
     * value texts, the inside of the points, the ring of the points and the day labels.
     */
    public void setPaints(int backgroundColor, int shadeColor, int gridColor, int lineColor, int valueTextColor,
            int pointInnerColor, int pointOuterColor, int axisTextColor) {
        mBackgroundPaint.setColor(backgroundColor);
        mShadePaint.setColor(shadeColor);
        mGridPaint.setColor(gridColor);
        mLinePaint.setColor(lineColor);
        mValueTextPaint.setColor(valueTextColor);
        mPointInnerPaint.setColor(pointInnerColor);
        mPointOuterPaint.setColor(pointOuterColor);
        mAxisTextPaint.setColor(axisTextColor);
        invalidate();
    }

    public void setDataTotal(LinkedHashMap<Integer, PageViewData> dataTotal) {
        // Values are taken in the LinkedHashMap's iteration order, which is insertion order, and
        // the keys are dropped.
        mData = new ArrayList<PageViewData>(dataTotal.values());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        if (mData.isEmpty()) {
            return;
        }
        // The margins are 16 dp at the sides and 24 dp at the top and bottom, which leaves room
        // for value labels above the highest point and day labels under the baseline.
        float pad = 16 * mDensity;
        float left = pad;
        float right = getWidth() - pad;
        float top = pad * 1.5f;
        float bottom = getHeight() - pad * 1.5f;
        float max = 0;
        for (PageViewData data : mData) {
            max = Math.max(max, data.getPageViewValue());
        }
        int count = mData.size();
        // Points are spaced evenly from left to right; a single point gets step 0 and sits at the
        // left edge instead of dividing by zero. Example: a width of 300 px at density 1 gives
        // left 16 and right 284, so three points land at x 16, 150 and 284.
        float stepX = count > 1 ? (right - left) / (count - 1) : 0;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = left + stepX * i;
            // The largest value reaches top and 0 sits on bottom; if every value is 0, all points
            // stay on the baseline. Example: a height of 200 gives top 24 and bottom 176, so a
            // value of 25 with max 50 lands at y 100.
            ys[i] = max > 0 ? bottom - (bottom - top) * mData.get(i).getPageViewValue() / max : bottom;
        }
        canvas.drawLine(left, bottom, right, bottom, mGridPaint);

        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            line.lineTo(xs[i], ys[i]);
        }
        // The shade copies the line, then runs down to the baseline and back to the first x, so
        // closing it fills the area under the line; it is drawn first so the line stays on top.
        Path shade = new Path(line);
        shade.lineTo(xs[count - 1], bottom);
        shade.lineTo(xs[0], bottom);
        shade.close();
        canvas.drawPath(shade, mShadePaint);
        canvas.drawPath(line, mLinePaint);

        float radius = 3 * mDensity;
        for (int i = 0; i < count; i++) {
            PageViewData data = mData.get(i);
            // The 4.5 dp ring is drawn before the 3 dp dot, which leaves a 1.5 dp rim. The value
            // text is centred 7.5 dp above the point and the day label 16 dp below the baseline.
            canvas.drawCircle(xs[i], ys[i], radius * 1.5f, mPointOuterPaint);
            canvas.drawCircle(xs[i], ys[i], radius, mPointInnerPaint);
            canvas.drawText(String.valueOf(data.getPageViewValue()), xs[i], ys[i] - radius * 2.5f, mValueTextPaint);
            canvas.drawText(String.valueOf(data.getDate()), xs[i], bottom + pad, mAxisTextPaint);
        }
    }
}
