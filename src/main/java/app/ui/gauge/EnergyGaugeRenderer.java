package app.ui.gauge;

import app.res.DimenIds;
import app.res.ColorIds;
import app.res.DrawableIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.customviews.FontCache;

import java.util.ArrayList;

/**
 * Holds paints, pixel sizes and reusable geometry objects that are all created once here; the
 * Context must have resources loaded when this runs.
 */
public class EnergyGaugeRenderer {

    private final Paint whitePaint, strokePaint, titlePaint ,boldTitlePaint, boldSubtitlePaint, valuePaint, unitPaint, labelPaint, trackPaint, fillPaint,
            accentPaint, shadowPaint, ringPaint, highlightPaint, outlinePaint;

    private final ArrayList items;
    private Bitmap bitmap;
    private final int iconSize, gapSize, radiusSmall, radiusLarge, cornerRadius, ringWidth;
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

    public EnergyGaugeRenderer(Context context) {
        // One cached font shared by the title, value, unit and label paints.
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
        // Raw pixels, not scaled by screen density.
        strokePaint.setStrokeWidth(5f);
        strokePaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setColor(ContextCompat.getColor(context, ColorIds.title));
        titlePaint.setStyle(Paint.Style.FILL);
        // getDimensionPixelSize rounds the dimension to whole pixels.
        float size = context.getResources().getDimensionPixelSize(DimenIds.titleTextSize);
        titlePaint.setTextSize(size);
        titlePaint.setTypeface(typeface);
        titlePaint.setAntiAlias(true);

        boldTitlePaint = new Paint();
        boldTitlePaint.setColor(ContextCompat.getColor(context, ColorIds.title));
        boldTitlePaint.setStyle(Paint.Style.FILL);
        size = context.getResources().getDimensionPixelSize(DimenIds.boldTextSize);
        boldTitlePaint.setTextSize(size);
        // The bold paints use the system bold typeface, not the cached font.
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
        // Eight raw pixels, not density scaled.
        ringPaint.setStrokeWidth(8f);
        ringPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(ContextCompat.getColor(context, ColorIds.highlight));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        // Opaque black; stroke width stays at the default hairline.
        outlinePaint.setARGB(255, 0, 0, 0);
        outlinePaint.setStyle(Paint.Style.STROKE);

        // Initialize collections and resources
        items = new ArrayList();
        // If the resource cannot be decoded this is null and the copy below throws.
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.gaugeImage);
        // The decoded bitmap may be immutable; the ARGB_8888 copy is mutable, so it can be drawn
        // into.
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
        // getDimension keeps fractions and the cast truncates, so 7.9 px becomes 7, unlike
        // getDimensionPixelSize above.
        strokeRadius = (int) context.getResources().getDimension(DimenIds.strokeRadius);

        // These fixed dp values replace the resource margins read above; at density 2.0, 10 dp is
        // 20 px and 25 dp is 50 px.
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
     * Truncates, so 3 dp at density 1.5 gives 4 px, not 4.5. Uses the Context passed in, not the
     * stored one.
     */
    public int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
