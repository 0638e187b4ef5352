/*
 * Draws a circular daily-average chart: a grey ring with a green wedge swept clockwise from 12
 * o'clock by indexPosition degrees, a centred value line, two label lines and a help icon. The
 * setters only store state that onDraw reads, so callers should set values before the next draw.
 * The label pair and tooltip text depend on the enrolled flag and, only when it is true, on the
 * context cast to HomeActivity. Lifting a touch near the icon opens a popup tooltip, built lazily
 * on first use; setScreenWidth should run first because the popup width is derived from it.
 */
package com.ixsanor.fpl.customviews;

import res.ColorIds;
import res.DimenRes;
import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;
import res.StringIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

public class DailyAverageChartView extends View {
    private final Context context;

    private Paint paintCircle, paintArc, paintGreenArc, paintWhiteArc, paintText, paintTextGrey;
    /**
     * Ring thickness in pixels; init replaces the default with the chart_ring_width dimension.
     */
    private int innerRadius = 50;
    /**
     * Degrees of a full sweep, the ceiling for indexPosition; init sets it to 360.
     */
    private float currentValue = 0;
    /**
     * Current sweep angle in degrees that onDraw passes to drawArc.
     */
    private float indexPosition = 0;
    private Bitmap helpIcon = null;
    private String dailyTemperature, dailyUsageInKwh;
    private boolean isBblEnrolledStatusEnrolled;
    private boolean isDollarEnable = true;
    private RectF rect, backgroundRect;
    /**
     * Left x and top y of the help icon as last drawn, used for touch hit-testing and tooltip
     * placement.
     */
    private int[] helpIconArr;

    private PopupWindow mWindow;
    private ImageView imgClose;
    private View windowView;
    private int screenWidth;

