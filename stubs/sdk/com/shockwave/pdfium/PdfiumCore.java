package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for PdfiumAndroid's PdfiumCore, whose native pdfium library has no build for this
 * machine: documents are opened and pages drawn with Android's PdfRenderer, which reads no
 * password-protected files. Where PdfRenderer cannot run (a JVM host), the text lines of
 * uncompressed pages are drawn instead.
 */
public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) {
        byte[] bytes;
        try {
            // read first: PdfRenderer closes the descriptor when it fails
            FileInputStream in = new FileInputStream(fd.getFileDescriptor());
            bytes = in.readAllBytes();
            in.getChannel().position(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            return new PdfDocument(new PdfRenderer(fd));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (RuntimeException | LinkageError e) {
            // PdfRenderer's native part is missing on a JVM host such as Robolectric
            return new PdfDocument(null, textPages(new String(bytes, StandardCharsets.ISO_8859_1)));
        }
    }

    /**
     * The text lines of each page of an uncompressed PDF: the strings its content stream shows
     * with Tj, ' or ", in file order. Compressed streams give no lines.
     */
    private static List<List<String>> textPages(String pdf) {
        Map<String, String> objects = new HashMap<>();
        List<String> pageObjects = new ArrayList<>();
        Matcher m = Pattern.compile("(\\d+) 0 obj(.*?)endobj", Pattern.DOTALL).matcher(pdf);
        while (m.find()) {
            objects.put(m.group(1), m.group(2));
            if (m.group(2).matches("(?s).*/Type\\s*/Page\\b.*")) {
                pageObjects.add(m.group(2));
            }
        }
        List<List<String>> pages = new ArrayList<>();
        for (String page : pageObjects) {
            List<String> lines = new ArrayList<>();
            Matcher c = Pattern.compile("/Contents\\s+(\\d+)\\s+0\\s+R").matcher(page);
            String stream = c.find() ? objects.getOrDefault(c.group(1), "") : "";
            Matcher t = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)\\s*(?:Tj|'|\")").matcher(stream);
            while (t.find()) {
                lines.add(t.group(1).replaceAll("\\\\(.)", "$1"));
            }
            pages.add(lines);
        }
        return pages;
    }

    public int getPageCount(PdfDocument document) {
        return document.renderer != null ? document.renderer.getPageCount() : document.textPages.size();
    }

    /**
     * Draws the page on a white bitmap of the page's size in points.
     */
    public Bitmap renderPage(PdfDocument document, int pageIndex) {
        if (document.renderer == null) {
            Bitmap bitmap = Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(13);
            int y = 52;
            for (String line : document.textPages.get(pageIndex)) {
                canvas.drawText(line, 60, y, paint);
                y += 16;
            }
            return bitmap;
        }
        PdfRenderer.Page page = document.renderer.openPage(pageIndex);
        try {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public void closeDocument(PdfDocument document) {
        if (document.renderer != null) document.renderer.close();
    }
}
