/*
 * Draws a circular gauge: a grey ring split into white-outlined segments over 315 degrees with a
 * 45 degree gap at the bottom, a green sector sweeping clockwise from the bottom up to
 * indexPosition, a bitmap bubble at the sector's tip labelled with a segment number, the
 * serviceDays count with two label strings in the middle, and a help icon below them. The public
 * setters change the radius, segment count and degrees per segment, and onDraw reads them on each
 * pass. onDraw also records where the help icon landed, onTouchEvent hit-tests that spot on
 * finger-up, and a hit calls showToolTip, which builds the popup through createToolTip on first
 * use and then shows it anchored to this view. resetToolTip drops the popup so the next tap builds
 * it again from the current state.
 */
package com.ixsanor.fpl.customviews;

import res.ColorIds;
import res.DimenRes;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.ixsanor.fpl.utilities.AppUtil;

public class DonutView extends View {

  /**
   * Outer ring radius in pixels; setRadiusForChart replaces the default, and every ring, arc, cap
   * and bubble position is computed from it around the view centre.
   */
  private int radius = 260;
  /**
   * Used as the ring thickness: the hole is drawn with radius - innerRadius. init overwrites this
   * default with a dimension resource.
   */
  private int innerRadius = 70;

  /**
   * Number of ring segments; setServiceDays makes it equal to the service-day count.
   */
  private int noOfDivisions = 30;
  /**
   * Top-left corner (x, y) of the help icon as last drawn by onDraw; it stays {0, 0} until the
   * first draw, and onTouchEvent hit-tests against it.
   */
  private int[] helpIconArr;
  /**
   * unitVal is degrees per segment (315 / noOfDivisions); currentValue is currentIndexValue in
   * degrees past the ring start, which sits 22.5 degrees clockwise from the bottom.
   */
  private float unitVal = 0, currentIndexValue = 0, currentValue = 0;

  private View windowView;
  private ImageView imgClose;
  /**
   * Sweep of the green sector in degrees, clockwise from the bottom of the view; onDraw clamps it
   * to 338 and treats 20 or less as empty, drawing no bubble.
   */
  private float indexPosition = 0;
  private RectF rect, greenRect, backgroundRect, pathRect;
  private Bitmap largeIcon = null;
  private Paint paintArc, paintCircle, paintGreenArc, paintWhiteArc, paintText, paintWhiteText, paintTextGrey, paintBitmap;
  private int serviceDays = 0;
  private final Context context;

  private PopupWindow mWindow;
  /**
   * Together with HomeActivity.isDollarSelected it picks the tooltip text and height; it is read
   * only when the popup is built, so a change needs resetToolTip to show.
   */
  private boolean isBblEnrolledStatusEnrolled;

