package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for PdfiumAndroid's PdfiumCore, whose native pdfium library has no build for this
 * machine: documents are opened and pages drawn with Android's PdfRenderer, which reads no
 * password-protected files.
 */
public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) {
        try {
            return new PdfDocument(new PdfRenderer(fd));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPageCount(PdfDocument document) {
        return document.renderer.getPageCount();
    }

    /**
     * Draws the page on a white bitmap of the page's size in points.
     */
    public Bitmap renderPage(PdfDocument document, int pageIndex) {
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
        document.renderer.close();
    }
}
