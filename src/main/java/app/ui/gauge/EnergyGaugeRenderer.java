/*
 * Draws parts of a bar chart on an Android Canvas: the background grid with value and temperature
 * scale labels, the temperature line with its dots, and value bubbles over a selected bar. The
 * constructor reads colours, text sizes and dimensions from the Context's resources once, and it
 * keeps the Context for the string lookups that drawChartFrame makes on each row. The drawing
 * methods take their geometry and paints from the ChartFrameModel and their own arguments.
 * drawChartFrame returns the y under its last row, and drawTemperatureLine reports each dot's
 * touch box to the BarChartView. drawTooltip picks a bar list and a bubble, then hands off to
 * drawValueBubble.
 */
package app.ui.gauge;

import app.res.DimenIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds2;

import chartmodel.ChartFrameModel;
import chartview.BarChartView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.customviews.FontCache;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class EnergyGaugeRenderer {

    private final Paint whitePaint, strokePaint, titlePaint ,boldTitlePaint, boldSubtitlePaint, valuePaint, unitPaint, labelPaint, trackPaint, fillPaint,
            accentPaint, shadowPaint, ringPaint, highlightPaint, outlinePaint;

    private final ArrayList items;
    private Bitmap bitmap;
    private final int iconSize, gapSize, radiusSmall, radiusLarge, cornerRadius, ringWidth;
    /**
     * Kept so that drawChartFrame can look up its format, unit and degree strings on every row it
     * labels.
     */
    private final Context context;
    private final int labelOffset;

    private int topMargin;

    private int bottomMargin;

    private final int strokeRadius;


    private final RectF boundsOuter;
    private final RectF boundsInner;
    private final RectF boundsTrack;
    private final RectF boundsFill;

    private final Path path;
    private final ArrayList segments;
    private final ArrayList labels;
    private final Typeface typeface;

    /**
     * Resolves every colour, text size and dimension at construction time, so a resource id the
     * Context cannot resolve throws here rather than during drawing.
     */
    public EnergyGaugeRenderer(Context context) {
        typeface = FontCache.get("fonts/Roboto-Regular.ttf",context);

        this.context = context;
        // Initialize paints.

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(ContextCompat.getColor(context, ColorIds.stroke));
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(5f);
        strokePaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setColor(ContextCompat.getColor(context, ColorIds.title));
        titlePaint.setStyle(Paint.Style.FILL);
        // getDimensionPixelSize rounds to whole pixels, and the int is widened to float for
        // setTextSize. For example, 13.6 px becomes 14.0.
        float size = context.getResources().getDimensionPixelSize(DimenIds.titleTextSize);
        titlePaint.setTextSize(size);
        titlePaint.setTypeface(typeface);
        titlePaint.setAntiAlias(true);

        boldTitlePaint = new Paint();
        boldTitlePaint.setColor(ContextCompat.getColor(context, ColorIds.title));
        boldTitlePaint.setStyle(Paint.Style.FILL);
        size = context.getResources().getDimensionPixelSize(DimenIds.boldTextSize);
        boldTitlePaint.setTextSize(size);
        boldTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        boldTitlePaint.setAntiAlias(true);

        boldSubtitlePaint = new Paint();
        boldSubtitlePaint.setColor(ContextCompat.getColor(context, ColorIds.subtitle));
        boldSubtitlePaint.setStyle(Paint.Style.FILL);
        size = context.getResources().getDimensionPixelSize(DimenIds.boldTextSize);
        boldSubtitlePaint.setTextSize(size);
        boldSubtitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        boldSubtitlePaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setColor(ContextCompat.getColor(context, ColorIds.subtitle));
        valuePaint.setStyle(Paint.Style.FILL);
        size = (float) context.getResources().getDimensionPixelSize(DimenIds.valueTextSize);
        valuePaint.setTextSize(size);
        valuePaint.setTypeface(typeface);
        valuePaint.setAntiAlias(true);

        unitPaint = new Paint();
        unitPaint.setColor(ContextCompat.getColor(context, ColorIds.subtitle));
        unitPaint.setStyle(Paint.Style.FILL);
        size = context.getResources().getDimensionPixelSize(DimenIds.valueTextSize);
        unitPaint.setTextSize(size);
        unitPaint.setTypeface(typeface);
        unitPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        size = context.getResources().getDimensionPixelSize(DimenIds.labelTextSize);
        labelPaint.setTextSize(size);
        labelPaint.setTypeface(typeface);
        labelPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(ContextCompat.getColor(context, ColorIds.track));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context, ColorIds.fill));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setColor(ContextCompat.getColor(context, ColorIds.accent));
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setColor(ContextCompat.getColor(context, ColorIds.shadow));
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8f);
        ringPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(ContextCompat.getColor(context, ColorIds.highlight));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setARGB(255, 0, 0, 0);
        outlinePaint.setStyle(Paint.Style.STROKE);

        // Initialize collections and resources
        items = new ArrayList();
        // decodeResource gives an immutable bitmap, so a mutable ARGB_8888 copy is what the field
        // holds.
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.gaugeImage);
        bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);

        iconSize = context.getResources().getDimensionPixelSize(DimenIds.iconSize);
        gapSize = context.getResources().getDimensionPixelSize(DimenIds.gapSize);
        radiusSmall = context.getResources().getDimensionPixelSize(DimenIds.radiusSmall);
        radiusLarge = context.getResources().getDimensionPixelSize(DimenIds.radiusLarge);
        cornerRadius = context.getResources().getDimensionPixelSize(DimenIds.cornerRadius);
        ringWidth = context.getResources().getDimensionPixelSize(DimenIds.ringWidth);
        labelOffset = context.getResources().getDimensionPixelSize(DimenIds.labelOffset);
        topMargin = context.getResources().getDimensionPixelSize(DimenIds.topMargin);
        bottomMargin = context.getResources().getDimensionPixelSize(DimenIds.bottomMargin);
        // getDimension returns a float and the cast truncates it, so 12.7 px becomes 12, unlike
        // the rounding used for the other dimensions.
        strokeRadius = (int) context.getResources().getDimension(DimenIds.strokeRadius);

        // These fixed dp values replace the margins read from resources just above. At density
        // 2.0, 10 dp gives 20 px and 25 dp gives 50 px.
        topMargin = dpToPx(context, 10);

        bottomMargin = dpToPx(context, 25);

        boundsOuter = new RectF();
        boundsInner = new RectF();
        boundsTrack = new RectF();
        boundsFill = new RectF();
        path = new Path();
        segments = new ArrayList();
        labels = new ArrayList();
    }

    /**
     * Multiplies by the display density and truncates toward zero. For example, 25 dp at density
     * 1.5 is 37.5, returned as 37.
     */
    public int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Draws the chart's grid: rows of the model's row height from its top line down, every other
     * one shaded, each row line labelled with its value on the left and its temperature on the
     * right. A scale with no range gets no labels. Returns the y of the baseline under the last
     * row.
     */
    public int drawChartFrame(Canvas canvas, int rows, ChartFrameModel model) {
        Paint textPaint = model.getPaintText();
        int padding = model.getChartPaddingLeft();
        // getLeft() serves as the y of the first row line, and getTop() as the height added for
        // each row.
        int y = model.getLeft();
        for (int row = 0; row < rows; row++) {
            // Even rows 0, 2, 4 get a band. The model's single RectF is overwritten for each band,
            // so after the loop it holds the last band drawn.
            if (row % 2 == 0) {
                model.getRect().set(padding, y, model.getWidth() - padding, y + model.getTop());
                canvas.drawRect(model.getRect(), model.getPaintRect());
            }
            // Share of the range at this line: 1 at the top line, 1/rows at the last row line.
            double share = (double) (rows - row) / rows;
            String value = null;
            // The dollar flag picks which range is read, and an equal or inverted range leaves
            // value null so no left label is drawn. With rows 4 and kWh from 100 to 200, row 1 has
            // share 0.75 and reads 175 plus the unit.
            if (model.isDollarSelected() && model.getMaxBillingCharge() > model.getMinBillingCharge())
                value = context.getResources().getString(ResourceIds2.dollarAmountFormat, AppUtil.formatAmount(
                        model.getMinBillingCharge() + (model.getMaxBillingCharge() - model.getMinBillingCharge()) * share));
            else if (!model.isDollarSelected() && model.getMaxKwh() > model.getMinKwh())
                value = AppUtil.formatAmountWithoutThousands(model.getMinKwh() + (model.getMaxKwh() - model.getMinKwh()) * share)
                        + context.getResources().getString(ResourceIds2.kwhUnit);
            // ascent is negative, so with ascent -30 and descent 8 the baseline is y + 22 and the
            // glyphs span y - 8 to y + 30, hanging just under the line.
            float textY = y - (textPaint.ascent() + textPaint.descent());
            if (value != null)
                canvas.drawText(value, padding - textPaint.measureText(value) - 30, textY, textPaint);
            // Math.round yields a whole-degree long. The label starts 30 px right of the grid's
            // right edge, mirroring the value label.
            if (model.getMaxTemperature() > model.getMinTemperature())
                canvas.drawText(Math.round(model.getMinTemperature() + (model.getMaxTemperature() - model.getMinTemperature()) * share)
                        + context.getResources().getString(ResourceIds2.degreeSymbol) + "F", model.getWidth() - padding + 30, textY, textPaint);
            y += model.getTop();
        }
        // Here y equals getLeft() + rows × getTop(). With rows 0 the loop never runs, so nothing
        // is drawn, the division by rows is skipped and getLeft() is returned.
        return y;
    }

    /**
     * Joins the temperature points with a line and draws each as a ringed dot, within the grid's
     * width, and registers each dot's touch box with the chart.
     */
    public void drawTemperatureLine(Canvas canvas, List<float[]> points, ChartFrameModel model, BarChartView chart) {
        // The clip widens the grid by one dot radius on each side so the edge dots are not cut
        // off. restore() at the end removes the clip for later drawing.
        canvas.save();
        canvas.clipRect(model.getChartPaddingLeft() - model.getRadius(), 0,
                model.getWidth() - model.getChartPaddingLeft() + model.getRadius(), canvas.getHeight());
        // Lines go first so the dots drawn afterwards cover each joint. With fewer than two
        // points, no line is drawn.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1], model.getPaintLine());
        }
        for (float[] point : points) {
            // A white disc at full radius under a smaller coloured disc leaves a white ring as
            // wide as getWhiteCircleBorder(). For example, radius 12 with border 3 gives a 9 px
            // coloured dot.
            canvas.drawCircle(point[0], point[1], model.getRadius(), model.getPaintLineWhite());
            canvas.drawCircle(point[0], point[1], model.getRadius() - model.getWhiteCircleBorder(), model.getPaintCircle());
            // A touch box is registered for every point, even one whose dot the clip partly hides.
            chart.addCircleRectToList(point[0], point[1]);
        }
        canvas.restore();
    }

    /**
     * Draws the bubble bitmap centred over the selected box ({left, right, top, bottom}) with the
     * text in its middle, kept inside the view.
     */
    public void drawValueBubble(Canvas canvas, String text, List<int[]> rects, Bitmap bubble, Paint paint,
                                ChartFrameModel model, int index) {
        // Boxes are {left, right, top, bottom}, and get throws if index is outside the list.
        int[] box = rects.get(index);
        float left = (box[0] + box[1]) / 2f - bubble.getWidth() / 2f;
        // With a box from 100 to 140 and an 80 px bubble, left is 80. In a 400 px view it is held
        // within 0 to 320, and a bubble wider than the view ends at 0 because max is applied last.
        left = Math.max(0, Math.min(left, model.getWidth() - bubble.getWidth()));
        // The bubble's bottom sits on the box top but never rises above y 0, so near the top of
        // the view it overlaps the bar.
        float top = Math.max(0, box[2] - bubble.getHeight());
        canvas.drawBitmap(bubble, left, top, paint);
        Paint textPaint = model.getPaintWhiteText();
        // Centred by text width and by half of ascent plus descent. With bubble height 60, ascent
        // -30 and descent 8, the baseline is top + 41.
        canvas.drawText(text, left + (bubble.getWidth() - textPaint.measureText(text)) / 2,
                top + (bubble.getHeight() - (textPaint.ascent() + textPaint.descent())) / 2, textPaint);
    }

    /**
     * Bubble for a budget billing month: over the actual bill bar when the touch fell on it, in
     * the actual bill bubble, else over the budget bill bar.
     */
    public void drawTooltip(Canvas canvas, String text, List<int[]> budgetRects, List<int[]> actualRects, Bitmap bubble,
                            Bitmap actualBubble, Paint paint, int[] touchPoint, ChartFrameModel model, int index) {
        int[] actual = actualRects.get(index);
        // Both bounds are strict, so a touch exactly on the actual bar's edge goes to the budget
        // bar. index must be valid in both lists.
        if (touchPoint[0] > actual[0] && touchPoint[0] < actual[1])
            drawValueBubble(canvas, text, actualRects, actualBubble, paint, model, index);
        else
            drawValueBubble(canvas, text, budgetRects, bubble, paint, model, index);
    }

    /**
     * Same as the longer overload, with one bitmap used for both bubbles.
     */
    public void drawTooltip(Canvas canvas, String text, List<int[]> budgetRects, List<int[]> actualRects, Bitmap bubble,
                            Paint paint, int[] touchPoint, ChartFrameModel model, int index) {
        drawTooltip(canvas, text, budgetRects, actualRects, bubble, bubble, paint, touchPoint, model, index);
    }
}
