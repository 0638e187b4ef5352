/*
 * Mutable holder that a usage chart fills through setters and a chart drawer reads through getters
 * for one frame: grid metrics as ints, the charge, kWh and temperature ranges of the scale as
 * doubles, the unit flag, a scratch RectF and the paints. Nothing is computed or checked here,
 * because each setter only stores its argument. So a min above its max, or an unset paint, reaches
 * the drawer as is. Object fields are held by reference, so a RectF or Paint handed back by a
 * getter is the same object every later reader of this model sees.
 */
package chartmodel;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * What a usage chart hands the chart drawer for one frame: grid geometry, the value and
 * temperature ranges of the scale, and the paints to draw with.
 */
public class ChartFrameModel {

    /**
     * Height of one grid row in pixels.
     */
    private int top;

    /**
     * Y of the grid's top line in pixels.
     */
    private int left;

    /**
     * Inset of the grid from the left and right edges of the view.
     */
    private int chartPaddingLeft;

    /**
     * Stored as given. Like every int and double field here, it reads zero until its setter runs,
     * since nothing in this class fills in defaults.
     */
    private int width;

    private int height;

    /**
     * Width of one bar in the landscape charts.
     */
    private int dataIndex;

    /**
     * Radius of a temperature point.
     */
    private int radius;

    /**
     * Width of the white ring around a temperature point.
     */
    private int whiteCircleBorder;

    /**
     * Top of the billing charge range of the scale. Nothing here keeps it at or above
     * minBillingCharge, so the caller that sets both must order them.
     */
    private double maxBillingCharge;

    private double minBillingCharge;

    /**
     * Top of the kWh range, with the same unchecked pairing to minKwh as the charge bounds have.
     */
    private double maxKwh;

    private double minKwh;

    /**
     * Top of the temperature range, paired with minTemperature and likewise unchecked.
     */
    private double maxTemperature;

    private double minTemperature;

    /**
     * True when the value axis shows billing charges, false for kWh.
     */
    private boolean dollarSelected;

    /**
     * Scratch rectangle for the grid rows.
     */
    private RectF rect;

    /**
     * Each paint starts null, and a drawer that reads one before its setter has run gets null
     * back.
     */
    private Paint paintRect;

    private Paint paintText;

    private Paint paintWhiteLine;

    private Paint paintLine;

    private Paint paintCircle;

    private Paint paintWhiteText;

    private Paint paintWhiteTextSmall;

    private Paint paintDialog;

    private Paint paintLineWhite;

    public int getTop() {
        return top;
    }

    /**
     * Plain store with no bounds check, so a negative or zero value reaches the drawer as is.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getChartPaddingLeft() {
        return chartPaddingLeft;
    }

    public void setChartPaddingLeft(int chartPaddingLeft) {
        this.chartPaddingLeft = chartPaddingLeft;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getWhiteCircleBorder() {
        return whiteCircleBorder;
    }

    public void setWhiteCircleBorder(int whiteCircleBorder) {
        this.whiteCircleBorder = whiteCircleBorder;
    }

    public double getMaxBillingCharge() {
        return maxBillingCharge;
    }

    public void setMaxBillingCharge(double maxBillingCharge) {
        this.maxBillingCharge = maxBillingCharge;
    }

    public double getMinBillingCharge() {
        return minBillingCharge;
    }

    public void setMinBillingCharge(double minBillingCharge) {
        this.minBillingCharge = minBillingCharge;
    }

    public double getMaxKwh() {
        return maxKwh;
    }

    public void setMaxKwh(double maxKwh) {
        this.maxKwh = maxKwh;
    }

    public double getMinKwh() {
        return minKwh;
    }

    public void setMinKwh(double minKwh) {
        this.minKwh = minKwh;
    }

    public double getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public double getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(double minTemperature) {
        this.minTemperature = minTemperature;
    }

    /**
     * False until set, so a model whose unit was never chosen reports kWh.
     */
    public boolean isDollarSelected() {
        return dollarSelected;
    }

    public void setDollarSelected(boolean dollarSelected) {
        this.dollarSelected = dollarSelected;
    }

    public RectF getRect() {
        return rect;
    }

    /**
     * Keeps the caller's RectF itself rather than a copy, so the drawer and the code that passed
     * it share one rectangle and see each other's changes.
     */
    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public Paint getPaintRect() {
        return paintRect;
    }

    /**
     * Likewise stores the Paint by reference, so changing its colour or width later changes what
     * every reader of this model draws with.
     */
    public void setPaintRect(Paint paintRect) {
        this.paintRect = paintRect;
    }

    public Paint getPaintText() {
        return paintText;
    }

    public void setPaintText(Paint paintText) {
        this.paintText = paintText;
    }

    public void setPaintWhiteLine(Paint paintWhiteLine) {
        this.paintWhiteLine = paintWhiteLine;
    }

    public Paint getPaintLine() {
        return paintLine;
    }

    public void setPaintLine(Paint paintLine) {
        this.paintLine = paintLine;
    }

    public Paint getPaintCircle() {
        return paintCircle;
    }

    public void setPaintCircle(Paint paintCircle) {
        this.paintCircle = paintCircle;
    }

    public Paint getPaintWhiteText() {
        return paintWhiteText;
    }

    public void setPaintWhiteText(Paint paintWhiteText) {
        this.paintWhiteText = paintWhiteText;
    }

    public void setPaintWhiteTextSmall(Paint paintWhiteTextSmall) {
        this.paintWhiteTextSmall = paintWhiteTextSmall;
    }

    public void setPaintDialog(Paint paintDialog) {
        this.paintDialog = paintDialog;
    }

    public Paint getPaintLineWhite() {
        return paintLineWhite;
    }

    public void setPaintLineWhite(Paint paintLineWhite) {
        this.paintLineWhite = paintLineWhite;
    }
}
