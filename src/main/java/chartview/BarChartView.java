package chartview;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * One usage chart (monthly, daily, hourly or budget billing, portrait or landscape) that a chart
 * view draws into its own canvas and hands its touches to.
 */
public interface BarChartView {

    void drawUsageChart(Canvas canvas, View view);

    void touchEvent(MotionEvent motionEvent, View view);

    void autoScroll(View view);

    void setIndexPosition(float indexPosition);

    /**
     * Records the touch box of a temperature point drawn at (x, y).
     */
    void addCircleRectToList(float x, float y);
}
