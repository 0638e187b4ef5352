/*
 * Renders every page at once, on the calling thread, into image views stacked in a scroll view.
 * The library instead decodes in the background and draws only the visible parts, with zoom and
 * gestures.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

import pdf.FilePdfDocumentFactory;
import pdf.PdfDocumentFactory;

/**
 * Stand-in for AndroidPdfViewer's PDFView: shows every page of a PDF file, one under the other in
 * a vertical scroll, drawn by the PdfiumCore stand-in. Zoom and gestures are not offered.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private final ScrollView scrollView;

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FilePdfDocumentFactory(file));
    }

    /**
     * Scrolls to the top of the page.
     */
    public void jumpTo(int page) {
        if (page >= 0 && page < pages.getChildCount()) {
            scrollView.scrollTo(0, pages.getChildAt(page).getTop());
        }
    }

    private void load(PdfDocumentFactory source) {
        pages.removeAllViews();
        PdfiumCore pdfiumCore = new PdfiumCore(getContext());
        try {
            PdfDocument document = source.openDocument(getContext(), pdfiumCore, null);
            try {
                for (int i = 0; i < pdfiumCore.getPageCount(document); i++) {
                    ImageView pageView = new ImageView(getContext());
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(pdfiumCore.renderPage(document, i));
                    pages.addView(pageView, new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } finally {
                pdfiumCore.closeDocument(document);
            }
        } catch (Exception e) {
            Log.e(TAG, "load pdf error", e);
        }
    }

    public class Configurator {

        private final PdfDocumentFactory source;

        /**
         * These four flags are only stored and never read. Swipe, double tap, annotation rendering
         * and antialiasing therefore have no effect here, unlike in the library.
         */
        private boolean enableSwipe = true;

        private boolean enableDoubletap = true;

        private boolean annotationRendering;

        private boolean antialiasing = true;

        private Configurator(PdfDocumentFactory source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public void load() {
            PDFView.this.load(source);
        }
    }
}
