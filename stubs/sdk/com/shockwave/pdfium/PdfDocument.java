package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;

/**
 * Stand-in for PdfiumAndroid's PdfDocument: an open document, here held by Android's own
 * PdfRenderer.
 */
public class PdfDocument {

    final PdfRenderer renderer;

    PdfDocument(PdfRenderer renderer) {
        this.renderer = renderer;
    }
}
