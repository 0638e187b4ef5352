/*
 * Turns a tapped PDF link annotation into an action: a non-empty URI is opened through an Android
 * view intent, otherwise a destination page index scrolls the PDFView. The view passed to the
 * constructor is used both for jumping to pages and as the Context that starts activities.
 */
package app.pdf.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;

import pdfmodel.LinkAnnotation;

public class PdfLinkHandler implements LinkTapHandler {
    private static final String TAG = "a";
    private PDFView pdfView;

    public PdfLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void handleLinkEvent(LinkAnnotation link) {
        String uri = link.getLink().getUri();
        Integer dest = link.getLink().getDestPageIdx();
        // A URI takes precedence over a page destination, and a link with neither is ignored.
        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (dest != null) {
            jumpToPage(dest);
        }
    }

    private void jumpToPage(int pageIndex) {
        pdfView.jumpTo(pageIndex);
    }

    private void openUri(String uri) {
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        Context context = pdfView.getContext();
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "No activity found for URI: " + uri);
        }
    }
}
