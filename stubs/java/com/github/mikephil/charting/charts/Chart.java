// Stand-in for MPAndroidChart 3.1.0: Chart is a View that holds its data, axes and legend and draws
// them plainly with Canvas and Paint; subclasses draw the data itself.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the data goes, in view pixels; set by computeViewport. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The Description is kept but never drawn in this stub. The library draws its text, which by
     * default sits in the bottom-right corner.
     */
    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Stored only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** Values are drawn only while the chart holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Room added left and right of the data on the x range, in x units. */
    protected abstract float xPadding();

    /** Whether the y range must include zero (bars grow from zero). */
    protected abstract boolean startAtZero();

    protected abstract void drawData(Canvas canvas);

    /** Sets the value ranges and the content rectangle from the data, axes and view size. */
    protected void computeViewport() {
        Float customXMin = xAxis.getCustomAxisMinimum();
        Float customXMax = xAxis.getCustomAxisMaximum();
        xMin = customXMin != null ? customXMin : data.getXMin() - xPadding();
        xMax = customXMax != null ? customXMax : data.getXMax() + xPadding();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        // Only the left axis's limits and top space set the y range, and the right axis shares it.
        // The library scales the right axis from its own settings and from the data sets that
        // depend on it.
        Float customYMin = axisLeft.getCustomAxisMinimum();
        Float customYMax = axisLeft.getCustomAxisMaximum();
        float dataYMin = startAtZero() ? Math.min(0f, data.getYMin()) : data.getYMin();
        float dataYMax = startAtZero() ? Math.max(0f, data.getYMax()) : data.getYMax();
        yMin = customYMin != null ? customYMin : dataYMin;
        yMax = customYMax != null ? customYMax : dataYMax;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        yMax += (yMax - yMin) * axisLeft.getSpaceTop() / 100f;

        float textHeight = dp(12);
        float left = dp(8) + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(32) : 0);
        float right = getWidth() - dp(8) - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? dp(32) : 0);
        float top = dp(8) + textHeight;
        float bottom = getHeight() - dp(8)
                - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? textHeight + dp(4) : 0)
                - (legend.isEnabled() ? textHeight + dp(4) : 0);
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(dp(10));
        if (!hasData()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeViewport();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas);
        drawData(canvas);
        drawLegend(canvas);
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(10));
        if (xAxis.isEnabled()) {
            float step = Math.max(xAxis.getGranularity(), (xMax - xMin) / xAxis.getLabelCount());
            step = Math.max(1f, (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity());
            ValueFormatter formatter = xAxis.getValueFormatter();
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
                float px = px(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    // X labels are always drawn below the data here. The library places them by
                    // the XAxis position, which is TOP by default.
                    canvas.drawText(formatter.getFormattedValue(x), px, content.bottom + dp(14), textPaint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = left ? content.left : content.right;
        int count = axis.getLabelCount();
        ValueFormatter formatter = axis.getValueFormatter();
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // Labels are spaced evenly from yMin to yMax, so their values are not rounded. The
            // library picks rounded steps unless the label count is forced.
            float y = yMin + (yMax - yMin) * i / (count - 1);
            float py = py(y);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float tx = left ? lineX - dp(4) : lineX + dp(4);
                canvas.drawText(formatter.getFormattedValue(y), tx, py + dp(4), textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float form = dp(legend.getFormSize());
        float gap = dp(legend.getFormToTextSpace());
        float space = dp(legend.getXEntrySpace());
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.DKGRAY);
        float total = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            total += form + gap + textPaint.measureText(label(set)) + space;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - dp(8) - total;
                break;
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            default:
                x = dp(8);
        }
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(16) : getHeight() - dp(8);
        paint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - form, x + form, y, paint);
            x += form + gap;
            canvas.drawText(label(set), x, y, textPaint);
            x += textPaint.measureText(label(set)) + space;
        }
    }

    private static String label(IDataSet<? extends Entry> set) {
        return set.getLabel() == null ? "" : set.getLabel();
    }

    /** Draws a data value's text centred at (x, y), if its set draws values and few enough entries are shown. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float y) {
        // Values are drawn while the entry count is at most maxVisibleValueCount. For example, 100
        // entries with the default limit of 100 still show values here. The library draws values
        // only while the count is below the limit times the x zoom.
        if (!set.isDrawValuesEnabled() || data.getEntryCount() > maxVisibleValueCount) {
            return;
        }
        ValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.getFormattedValue(e.getY()) : new ValueFormatter() {
        }.getFormattedValue(e.getY());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(set.getValueTextSize()));
        // The value text colour is fixed here. The library uses the data set's value text colour.
        textPaint.setColor(Color.DKGRAY);
        canvas.drawText(text, x, y, textPaint);
    }

    /** A tap selects the entry nearest in x (within half a unit) and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            select(event.getX());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(float touchX) {
        if (selectionListener == null) {
            return;
        }
        Entry best = null;
        int bestSet = -1;
        if (hasData()) {
            computeViewport();
            float x = xMin + (touchX - content.left) / content.width() * (xMax - xMin);
            float bestDistance = 0.5f;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                IDataSet<? extends Entry> set = data.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(e.getX() - x);
                    if (distance <= bestDistance) {
                        bestDistance = distance;
                        best = e;
                        bestSet = s;
                    }
                }
            }
        }
        // Every tap reports again, even on the value that is already selected, and no highlight is
        // drawn. In the library, a tap on the current highlight clears it and calls
        // onNothingSelected.
        if (best == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        }
    }
}