    public DailyAverageChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DailyAverageChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Rasterizes the vector at its intrinsic size into an ARGB_8888 bitmap by drawing it onto a
     * canvas backed by that bitmap.
     */
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Bitmap drawables are decoded straight from the resource and vector drawables are rasterized;
     * any other type throws, which would abort the constructor when called from init.
     */
    private static Bitmap getBitmap(Context context, int vectorDrawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, vectorDrawableResId);

        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableResId);
        } else if (drawable instanceof VectorDrawable) {
            bitmap = getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return bitmap;
    }

    private void init() {
        Typeface typeface_regular = FontCache.get("fonts/Roboto-Regular.ttf", getContext());
        Typeface typeface_bold = FontCache.get("fonts/Roboto-Bold.ttf", getContext());
        this.paintCircle = new Paint();
        paintCircle.setColor(ContextCompat.getColor(context, ColorIds.circle_fill));
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);

        this.paintArc = new Paint();
        paintArc.setColor(ContextCompat.getColor(context, ColorIds.white));
        paintArc.setStyle(Paint.Style.FILL);
        paintArc.setStrokeWidth(5);
        paintArc.setAntiAlias(true);

        this.paintGreenArc = new Paint();
        paintGreenArc.setColor(ContextCompat.getColor(context, ColorIds.green));
        paintGreenArc.setStyle(Paint.Style.FILL);
        paintGreenArc.setAntiAlias(true);

        this.paintWhiteArc = new Paint();
        paintWhiteArc.setColor(ContextCompat.getColor(context, ColorIds.white));
        paintWhiteArc.setStyle(Paint.Style.FILL);
        paintWhiteArc.setAntiAlias(true);

        this.paintText = new Paint();
        paintText.setColor(ContextCompat.getColor(context, ColorIds.chart_text));
        paintText.setTextSize(getResources().getDimensionPixelSize(DimenRes.chart_value_text_size));
        paintText.setTypeface(typeface_regular);
        paintText.setAntiAlias(true);

        this.paintTextGrey = new Paint();
        paintTextGrey.setColor(ContextCompat.getColor(context, ColorIds.text_grey));
        paintTextGrey.setTextSize(getResources().getDimensionPixelSize(DimenRes.chart_label_text_size_large));
        paintTextGrey.setTypeface(typeface_bold);
        paintTextGrey.setAntiAlias(true);

        Bitmap arrow = BitmapFactory.decodeResource(getResources(), DrawableIds.chart_arrow);
        helpIcon = arrow.copy(Bitmap.Config.ARGB_8888, true);
        helpIcon = getBitmap(context, DrawableIds.ic_help);

        paintText.setAntiAlias(true);

        //Initialization
        currentValue = 32.0f;
        // 360 / 32 × 32 = 360, so a full circle is the limit for the sweep.
        currentValue = (360.0f / 32) * currentValue;

        // Overwrites the default of 50 with the resource value.
        innerRadius = getResources().getDimensionPixelSize(DimenRes.chart_ring_width);

        backgroundRect = new RectF();
        rect = new RectF();
        helpIconArr = new int[2];
    }

    //Call this method to set your values and calculations
    private void setProgress(float value) {
        // With currentValue at 360, temp is 3.6, so each unit of value is 3.6 degrees; value 50
        // gives 3.6 × 50 + 1 = 181 degrees.
        float temp = currentValue / 100;

        // Once the sweep has reached the limit it is clamped to currentValue instead of being
        // recomputed.
        if (indexPosition >= currentValue) {
            invalidate();
            indexPosition = currentValue;
        } else {
            invalidate();
            indexPosition = (temp * value + 1);
        }
    }


    private void showToolTip() {
        try {
            if (mWindow != null) {
                int dismissLocationX;
                int dismissLocationY;

                // Horizontal offset for showAsDropDown, always zero or negative; e.g. view width
                // 600, popup 762 and icon 48 give -|300 - 762 - 24| = -486.
                dismissLocationX = -Math.abs(getWidth() / 2 - mWindow.getWidth() - helpIcon.getWidth() / 2);
                // Vertical distance upward from the view's bottom edge; e.g. popup height 200,
                // view height 600, icon top 400 and icon height 48 give 100 + (200 - 24) = 276,
                // passed as -276.
                dismissLocationY = (mWindow.getHeight() / 2) + ((getHeight() - helpIconArr[1]) - helpIcon.getHeight() / 2);

                // Setting the popup window text
                TextView textView = windowView.findViewById(ViewIds.tooltip_text);
                // The text is set again on every show so it follows the current enrolled and
                // dollar-selection state; the cast is reached only when the enrolled flag is true.
                if (isBblEnrolledStatusEnrolled && ((HomeActivity) context).isDollarSelected()) {
                    textView.setText(AppUtil.getMobileText(context, "DashBoard_daily_budgetBillAverage_popupMessage", getResources().getString(StringIds.budget_bill_average_popup_message)));
                } else {
                    textView.setText(AppUtil.getMobileText(context, "DashBoard_currentUsage_popupMessage", getResources().getString(StringIds.current_usage_popup_message)));
                }
                mWindow.showAsDropDown(this, dismissLocationX, -dismissLocationY);
                imgClose.setOnClickListener(clickListener);
            } else {
                // First tap: createToolTip builds the popup and calls back here, where mWindow is
                // now set and the popup is shown.
                createToolTip();
            }
        } catch (Exception e) {
        }
    }

    public void createToolTip() {
        try {
            // Runs only once; later calls do nothing because windowView stays set.
            if (windowView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                windowView = layoutInflater.inflate(LayoutIds.layout_tooltip, null, false);
                TextView textView = windowView.findViewById(ViewIds.tooltip_text);

                if (isBblEnrolledStatusEnrolled && ((HomeActivity) context).isDollarSelected()) {
                    textView.setText(AppUtil.getMobileText(context, "DashBoard_daily_budgetBillAverage_popupMessage", getResources().getString(StringIds.budget_bill_average_popup_message)));
                } else {
                    textView.setText(AppUtil.getMobileText(context, "DashBoard_currentUsage_popupMessage", getResources().getString(StringIds.current_usage_popup_message)));
                }
                imgClose = windowView.findViewById(ViewIds.img_close);

                mWindow = new PopupWindow();
                // E.g. screen width 1080 and icon width 48 give 1080 - 270 - 48 = 762 pixels.
                mWindow.setWidth((screenWidth) - (screenWidth / 4) - helpIcon.getWidth());
                mWindow.setHeight((int) getResources().getDimension(DimenRes.tooltip_height));
                mWindow.setTouchable(true);
                // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
                mWindow.setFocusable(true);
                mWindow.setOutsideTouchable(true);
                mWindow.setContentView(windowView);
                mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                showToolTip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Radius is half the smaller view dimension minus a 10 px margin so the circle fits;
            // e.g. 600 × 400 gives 190.
            int radius = (getWidth() / 2) - 10;
            if (getWidth() > getHeight()) {
                radius = (getHeight() / 2) - 10;
            }

            backgroundRect.left = 0;
            backgroundRect.top = 0;
            backgroundRect.right = getWidth();
            backgroundRect.bottom = getHeight();

            // White fill over the whole view before any chart shapes.
            canvas.drawRect(backgroundRect, paintWhiteArc);

            paintCircle.setColor(ContextCompat.getColor(context, ColorIds.chart_outer_circle));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paintCircle);

            paintCircle.setColor(ContextCompat.getColor(context, ColorIds.white));
            // The white disc leaves only an outer band of width innerRadius visible as the ring.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - innerRadius, paintCircle);

            rect.left = (getWidth() / 2) - radius;
            rect.top = (getHeight() / 2) - radius;
            rect.right = (getWidth() / 2) + radius;
            rect.bottom = (getHeight() / 2) + radius;

            paintArc.setStyle(Paint.Style.STROKE);

            // On an Android canvas 0 degrees is 3 o'clock and angles grow clockwise, so 270 starts
            // at 12 o'clock; useCenter true fills a pie wedge from the centre.
            canvas.drawArc(rect, 270, indexPosition, true, paintGreenArc);

            //Inner circle needs to below from arc
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - innerRadius, paintCircle);

            //Inner text
            paintText.setColor(ContextCompat.getColor(context, ColorIds.chart_text));
            paintText.setTextSize(getResources().getDimensionPixelSize(DimenRes.chart_value_text_size));

            String valueText = dailyTemperature;
            if (!isDollarEnable) {
                // Shows the kWh text for this draw only; dailyTemperature keeps the dollar text.
                // If no text was supplied, measureText
                // throws and the catch below skips the remaining text and icon.
                valueText = dailyUsageInKwh;
            }
            int xText = (int) paintText.measureText(valueText);
            // Baseline of the value text sits a quarter of the height down plus one text size.
            int textHeight = getHeight() / 4 + getResources().getDimensionPixelSize(DimenRes.chart_value_text_size);
            canvas.drawText(valueText, (getWidth() / 2) - xText / 2, textHeight, paintText);


            paintTextGrey.setColor(ContextCompat.getColor(context, ColorIds.text_grey));
            paintTextGrey.setTextSize(getResources().getDimensionPixelSize(DimenRes.chart_label_text_size));

            // Budget-bill labels replace the daily-average labels only when enrolled and the host
            // activity reports dollars selected.
            if (isBblEnrolledStatusEnrolled && ((HomeActivity) context).isDollarSelected()) {
                xText = (int) paintTextGrey.measureText(getResources().getString(StringIds.budget_bill_label_first_line));
                // Each label line moves down half the value text size, plus a further 6 px at draw
                // time.
                textHeight += getResources().getDimensionPixelSize(DimenRes.chart_value_text_size) / 2;
                canvas.drawText(getResources().getString(StringIds.budget_bill_label_first_line), (getWidth() / 2) - xText / 2, textHeight + 6, paintTextGrey);

                textHeight += getResources().getDimensionPixelSize(DimenRes.chart_value_text_size) / 2;
                xText = (int) paintTextGrey.measureText(getResources().getString(StringIds.budget_bill_label_second_line));
                canvas.drawText(getResources().getString(StringIds.budget_bill_label_second_line), (getWidth() / 2) - xText / 2, textHeight + 6, paintTextGrey);
            } else {
                xText = (int) paintTextGrey.measureText(getResources().getString(StringIds.daily_average_label_first_line));
                textHeight += getResources().getDimensionPixelSize(DimenRes.chart_value_text_size) / 2;
                canvas.drawText(getResources().getString(StringIds.daily_average_label_first_line), (getWidth() / 2) - xText / 2, textHeight + 6, paintTextGrey);

                textHeight += getResources().getDimensionPixelSize(DimenRes.chart_value_text_size) / 2;
                xText = (int) paintTextGrey.measureText(getResources().getString(StringIds.daily_average_label_second_line));
                canvas.drawText(getResources().getString(StringIds.daily_average_label_second_line), (getWidth() / 2) - xText / 2, textHeight + 6, paintTextGrey);
            }

            //Help icon below the labels; its position is kept for touch handling
            int helpIconHeight = (getHeight() / 2) + getResources().getDimensionPixelSize(DimenRes.chart_label_text_size) * 2 + 5;
            canvas.drawBitmap(helpIcon, (getWidth() / 2) - helpIcon.getWidth() / 2, helpIconHeight, paintText);

            // Stored after drawing so touches and the tooltip use the icon's latest position.
            helpIconArr[0] = (getWidth() / 2) - helpIcon.getWidth() / 2;
            helpIconArr[1] = (helpIconHeight);

        } catch (Exception e) {
            // Any drawing exception is logged and the rest of the frame is skipped.
            AppLog.logVerboseWithTag("DailyAverage chart onDraw", "Exception", e.toString());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture here so ACTION_UP is delivered; only UP
        // is acted on.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // Hit box extends one icon width plus 5 px either side of the icon's left edge;
                // e.g. left 100 and width 48 accept x from 47 to 153.
                if (touchX >= (helpIconArr[0] - (helpIcon.getWidth() + 5)) && touchX <= (helpIconArr[0] + (helpIcon.getWidth() + 5))) {
                    // Vertically the box likewise spans one icon height plus 5 px above and below
                    // the icon's top edge.
                    if (touchY >= (helpIconArr[1] - (helpIcon.getHeight() + 5)) && touchY <= (helpIconArr[1] + (helpIcon.getHeight() + 5))) {
                        showToolTip();
                    }

                }
                break;
        }
        return true;
    }

    /**
     * Only clears the sweep angle; the chart shows an empty ring at its next redraw.
     */
    public void reset() {
        indexPosition = 0.0f;
    }

    public void setDailyUsageInKwh(String dailyUsageInKwh) {
        this.dailyUsageInKwh = dailyUsageInKwh;
    }

    /**
     * When false, onDraw shows the kWh text instead of the dollar text.
     */
    public void setDollarEnabled(boolean dollarEnable) {
        isDollarEnable = dollarEnable;
    }

    /**
     * Builds the dollar text shown in the centre and stores it in dailyTemperature.
     */
    public void setDailyAverageTemperature(double dailyAvgTemp) {
        try {
            //Keep a leading minus sign ahead of the prefix
            String roundedTemperature = AppUtil.formatAmount(dailyAvgTemp);
            // A minus sign is kept in front of the prefix, so "-12.50" becomes "-" + prefix +
            // "12.50".
            if (roundedTemperature.substring(0, 1).equals("-")) {
                dailyTemperature = "-" + getResources().getString(StringIds.amount_prefix) + roundedTemperature.substring(1, roundedTemperature.length());
            } else {
                dailyTemperature = getResources().getString(StringIds.amount_prefix) + roundedTemperature;
            }
        } catch (Exception e) {
            // On any failure the raw double text is used, e.g. 12.5 becomes "12.5" with no prefix.
            dailyTemperature = String.valueOf(dailyAvgTemp);
        }
    }

    public void setBblEnrolled(boolean bblEnrolledStatusEnrolled) {
        isBblEnrolledStatusEnrolled = bblEnrolledStatusEnrolled;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the tooltip's close image dismisses the popup through this listener.
            if (view == imgClose) {
                mWindow.dismiss();
            }
        }
    };
}
