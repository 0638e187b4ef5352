package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;

/**
 * Stand-in for PdfiumAndroid's PdfDocument: an open document, here held by Android's own
 * PdfRenderer.
 */
public class PdfDocument {

    final PdfRenderer renderer;

    /** Where PdfRenderer cannot run (its native part is missing on a JVM host): each page's text lines. */
    final java.util.List<java.util.List<String>> textPages;

    PdfDocument(PdfRenderer renderer) {
        this(renderer, null);
    }

    PdfDocument(PdfRenderer renderer, java.util.List<java.util.List<String>> textPages) {
        this.renderer = renderer;
        this.textPages = textPages;
    }
}
