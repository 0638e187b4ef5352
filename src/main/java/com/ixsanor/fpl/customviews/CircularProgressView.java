/*
 * Draws a four-step horizontal progress indicator: a 10-pixel track with numbered circles, a
 * filled bar that grows from one scenario's offset to the next, and circles that fill and show a
 * tick as steps complete. setScenario stores the scenario number and turns it into bar offsets
 * through getWidthForScenario. onDraw then paints the track, the already completed part up to
 * prevWidth and the growing part scaled by indexPosition, and colours each circle from the bar's
 * right edge and the scenario. distanceX, the spacing between circle centres, is recomputed on
 * every draw and reused by onTouchEvent to hit-test the circles and report the tapped step to an
 * OnCircleClickListener.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class CircularProgressView extends View {
    /**
     * Horizontal inset in pixels of the first and last circle centres; the track runs between
     * them.
     */
    private final int paddingX = 60;
    private int radius = 40;
    private OnCircleClickListener clickListener;
    /**
     * Lowest scenario at which circle 1 is drawn filled with a white label.
     */
    private final int stepCompleted = 1;
    private final Context context;
    /**
     * Fraction from 0 to 1 of the gap between prevWidth and width that the bar has covered; reset
     * sets it to 0 and setScenario without animation sets it to 1.
     */
    private float indexPosition = 0.01f;

    /**
     * Spacing between neighbouring circle centres, one third of the track; it stays 0 until the
     * first draw, so touches before then test circles 2 and 3 at circle 1's position.
     */
    private int distanceX;
    /**
     * Current step scenario, compared against 1, 3, 6, 8 and 9 in onDraw; getWidthForScenario maps
     * the values 1 to 9 to bar offsets.
     */
    private int scenario;
    private Paint paintCircle;
    private Paint paintWhiteCircle;
    private Paint paintText;
    private Paint paintTextWhite;
    private RectF rect;
    private RectF prevRect;
    private Bitmap bmpTick = null;

    /**
     * Bar offsets from paddingX in pixels: prevWidth is the part already filled, and width is the
     * target that the animated part grows toward.
     */
    private float prevWidth;
    private float width;

    public CircularProgressView(Context context) {
        super(context);
        this.prevWidth = 0f;
        this.width = 0f;
        this.scenario = 0;
        this.distanceX = 0;
        this.context = context;
        init();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.prevWidth = 0f;
        this.width = 0f;
        this.scenario = 0;
        this.distanceX = 0;
        this.context = context;
        init();
    }

    /**
     * Scales a density-independent value by the screen density, so 10 dp at density 2.0 gives 20
     * px.
     */
    private float convertDpToPixel(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.density);
    }

    /**
     * Builds the paints and the tick bitmap once, so onDraw allocates none of them; the radius
     * dimension overrides the field's default of 40.
     */
    private void init() {
        paintCircle = new Paint();
        paintCircle.setColor(ContextCompat.getColor(context, ColorIds.progress_fill));
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);

        paintWhiteCircle = new Paint();
        paintWhiteCircle.setColor(Color.WHITE);
        paintWhiteCircle.setStyle(Paint.Style.FILL);
        paintWhiteCircle.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(Color.BLACK);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(getResources().getDimensionPixelSize(DimenIds.step_text_size));
        paintText.setAntiAlias(true);

        paintTextWhite = new Paint();
        paintTextWhite.setColor(Color.WHITE);
        paintTextWhite.setStyle(Paint.Style.FILL);
        paintTextWhite.setTextSize(getResources().getDimensionPixelSize(DimenIds.step_text_size));
        paintTextWhite.setAntiAlias(true);

        // The decoded tick is copied as mutable ARGB_8888 and then scaled to the tick dimensions
        // without filtering, and each step replaces the previous bitmap.
        bmpTick = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_tick);
        bmpTick = bmpTick.copy(Bitmap.Config.ARGB_8888, true);

        bmpTick = Bitmap.createScaledBitmap(
                bmpTick,
                getResources().getDimensionPixelSize(DimenIds.tick_width),
                getResources().getDimensionPixelSize(DimenIds.tick_height),
                false);
        radius = getResources().getDimensionPixelSize(DimenIds.step_radius);

        rect = new RectF();
        prevRect = new RectF();
    }

    /**
     * Maps a percentage to indexPosition, so 50 gives 0.5; values of 0 or less are ignored, and
     * once indexPosition has reached 1, further calls only clamp it to 1 and redraw.
     */
    private void setProgress(float progress) {
        if (indexPosition >= 1.0f) {
            invalidate();
            indexPosition = 1.0f;
        } else if (progress > 0) {
            indexPosition = (float) 1 / 100 * progress;
            invalidate();
        }
    }

    /**
     * Returns the bar length in pixels from paddingX for a scenario, using integer arithmetic on
     * the view's current width. With width 720 (span 600, segment 200) and radius 40, 2 gives 100,
     * 3 gives 200, 4 gives 300, 5 gives 320, 6 gives 400, 7 gives 500, 8 and 9 give 560 (the left
     * edge of circle 4), and 1 or any other value gives 0.
     */
    public float getWidthForScenario(int scenario) {
        final RectF rect = new RectF();
        rect.left = paddingX;
        rect.right = getWidth() - paddingX;
        rect.top = getHeight() / 2 - (5);
        rect.bottom = getHeight() / 2 + (5);
        switch (scenario) {
            case 2:
                return ((getWidth() - (paddingX * 2)) / 3) / 2;
            case 3:
                return (getWidth() - (paddingX * 2)) / 3;
            case 4:
                return (getWidth() - (paddingX * 2)) / 3 + ((((getWidth() - (paddingX * 2)) / 3) - (radius * 2)) / 2) + radius;
            case 5:
                return (getWidth() - (paddingX * 2)) / 3 + (((getWidth() - (paddingX * 2)) / 3) - (radius * 2)) / 3 + (((getWidth() - (paddingX * 2)) / 3) - (radius * 2)) / 3 + radius;
            case 6:
                return (getWidth() - (paddingX * 2)) / 3 + ((getWidth() - (paddingX * 2)) / 3);
            case 7:
                return (getWidth() - (paddingX * 2)) / 3 + ((getWidth() - (paddingX * 2)) / 3) + (((getWidth() - (paddingX * 2)) / 3) - (radius * 2)) / 2 + radius;
            case 8:
            case 9:
                return (getWidth() - (paddingX * 2)) / 3 + ((getWidth() - (paddingX * 2)) / 3) + ((getWidth() - (paddingX * 2)) / 3) - (radius);
            case 1:
            default:
                return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The full track is painted white first so that the later fills sit on top of it.
        rect.left = paddingX;
        rect.right = getWidth() - paddingX;
        rect.top = getHeight() / 2 - (5);
        rect.bottom = getHeight() / 2 + (5);
        canvas.drawRect(rect, paintWhiteCircle);

        // The part completed by earlier scenarios is painted at full length, without animation.
        if (prevWidth > 0) {
            prevRect.left = paddingX;
            prevRect.right = prevWidth + paddingX;
            prevRect.top = (getHeight() / 2 - (5));
            prevRect.bottom = (getHeight() / 2 + (5));
            canvas.drawRect(prevRect, paintCircle);
        }
        // Integer division of the span into three segments; onTouchEvent also reads this value.
        distanceX = (getWidth() - (paddingX * 2)) / 3;
        if (scenario >= stepCompleted) {
            canvas.drawCircle(paddingX, getHeight() / 2, radius, paintCircle);
            // Subtracting half the text width centres the label horizontally, and subtracting half
            // of ascent plus descent (ascent is negative) centres it vertically on the track line.
            canvas.drawText("1", paddingX - (paintText.measureText("1") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintTextWhite);
        } else {
            canvas.drawCircle(paddingX, getHeight() / 2, radius, paintWhiteCircle);
            canvas.drawText("1", paddingX - (paintText.measureText("1") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintText);

        }
        getWidth();
        // Circles 2 to 4 start white; the checks after the progress bar repaint them filled once
        // they are reached.
        canvas.drawCircle(paddingX + distanceX, getHeight() / 2, radius, paintWhiteCircle);
        canvas.drawCircle(paddingX + distanceX * 2, getHeight() / 2, radius, paintWhiteCircle);
        canvas.drawCircle(paddingX + distanceX * 3, getHeight() / 2, radius, paintWhiteCircle);

        canvas.drawText("2", paddingX + distanceX - (paintText.measureText("2") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintText);
        canvas.drawText("3", paddingX + distanceX * 2 - (paintText.measureText("2") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintText);
        canvas.drawText("4", getWidth() - paddingX - (paintText.measureText("3") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintText);
        //Progress
        if (prevWidth > 0) {
            // The animated part starts where the completed part ends, or at paddingX when nothing
            // is completed yet, because rect.left still holds the value set at the top of this
            // method.
            rect.left = prevRect.right;
        }
        // Covers indexPosition of the gap: prevWidth 100, width 200 and indexPosition 0.5 give a
        // bar ending 50 pixels past the completed part.
        rect.right = rect.left + (width - prevWidth) * indexPosition;
        rect.top = getHeight() / 2 - (5);
        rect.bottom = getHeight() / 2 + (5);
        canvas.drawRect(rect, paintCircle);

        // Circle 1 is repainted because the bar starts at its centre and was drawn over it.
        if (scenario >= stepCompleted) {
            canvas.drawCircle(paddingX, getHeight() / 2, radius, paintCircle);
            canvas.drawText("1", paddingX - (paintText.measureText("1") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintTextWhite);
        }

        // Circle 2 fills once the bar reaches its left edge and the scenario is at least 3, and
        // circle 1 then shows a tick in place of its number.
        if ((rect.right >= paddingX + distanceX - radius) && scenario >= 3) {
            canvas.drawCircle(paddingX, getHeight() / 2, radius, paintCircle);
            canvas.drawBitmap(bmpTick, paddingX - bmpTick.getWidth() / 2, (getHeight() / 2) - (bmpTick.getHeight() / 2), paintText);
            canvas.drawCircle(paddingX + distanceX, getHeight() / 2, radius, paintCircle);
            canvas.drawText("2", paddingX + distanceX - (paintText.measureText("2") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintTextWhite);
        }
        // The same rule applies to circle 3 from scenario 6, which also ticks circle 2.
        if ((rect.right >= paddingX + distanceX + distanceX - radius) && scenario >= 6) {
            canvas.drawCircle(paddingX + distanceX, getHeight() / 2, radius, paintCircle);
            canvas.drawBitmap(bmpTick, paddingX + distanceX - bmpTick.getWidth() / 2, (getHeight() / 2) - (bmpTick.getHeight() / 2), paintText);
            canvas.drawCircle(paddingX + distanceX * 2, getHeight() / 2, radius, paintCircle);
            canvas.drawText("3", paddingX + distanceX * 2 - (paintText.measureText("3") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintTextWhite);

        }
        // The same rule applies to circle 4 from scenario 8, which also ticks circle 3; scenario 9
        // also ticks circle 4.
        if ((rect.right >= paddingX + distanceX + distanceX + distanceX - radius) && scenario >= 8) {
            canvas.drawCircle(paddingX + distanceX * 2, getHeight() / 2, radius, paintCircle);
            canvas.drawBitmap(bmpTick, paddingX + distanceX * 2 - bmpTick.getWidth() / 2, (getHeight() / 2) - (bmpTick.getHeight() / 2), paintText);
            canvas.drawCircle(paddingX + distanceX * 3, getHeight() / 2, radius, paintCircle);
            canvas.drawText("4", getWidth() - paddingX - (paintText.measureText("4") / 2f), (getHeight() / 2) - ((paintText.ascent() + paintText.descent()) / 2f), paintTextWhite);
            if (scenario == 9) {
                canvas.drawCircle(paddingX + distanceX * 3, getHeight() / 2, radius, paintCircle);
                canvas.drawBitmap(bmpTick, paddingX + distanceX * 3 - bmpTick.getWidth() / 2, (getHeight() / 2) - (bmpTick.getHeight() / 2), paintText);

            }
        }
    }

    /**
     * On a down event, tests each circle's square box with sides twice the radius, excluding the
     * left edge and including the right, and reports the step as "1" to "4". Circle 4 is tested at
     * getWidth() minus paddingX rather than through distanceX. Every event returns true, including
     * a down event outside all the circles, so the view keeps the whole gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //Check if the x and y position of the touch is inside one of the step circles
                int x = (int) event.getX();
                int y = (int) event.getY();
                if ((x > (paddingX - radius)) && (x <= (paddingX + radius))
                        && y > ((getHeight() / 2) - radius) && y < ((getHeight() / 2) + radius)) {
                    Log.e("Circle 1 Clicked", "1");
                    if (clickListener != null) {
                        clickListener.onCircleClicked("1");
                    }
                    return true;
                }
                if ((x > (paddingX + distanceX - radius)) && (x <= (paddingX + distanceX + radius))
                        && y > ((getHeight() / 2) - radius) && y < ((getHeight() / 2) + radius)) {
                    Log.e("Circle 2 Clicked", "2");
                    if (clickListener != null) {
                        clickListener.onCircleClicked("2");
                    }
                    return true;
                }
                if ((x > (paddingX + (distanceX * 2) - radius)) && (x <= (paddingX + (distanceX * 2) + radius))
                        && y > ((getHeight() / 2) - radius) && y < ((getHeight() / 2) + radius)) {
                    Log.e("Circle 3 Clicked", "3");
                    if (clickListener != null) {
                        clickListener.onCircleClicked("3");
                    }
                    return true;
                }
                if ((x > (getWidth() - paddingX - radius)) && (x <= (getWidth() - paddingX + radius))
                        && y > ((getHeight() / 2) - radius) && y < ((getHeight() / 2) + radius)) {
                    Log.e("Circle 4 Clicked", "4");
                    if (clickListener != null) {
                        clickListener.onCircleClicked("4");
                    }
                    return true;
                }
            default:
                return true;
        }
    }

    /**
     * Sets the bar's animated fraction to 0 without requesting a redraw, so the change appears on
     * the next draw.
     */
    public void reset() {
        indexPosition = 0.0f;
    }

    public void setClickListener(OnCircleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the scenario and its target offset. With animation, prevWidth becomes the offset of
     * the scenario before it and indexPosition is left as it is; without animation, the whole bar
     * up to width is drawn at once. Offsets use the width at call time and are not recomputed on
     * resize, and this method requests no redraw.
     */
    public void setScenario(int scenario, boolean canAnimate) {
        this.scenario = scenario;
        width = getWidthForScenario(scenario);
        if (canAnimate) {
            prevWidth = getWidthForScenario(this.scenario - 1);
        } else {
            indexPosition = 1.0f;
            prevWidth = 0f;
        }
    }

    /**
     * Receives the tapped step number as a string from "1" to "4".
     */
    public interface OnCircleClickListener {
        void onCircleClicked(String position);
    }
}