  public DonutView(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public DonutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  /**
   * Builds the popup only while windowView is null, so repeated calls reuse the first popup until
   * resetToolTip clears it; any exception, such as a failed cast of the context to HomeActivity
   * while enrolled, is swallowed and no tooltip appears.
   */
  private void createToolTip() {
    try {
      if(windowView==null){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowView = inflater.inflate(LayoutIds.tooltip_layout_info_dashboard, null, false);
        TextView tooltipTv=windowView.findViewById(ViewIds.tv_content_tooltip);
        // The budget-billing message is used only when enrolled and the host activity reports
        // dollars selected, otherwise the service-days message; each comes from
        // AppUtil.getMobileText with a key and a string resource.
        if (isBblEnrolledStatusEnrolled&&((HomeActivity)context).isDollarSelected())
          tooltipTv.setText(
                  AppUtil.getMobileText(
                          context,
                          "Projected_budgetBill_tooltipMessage",
                          getResources().getString(StringIds.projected_balance_with_budget_billing_tooltip)));
        else
          tooltipTv.setText(
                  AppUtil.getMobileText(
                          context,
                          "DashBoard_currentUsage_serviceDaysPopupMessage",
                          getResources().getString(StringIds.dashboard_current_usage_service_days_popup_message)));
        imgClose = (ImageView) windowView.findViewById(ViewIds.imgPop_close);
        mWindow = new PopupWindow();
        // Width needs setScreenWidth and setViewWidth called first, as both start at 0; a 1080
        // screen, 900 view and 48 pixel icon give 1080 - 450 - 48 = 582 pixels.
        mWindow.setWidth(screenWidth - (viewWidth / 2) - (helpIcon.getWidth()));
        // Height follows the same condition as the text, so each message gets its own height.
        if (isBblEnrolledStatusEnrolled&&((HomeActivity)context).isDollarSelected()) mWindow.setHeight((int) getResources().getDimension(DimenRes.dashboard_stockInfo_toolTip_height));
        else mWindow.setHeight((int) getResources().getDimension(DimenRes.dashboard_bill_toolTip_height));
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(windowView);
        mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // mWindow is set by now, so showToolTip takes its showing branch instead of calling back
        // here.
        showToolTip();
      }
    } catch (Exception e) {

    }
  }

  /**
   * noOfDivisions * unitVal is 315 up to float rounding, so 50 percent gives 157.5 degrees, and
   * the 22.5 offset moves it past the bottom gap: indexPosition 180. Once the sweep reaches the
   * current index (22.5 + currentValue), and at exactly 100 percent, it is pinned there.
   * invalidate only schedules a redraw, so assigning indexPosition after it still reaches the next
   * onDraw.
   */
  private void setProgress(float percent) {
    float angle = (float) ((noOfDivisions * unitVal / 100) * percent);
    if ((int) indexPosition >= (int) (22.5 + currentValue)) {
      invalidate();
      indexPosition = 22.5f + currentValue;
    } else if (percent == 100) {
      indexPosition = 22.5f + currentValue;
      invalidate();
    } else {
      invalidate();
      indexPosition = 22.5f + angle;
    }
  }

  /**
   * Rotation 0 points straight down from the centre, matching drawArc's 90 degree start, and
   * positive angles turn clockwise like the green sweep. The second translate and the -width x
   * offset centre the bitmap on the radius line; its top sits radius - 0.425 * height from the
   * centre, so it straddles the ring's outer edge.
   */
  private void drawBitmapInCenter(Bitmap bitmap, float angle, Canvas canvas) {
    canvas.save();
    canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
    canvas.scale(1, 1);
    canvas.rotate(angle);
    canvas.translate(bitmap.getWidth() / 2, -bitmap.getHeight() / 2);

    canvas.drawBitmap(bitmap, -bitmap.getWidth(), (float) (radius + bitmap.getHeight() / 8 - (bitmap.getHeight() * 0.05)), paintBitmap);
    canvas.restore();
  }

  /**
   * Called from both constructors, so every paint, rect and path exists before the first onDraw,
   * which reuses them instead of allocating per frame.
   */
  private void init() {
    Typeface typefaceCircularStd = FontCache.get("fonts/Roboto-Regular.ttf", getContext());
    Typeface typefaceCircularStdBold = FontCache.get("fonts/Roboto-Bold.ttf", getContext());

    paintCircle = new Paint();
    paintCircle.setColor(ContextCompat.getColor(context, ColorIds.switch_track));
    paintCircle.setStyle(Paint.Style.FILL);
    paintCircle.setAntiAlias(true);

    paintArc = new Paint();
    paintArc.setColor(ContextCompat.getColor(context, ColorIds.white100));
    paintArc.setStyle(Paint.Style.FILL);
    paintArc.setStrokeWidth(5);
    paintArc.setAntiAlias(true);

    paintGreenArc = new Paint();
    paintGreenArc.setColor(ContextCompat.getColor(context, ColorIds.green));
    paintGreenArc.setStyle(Paint.Style.FILL);
    paintGreenArc.setAntiAlias(true);

    paintWhiteArc = new Paint();
    paintWhiteArc.setColor(ContextCompat.getColor(context, ColorIds.white100));
    paintWhiteArc.setStyle(Paint.Style.FILL);
    paintWhiteArc.setAntiAlias(true);

    paintText = new Paint();
    paintText.setColor(ContextCompat.getColor(context, ColorIds.green_dark));
    paintText.setTextSize(getResources().getDimensionPixelSize(DimenRes.daShboard_rightIcon_width));
    paintText.setTypeface(typefaceCircularStd);
    paintText.setAntiAlias(true);

    paintTextGrey = new Paint();
    paintTextGrey.setColor(ContextCompat.getColor(context, ColorIds.gray));
    paintTextGrey.setTextSize(getResources().getDimensionPixelSize(DimenRes.daShboard_rightIcon_width));
    paintTextGrey.setTypeface(typefaceCircularStdBold);
    paintTextGrey.setAntiAlias(true);

    paintWhiteText = new Paint();
    paintWhiteText.setColor(ContextCompat.getColor(context, ColorIds.white100));
    paintWhiteText.setTextAlign(Paint.Align.CENTER);
    paintWhiteText.setTextSize(getResources().getDimensionPixelSize(DimenRes.dashboard_pie_bubble_width));
    paintWhiteText.setTypeface(typefaceCircularStd);
    paintWhiteText.setAntiAlias(true);

    paintBitmap = new Paint();
    paintBitmap.setAntiAlias(true);
    paintBitmap.setFilterBitmap(true);
    paintBitmap.setDither(true);
    // The bubble image is copied into a mutable ARGB_8888 bitmap; its height also drives
    // setRadiusForChart and the bubble number placement.
    largeIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.cloud_1);
    largeIcon = largeIcon.copy(Bitmap.Config.ARGB_8888, true);

    // getBitmap throws for drawables that are neither bitmap nor vector, which makes the
    // constructor fail.
    helpIcon = getBitmap(context, DrawableIds.ic_dashboard_pie_ic_info);

    Paint p = new Paint();
    p.setColor(Color.BLACK);
    p.setStyle(Paint.Style.FILL_AND_STROKE);
    p.setAntiAlias(true);

    // 315 degrees spread over the segments: the default 30 gives 10.5 degrees each, and the
    // remaining 45 degrees form the bottom gap.
    unitVal = 315 / (float) noOfDivisions;

    // Starts currentValue two segments past index 0 (21 degrees with 30 segments);
    // setCurrentIndexValue and setServiceDays recompute it without that offset.
    currentValue = (currentIndexValue + 2) * unitVal;
    innerRadius = getResources().getDimensionPixelSize(DimenRes.donut_width);

    backgroundRect = new RectF();
    rect = new RectF();
    greenRect = new RectF();
    cubicPath = new Path();
    pathRect = new RectF();
    path = new Path();

    helpIconArr = new int[2];
  }

