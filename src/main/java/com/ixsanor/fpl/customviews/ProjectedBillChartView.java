/*
 * Draws a circular gauge that shows a current bill as a share of a projected bill. The layers are
 * a white background, a blue disc, and a white ring edge. Over these come a filled wedge starting
 * at twelve o'clock, a grey tick at the wedge's end, and a white block and blue line marking the
 * start. A white centre disc turns the wedge into a ring. setCurrentIndexValue sets the sweep to
 * current / projected * 356 degrees and redraws. setProgress can instead grow the drawn sweep
 * toward that value step by step.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DimenIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.utilities.AppLog;

public class ProjectedBillChartView extends View {
    private Context context = null;
    /**
     * Ring thickness in pixels, replaced in init by a dimension resource.
     */
    private int innerRadius = 50;
    private Paint paintLine, paintEndLine, paintWhiteArc, paintCircle,paintCircleDark, paintArc, paintBlueArc, paintBackgroundArc;
    /**
     * currentValue is the target sweep in degrees, and indexPosition is the sweep actually drawn.
     */
    private float currentIndexValue = 20F, currentValue = 0f, indexPosition = 0f;
    private RectF backgroundRect, blockRect, rect, arcRect;

    public ProjectedBillChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ProjectedBillChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {


        Typeface regular = FontCache.get("fonts/Roboto-Regular.ttf", getContext());
        Typeface bold = FontCache.get("fonts/Roboto-Bold.ttf", getContext());

        paintCircle = new Paint();
        paintCircle.setColor(ContextCompat.getColor(context, ColorIds.circleFill));
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);


        paintCircleDark = new Paint();
        paintCircleDark.setColor(ContextCompat.getColor(context, ColorIds.blue));
        paintCircleDark.setStyle(Paint.Style.FILL);
        paintCircleDark.setAntiAlias(true);



        paintArc = new Paint();
        paintArc.setColor(ContextCompat.getColor(context, ColorIds.white));
        paintArc.setStyle(Paint.Style.FILL);
        paintArc.setStrokeWidth(5);
        paintArc.setAntiAlias(true);

        paintBlueArc = new Paint();
        paintBlueArc.setColor(ContextCompat.getColor(context, ColorIds.chartBar));
        paintBlueArc.setStyle(Paint.Style.FILL);
        paintBlueArc.setAntiAlias(true);

        paintBackgroundArc = new Paint();
        paintBackgroundArc.setColor(ContextCompat.getColor(context, ColorIds.white));
        paintBackgroundArc.setStyle(Paint.Style.FILL);
        paintBackgroundArc.setAntiAlias(true);

        paintLine = new Paint();
        paintLine.setColor(ContextCompat.getColor(context, ColorIds.greyLine));
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setStrokeWidth(10);
        paintLine.setAntiAlias(true);

        paintEndLine = new Paint();
        paintEndLine.setColor(ContextCompat.getColor(context, ColorIds.blue));
        paintEndLine.setStyle(Paint.Style.FILL);
        paintEndLine.setStrokeWidth(8);
        paintEndLine.setAntiAlias(true);

        paintWhiteArc = new Paint();
        paintWhiteArc.setColor(ContextCompat.getColor(context, ColorIds.white));
        paintWhiteArc.setStyle(Paint.Style.FILL);
        paintWhiteArc.setAntiAlias(true);

        Paint paintText = new Paint();
        paintText.setColor(ContextCompat.getColor(context, ColorIds.greyText));
        paintText.setTextSize(getResources().getDimensionPixelSize(DimenIds.projectedLabelTextSize));
        paintText.setTypeface(regular);
        paintText.setAntiAlias(true);


        Paint paintBill = new Paint();
        paintBill.setColor(ContextCompat.getColor(context, ColorIds.billText));
        paintBill.setTextSize(getResources().getDimensionPixelSize(DimenIds.projectedBillTextSize));
        paintBill.setTypeface(bold);
        paintBill.setAntiAlias(true);

        // With the default 20 this computes 22 * 356 = 7832. The value is replaced once
        // setCurrentIndexValue runs.
        currentValue = (currentIndexValue + 2) * (356f / 1);

        innerRadius = getResources().getDimensionPixelSize(DimenIds.projectedInnerRadius);

        backgroundRect = new RectF();
        blockRect = new RectF();
        rect = new RectF();
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            int padding = 10;
            // The radius is half the smaller side minus 10 px. For example, 400 x 300 gives 150 -
            // 10 = 140.
            int radius = ((getWidth() / 2) - padding);

            if (getWidth() > getHeight()) {
                radius = ((getHeight() / 2) - padding);
            }

            backgroundRect.left = 0;
            backgroundRect.top = 0;
            backgroundRect.right = getWidth();
            backgroundRect.bottom = getHeight();

            canvas.drawRect(backgroundRect, paintWhiteArc);

            paintCircleDark.setColor(ContextCompat.getColor(context, ColorIds.blue));
            paintCircleDark.setStrokeWidth(1);

            // The blue disc normally has radius - 18, but when innerRadius is under 36 it uses
            // radius - 7 instead. For example, radius 140 with innerRadius 40 compares 122 with
            // 118 and keeps 122.
            int shadowRadius = radius - 18;

            if (shadowRadius < (radius - innerRadius + 18)) {
                shadowRadius = radius - 7;
            }
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, shadowRadius, paintCircleDark);

            paintCircle.setColor(ContextCompat.getColor(context, ColorIds.white));
            paintCircle.setStrokeWidth(1);

            int innerCircleRadius = radius - innerRadius + 18;

            // The same innerRadius < 36 test applies here, giving radius - 15 in that case and
            // otherwise radius - innerRadius + 18, for example 140 - 40 + 18 = 118.
            if ((radius - 18) < (radius - innerRadius + 18)) {
                innerCircleRadius = radius - 15;
            } else {
                innerCircleRadius = radius - innerRadius + 18;
            }
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerCircleRadius, paintCircle);

            rect.left = ((getWidth() / 2) - radius);
            rect.top = ((getHeight() / 2) - radius);
            rect.right = ((getWidth() / 2) + radius);
            rect.bottom = ((getHeight() / 2) + radius);

            paintArc.setStyle(Paint.Style.STROKE);

            arcRect.left = ((getWidth() / 2) - radius);
            arcRect.top = ((getHeight() / 2) - radius);
            arcRect.right = ((getWidth() / 2) + radius);
            arcRect.bottom = ((getHeight() / 2) + radius);

            paintEndLine.setColor(ContextCompat.getColor(context, ColorIds.blue));

            // The white block covers the ring at twelve o'clock, from 15 px above the outer edge
            // down to the inner radius, to mark where the gauge starts.
            blockRect.left = (getWidth() / 2) - 22;
            blockRect.top = ((getHeight() / 2) - (radius + 15));
            blockRect.right = (getWidth() / 2) + 20;
            blockRect.bottom = ((getHeight() / 2) - innerRadius);


            // A 2 degree grey wedge marks the end of the sweep. It is skipped for sweeps of 5
            // degrees or less, which would lie under the start block.
            if (indexPosition > 5) {
                canvas.drawArc(arcRect, 270 + indexPosition, 2, true, paintLine);
            }

            // On the canvas, 270 degrees is twelve o'clock and the sweep runs clockwise.
            canvas.drawArc(rect, 270, indexPosition, true, paintBlueArc);
            canvas.drawRect(blockRect, paintBackgroundArc);
            canvas.drawLine((getWidth() / 2) - 6 - 20,
                    (getHeight() / 2) - radius, (getWidth() / 2) - 6 - 10,
                    (getHeight() / 2) - innerRadius, paintEndLine);
            // paintCircle was set to white above, so this disc hollows the wedge into a ring of
            // width innerRadius.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - innerRadius, paintCircle);
        } catch (Exception e) {
            AppLog.logVerboseWithTag("Projected bill chart onDraw", "Exception", e.toString());
        }
    }

    /**
     * The sweep is current / estimate * 356, for example 50 of 200 gives 89 degrees. The value is
     * applied immediately, without animation. A zero estimate gives an infinite or NaN sweep under
     * float division rather than an exception.
     */
    public void setCurrentIndexValue(float estamationValue, float currentIndexValue) {
        this.currentIndexValue = currentIndexValue;
        currentValue = (currentIndexValue / estamationValue) * 356;
        indexPosition = currentValue;
        invalidate();
    }

    /**
     * The projected amount is the whole and the reading cost is the filled part.
     */
    public void setProjectedAndCurrentBill(double projectedBillAmount, double projectedReadingCost) {
        setCurrentIndexValue((float) projectedBillAmount, (float) projectedReadingCost);
    }

    /**
     * Treats progress as a percentage of currentValue plus 1 degree. For example, currentValue 89
     * at progress 50 gives 0.89 * 50 + 1 = 45.5. Once the drawn sweep reaches the target, it is
     * held there.
     */
    private void setProgress(float progress) {
        if (indexPosition >= currentValue) {
            invalidate();
            indexPosition = currentValue;
        } else {
            float value = currentValue / 100;
            invalidate();
            indexPosition = (value * progress) + 1;
        }
    }

    public void reset() {
        indexPosition = 0f;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch event, so this view handles all gestures that start
        // on it.
        return true;
    }
}