  /**
   * Supplied through setScreenWidth and setViewWidth and used only to size the popup width.
   */
  private int screenWidth, viewWidth;

/**
 * Returns true for every event so the view keeps receiving the gesture through ACTION_UP. Only
 * finger-up acts: the hit box reaches icon size + 5 on each side of the stored corner, so a 40
 * pixel icon at (300, 500) accepts x 255 to 345 and y 455 to 545.
 */
@SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
      int action = event.getActionMasked();

      switch (action) {
          case MotionEvent.ACTION_DOWN:
              break;
          case MotionEvent.ACTION_MOVE:
              break;
          case MotionEvent.ACTION_UP:
              int touchX = (int) event.getX();
              int touchY = (int) event.getY();

              if ((touchX >= helpIconArr[0] - (helpIcon.getWidth() + 5)) && (touchX <= helpIconArr[0] + (helpIcon.getWidth() + 5)) && (touchY >= helpIconArr[1] - (helpIcon.getHeight() + 5)) && (touchY <= helpIconArr[1] + (helpIcon.getHeight() + 5))) {
                  showToolTip();
              }
              break;
          case MotionEvent.ACTION_POINTER_DOWN:
              break;

          case MotionEvent.ACTION_POINTER_UP:
              break;
      }
      return true;
  }

  private Bitmap helpIcon = null;
  private Path cubicPath;
  private Path path;

  /**
   * Paints back to front, each layer covering part of the one before: background, grey disc, white
   * hole, segment outlines, green sector, hole again, white bottom gap, caps, bubble and number,
   * hole a third time, then centre text and help icon.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    backgroundRect.left = 0;
    backgroundRect.top = 0;
    backgroundRect.right = getWidth();
    backgroundRect.bottom = getHeight();

    canvas.drawRect(
            backgroundRect, paintWhiteArc);

    // The one fill paint is recoloured per layer: grey for the full disc, white for the hole and
    // its repaint, then grey again for the caps.
    paintCircle.setColor(ContextCompat.getColor(context,ColorIds.donut_round));
    canvas.drawCircle(getWidth() / 2,getHeight() / 2,radius,paintCircle);

    paintCircle.setColor(ContextCompat.getColor(context,ColorIds.white100));
    canvas.drawCircle(getWidth() / 2,getHeight() / 2,radius - innerRadius,paintCircle);

    rect.left = getWidth() / 2 - radius;
    rect.top = getHeight() / 2 - radius;
    rect.right = getWidth() / 2 + radius;
    rect.bottom = getHeight() / 2 + radius;
    paintArc.setStyle(Paint.Style.STROKE);

    // Each segment is a stroked wedge including its centre lines, so the white 5 pixel outlines
    // form radial separators; starting at 112.5 degrees they end at 427.5, that is 67.5, leaving
    // the bottom 45 degrees open.
    for (int i = 0; i < noOfDivisions; i++) {
      canvas.drawArc(rect, (float) (90 + 22.5 + i * unitVal),
              unitVal, true, paintArc);
    }
    // The ring ends 337.5 degrees from the bottom; the sector itself starts at 90 (straight down),
    // and its first 22.5 degrees are hidden by the white gap drawn next.
    if (indexPosition >= 337.5) indexPosition = 338f;
    canvas.drawArc(rect, 90, indexPosition, true, paintGreenArc);

    // One pixel larger than the ring so the white gap wedge from 67.5 to 112.5 degrees covers the
    // grey disc and the green sector's start there.
    greenRect.left = getWidth() / 2 - (radius + 1);
    greenRect.top = getHeight() / 2 - (radius + 1);
    greenRect.right = getWidth() / 2 + (radius + 1);
    greenRect.bottom = getHeight() / 2 + (radius + 1);
    paintArc.setStyle(Paint.Style.STROKE);
    canvas.drawCircle(getWidth() / 2,getHeight() / 2,radius - innerRadius,paintCircle);
    canvas.drawArc(greenRect, 67.5f, 90f * 0.5f,
            true, paintWhiteArc);
    cubicPath.reset();
    // (x1, y1) and (x2, y2) are points on the outer and inner circles at a fixed angle from the
    // downward vertical (sin gives x, cos gives y); the control point lies midway through the ring
    // at a smaller angle, so the curve bulges into the gap as a rounded end. Adding or subtracting
    // the absolute values from the centre mirrors it right (ring end) and left (ring start).
    int x1 = (int) (radius * Math.sin(0.40994444F));
    int y1 = (int) (radius * Math.cos(0.40994444F));
    int x2 = (int) ((radius - innerRadius) * Math.sin(0.40994444F));
    int y2 = (int) ((radius - innerRadius) * Math.cos(0.40994444F));

    int controlPointX = (int) ((radius - (innerRadius / 2)) * Math.sin(0.19188888F));
    int controlPointY = (int) ((radius - (innerRadius / 2)) * Math.cos(0.19188888F));

    /** Rounded cap at the end of the ring*/
    paintCircle.setColor(ContextCompat.getColor(context,ColorIds.donut_round));
    cubicPath.moveTo(getWidth() / 2 + Math.abs(x1), getHeight() / 2 + Math.abs(y1));
    cubicPath.quadTo(getWidth() / 2 + Math.abs(controlPointX), getHeight() / 2 + Math.abs(controlPointY), getWidth() / 2 + Math.abs(x2), getHeight() / 2 + Math.abs(y2));

    // The chord joins the outer and inner points; the filled path covers the area between that
    // chord and the curve in the track colour.
    canvas.drawLine(getWidth() / 2 + Math.abs(x1), getHeight() / 2 + Math.abs(y1), getWidth() / 2 + Math.abs(x2), getHeight() / 2 + Math.abs(y2), paintCircle);
    canvas.drawPath(cubicPath, paintCircle);
    cubicPath.reset();

    // For sweeps of 20 degrees or less the green sector has not reached the visible ring, so the
    // start cap stays in the track colour.
    if (indexPosition <= 20) {
      x1 = (int) (radius * Math.sin(0.40994444F));
      y1 = (int) (radius * Math.cos(0.40994444F));
      x2 = (int) ((radius - innerRadius) * Math.sin(0.40994444F));
      y2 = (int) ((radius - innerRadius) * Math.cos(0.40994444F));
      controlPointX = (int) ((radius - (innerRadius / 2)) * Math.sin(0.19188888F));
      controlPointY = (int) ((radius - (innerRadius / 2)) * Math.cos(0.19188888F));

      /** Rounded cap at the start of the ring*/
      cubicPath.moveTo(getWidth() / 2 - Math.abs(x1), getHeight() / 2 + Math.abs(y1));
      cubicPath.quadTo(getWidth() / 2 - Math.abs(controlPointX), getHeight() / 2 + Math.abs(controlPointY), getWidth() / 2 - Math.abs(x2), getHeight() / 2 + Math.abs(y2));

      canvas.drawPath(cubicPath, paintCircle);
    }
    cubicPath.reset();

    // The start cap is drawn in the track colour on every pass; past 20 degrees the same path is
    // drawn again in green on top.
    x1 = (int) (radius * Math.sin(0.40994444F));
    y1 = (int) (radius * Math.cos(0.40994444F));
    x2 = (int) ((radius - innerRadius) * Math.sin(0.40994444F));
    y2 = (int) ((radius - innerRadius) * Math.cos(0.40994444F));
    controlPointX = (int) ((radius - (innerRadius / 2)) * Math.sin(0.19188888F));
    controlPointY = (int) ((radius - (innerRadius / 2)) * Math.cos(0.19188888F));

    /** Rounded cap at the start of the ring*/
    cubicPath.moveTo(getWidth() / 2 - Math.abs(x1), getHeight() / 2 + Math.abs(y1));
    cubicPath.quadTo(getWidth() / 2 - Math.abs(controlPointX), getHeight() / 2 + Math.abs(controlPointY), getWidth() / 2 - Math.abs(x2), getHeight() / 2 + Math.abs(y2));

    canvas.drawPath(cubicPath, paintCircle);
    if (indexPosition > 20) {
      canvas.drawPath(cubicPath, paintGreenArc);

     /* Draw bubble*/
      float angle = 0f;
      if (indexPosition >= 337.5) angle = 338f;
      else angle = indexPosition;

      /**
       * the bubble is rotated around the center by the given angle
       * and drawn at the edge of the ring
       */

      drawBitmapInCenter(largeIcon, angle, canvas);

      pathRect.left = getWidth() / 2 - (radius + largeIcon.getHeight() / 2 - 20);
      pathRect.top = getHeight() / 2 - (radius + largeIcon.getHeight() / 2 - 20);
      pathRect.right = getWidth() / 2 + radius + largeIcon.getHeight() / 2 - 5;
      pathRect.bottom = getHeight() / 2 + radius + largeIcon.getHeight() / 2 - 5;
      path.reset();
      path.addArc(pathRect, 90 + indexPosition - 4f, 8f);

      /** Calculating the position of green value to display*/
      paintWhiteText.setStyle(Paint.Style.FILL_AND_STROKE);

      /** Initialize the position of text*/
      int position = (int) ((indexPosition - 22.5) / unitVal);
      // The bubble number counts segments past the 22.5 degree start: sweep 180 with 10.5 degree
      // segments gives (180 - 22.5) / 10.5 = 15. The anchor sits at radius plus 0.36 of the bubble
      // height along the sweep, with 3.14 for pi in the degree-to-radian step.
      x1 = (int) ((radius + (largeIcon.getHeight() * .36)) * Math.sin(indexPosition * 3.14 / 180));
      y1 = (int) ((radius + (largeIcon.getHeight() * .36)) * Math.cos(indexPosition * 3.14 / 180));

      // Once the sweep reaches the current index, the label shows currentIndexValue exactly rather
      // than the count derived from the angle.
      if ((int) indexPosition >= (int) (22.5 + currentValue)) position = (int) currentIndexValue;
      // Quadrants clockwise from the bottom: 0 to 90 lower left, 90 to 180 upper left, 180 to 270
      // upper right, 270 to 360 lower right; absolute values get each quadrant's sign, and the
      // baseline moves down by 8 pixels or 0.07 of the bubble height.
      if ((indexPosition > 0f) && (indexPosition < 90f)) {
        canvas.drawText(String.valueOf(position), getWidth() / 2 - Math.abs(x1), getHeight() / 2 + Math.abs(y1) + 8, paintWhiteText);
      } else if ((indexPosition >= 90f) && (indexPosition < 180f)) {
        canvas.drawText(String.valueOf(position), getWidth() / 2 - Math.abs(x1), (float) (getHeight() / 2 - (Math.abs(y1) - (largeIcon.getHeight() * 0.07))), paintWhiteText);
      } else if ((indexPosition >= 180f) && (indexPosition < 270f)) {
        canvas.drawText(String.valueOf(position), getWidth() / 2 + Math.abs(x1), (float) (getHeight() / 2 - (Math.abs(y1) - (largeIcon.getHeight() * 0.07))), paintWhiteText);
      } else if ((indexPosition >= 270f) && (indexPosition <= 360f)) {
        canvas.drawText(String.valueOf(position), getWidth() / 2 + Math.abs(x1), (float) (getHeight() / 2 + (Math.abs(y1) + (largeIcon.getHeight() * 0.07))), paintWhiteText);
      }
    }
    // Clears the centre once more so nothing drawn after the first hole shows inside it before the
    // text goes on.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - innerRadius, paintWhiteArc);

    // serviceDays is centred by subtracting half its measured width, its baseline a quarter radius
    // above the centre; the two labels stack below at offsets from dimension resources.
    paintText.setTextSize(getResources().getDimensionPixelSize(DimenRes.daShboard_rightIcon_width));
    x1 = (int) paintText.measureText(String.valueOf(serviceDays));
    int x = getHeight() / 2 - radius / 4;
    canvas.drawText(String.valueOf(serviceDays), getWidth() / 2 - x1 / 2, x, paintText);

    paintTextGrey.setTextSize(getResources().getDimensionPixelSize(DimenRes.dashboard_pie_bubble_height));
    x1 = (int) paintTextGrey.measureText(getResources().getString(StringIds.service_length_credit_card));
    x += getResources().getDimensionPixelSize(DimenRes.dashboard_circle_width)/2+6;

    canvas.drawText(getResources().getString(StringIds.service_length_credit_card), getWidth() / 2 - x1 / 2, x, paintTextGrey);

    x+=getResources().getDimensionPixelSize(DimenRes.dashboard_circle_width)/2;
    x1 = (int) paintTextGrey.measureText(getResources().getString(StringIds.days));
    canvas.drawText(getResources().getString(StringIds.days), getWidth() / 2 - x1 / 2, x, paintTextGrey);

    // The icon's top-left is stored after drawing so taps are tested against where it appeared on
    // this pass.
    x = getHeight() / 2 + getResources().getDimensionPixelSize(DimenRes.dashboard_circle_height)*2 + 5;
    canvas.drawBitmap(helpIcon, getWidth() / 2 - helpIcon.getWidth() / 2, x, paintText);
    helpIconArr[0] = getWidth() / 2 - helpIcon.getWidth() / 2;
    helpIconArr[1] = x;
  }

  /**
   * showAsDropDown places the popup below the view's bottom-left corner plus the offsets, so both
   * are negated: x shifts it left, and y lifts it by the icon-to-bottom distance plus half the
   * popup height, minus the icon height, then the top margin. A view 800 high, icon at y 600,
   * popup 300 and icon 40 give y = -(200 + 150 - 40) = -310 before the margin.
   */
  private void showToolTip() {
    try {
      if (mWindow != null) {
        int x = Math.abs((getWidth() / 2) - mWindow.getWidth() - (helpIcon.getWidth() / 2));
        x *= (-1);
        int y = (getHeight() - helpIconArr[1] + mWindow.getHeight() / 2) - helpIcon.getHeight();
        y *= (-1);
        mWindow.showAsDropDown(DonutView.this, x, y - getResources().getDimensionPixelSize(DimenRes.dashboard_bill_tootip_top_margin));
        // The close listener is set on each show; it dismisses the popup only when the click comes
        // from imgClose.
        imgClose.setOnClickListener(clickListener);
      } else {
        // With no popup yet, createToolTip builds it and calls back here, so the first tap both
        // creates and shows it.
        createToolTip();
      }
    } catch (Exception e) {

    }
  }

  /**
   * Only clears the sweep with no invalidate, so the ring empties on the next draw; at 0 the start
   * cap stays grey and no bubble is drawn.
   */
  public void reset() {
    indexPosition = 0;
  }

  /**
   * Takes the total size and halves what remains after reserving 1.5 bubble heights, leaving room
   * for the bubble outside the ring: 700 with a 100 pixel bubble gives (700 - 150) / 2 = 275. The
   * parameter shadows the field until it is assigned.
   */
  public void setRadiusForChart(int radius) {
    radius = (int) ((radius - (largeIcon.getHeight() * 0.75 * 2)) / 2);
    this.radius = radius;
  }

  /**
   * Converts the index to degrees with the current unitVal; setServiceDays recomputes it, so the
   * two setters work in either order.
   */
  public void setCurrentIndexValue(int currentIndexValue) {
    this.currentIndexValue = currentIndexValue;
    currentValue = this.currentIndexValue * unitVal;
  }

  /**
   * A zero count becomes 32, so unitVal never divides by zero; 30 days gives 10.5 degrees per
   * segment. The count is both the number drawn in the centre and the segment count.
   */
  public void setServiceDays(int serviceDays) {
    if (serviceDays == 0) serviceDays = 32;
    this.serviceDays = serviceDays;
    noOfDivisions = this.serviceDays;
    unitVal = 315 / (float) noOfDivisions;
    currentValue = currentIndexValue * unitVal;
  }

  /**
   * Rasterises the vector at its intrinsic size by drawing it through a canvas wrapped around a
   * new ARGB_8888 bitmap.
   */
  private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
    Bitmap bitmap = Bitmap
            .createBitmap(
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    vectorDrawable.draw(canvas);
    return bitmap;
  }

    /**
     * Bitmap drawables are decoded straight from the resource and vectors are rasterised; any
     * other type throws IllegalArgumentException.
     */
    private static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context,drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

  private final View.OnClickListener clickListener =
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              if (v==imgClose) {
                mWindow.dismiss();
              }

            }
          };

  /**
   * Dropping both references makes the next showToolTip rebuild the popup with the current
   * enrolment, currency choice and widths; a popup already on screen is not dismissed here.
   */
  public void resetToolTip() {
    mWindow = null;
    windowView = null;
  }

  public void setBblEnrolled(boolean bblEnrolledStatusEnrolled) {
    isBblEnrolledStatusEnrolled=bblEnrolledStatusEnrolled;
  }

  public void setScreenWidth(int width) {
    screenWidth=width;
  }
  public void setViewWidth(int width) {
    viewWidth=width;
  }
}
