/*
 * Shows a locally stored PDF one page at a time as a bitmap, with previous and next buttons and
 * share, close and back actions. onAttach keeps the host Context, which later steps cast to the
 * host activity type for the title, the file names and finish. onViewCreated wires the views,
 * checks cache expiry, then opens the file and renders the saved or first page, showing the error
 * layout on failure. The descriptor, renderer and open page stay open until onDestroy.
 */
package app.viewer;

import app.res.LayoutIds;
import app.res.ResourceIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.uimodule.billing.custom.GooglePDFRenderer;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

import java.io.File;
import java.io.IOException;

public class PdfViewerFragment extends Fragment implements View.OnClickListener {
    private ImageView pageImage;
    private Button prevButton;
    private Button nextButton;
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer.Page currentPage;
    private ImageView shareButton;
    private TextView errorText;
    private LinearLayout contentLayout;
    private RelativeLayout errorLayout;
    /**
     * Every cast in this class assumes the host is the renderer activity, and any other host
     * throws ClassCastException.
     */
    private Context host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.fragment_pdf_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Handle other fragment initialization
        super.onViewCreated(view, savedInstanceState);

        pageImage = view.findViewById(ResourceIds.page_image);
        prevButton = view.findViewById(ResourceIds.previous_button);
        nextButton = view.findViewById(ResourceIds.next_button);
        ActivityLifecycleHelper.setOnClickListener(prevButton, this);
        ActivityLifecycleHelper.setOnClickListener(nextButton, this);
        // Page 0 is used on a fresh start; after recreation, the index saved by
        // onSaveInstanceState is used.
        int index = 0;
        if (null != savedInstanceState) {
            index = savedInstanceState.getInt("current_page_index", 0);
        }

        shareButton = view.findViewById(ResourceIds.share_button);
        errorText = view.findViewById(ResourceIds.error_text);
        contentLayout = view.findViewById(ResourceIds.content_layout);
        errorLayout = view.findViewById(ResourceIds.error_layout);
        TextView textView = view.findViewById(ResourceIds.title_text);
        textView.setText(((GooglePDFRenderer) host).getPdfTitle());
        ActivityLifecycleHelper.setOnClickListener(shareButton, v -> onShareClick(v));
        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ResourceIds.close_button), v -> onCloseClick(v));
        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ResourceIds.back_button), v -> onBackClick(v));
        // An expired cache shows the error layout without opening the file.
        if (AppUtil.isCacheExpired(host)) {
            showError();
            return;
        }
        // Any exception from opening the file or rendering the first page becomes the error layout
        // instead of escaping view setup.
        try {
            openPdf(host);
            showPage(index);
        } catch (Exception e) {
            showError();
        }
    }

    /**
     * Closes the open page first, since PdfRenderer must have no page open when it is closed, then
     * the renderer and the descriptor.
     */
    private void closeRenderer() throws IOException {
        if (null != currentPage)
            currentPage.close();
        pdfRenderer.close();
        fileDescriptor.close();
    }
        private void onShareClick (View view) {
            // For account number 123 this resolves to <filesDir>/docs/123.pdf.
            String pdfFilename = ((GooglePDFRenderer) host).getAccountNumber();
            File file = new File(host.getFilesDir().getAbsolutePath(), "/docs/" + pdfFilename + ".pdf");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // The package name is the FileProvider authority, so a provider with that authority
            // covering this path must be declared, or getUriForFile throws
            // IllegalArgumentException.
            Uri fileURI = FileProvider.getUriForFile(host, host.getPackageName(), file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        }

        private void onCloseClick (View view) {
            ((GooglePDFRenderer) host).finish();
        }
        private void onBackClick (View view) {
            ((GooglePDFRenderer) host).finish();
        }

        @Override
        public void onDestroy () {
            super.onDestroy();
            // Releases what openPdf opened, and a failure while closing is routed to showError.
            try {
                closeRenderer();
            } catch (Exception e) {
                showError();
            }
        }

        private void openPdf (Context context) throws IOException {
            File cacheDir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
            File docsDir = new File(cacheDir, "docs");
            // mkdirs also returns false when the folder already exists, so this log alone does not
            // mean creation failed.
            if (!docsDir.mkdirs()) {
                AppLog.logVerboseWithTag("callViewBill", "callViewBill", " ErrorCreation");
            }
            String pdfFilename = ((GooglePDFRenderer) context).getPdfFileName();
            // A null or empty name shows the error and returns before any descriptor or renderer
            // is opened.
            if (null == pdfFilename || pdfFilename.equalsIgnoreCase("")) {
                showError();
                return;
            }
            File file = new File(docsDir, pdfFilename);
            try {
                // createNewFile makes an empty file only when none exists and returns false
                // otherwise, so an existing PDF is kept and the log fires in that normal case.
                if (file.createNewFile()) {
                } else {
                    AppLog.logVerboseWithTag("callViewBill", "callViewBill", " ErrorCreation");
                }
            } catch (Exception e) {
            }


            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            if (null != fileDescriptor) {
                try {
                    pdfRenderer = new PdfRenderer(fileDescriptor);
                } catch (IOException | RuntimeException e) {
                    fileDescriptor.close();
                    throw e;
                }
            }
        }

        private void showPage (int index){
            // Indexes at or past the page count are ignored and the current page stays; with 3
            // pages, index 3 returns here.
            if (pdfRenderer.getPageCount() <= index) {
                return;
            }
            // PdfRenderer allows one open page at a time, so the previous page is closed first.
            if (null != currentPage) {
                currentPage.close();
            }
            currentPage = pdfRenderer.openPage(index);
            // The bitmap takes the page size in points, so a 612 by 792 point page gives a 612 by
            // 792 pixel bitmap.
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageImage.setImageBitmap(bitmap);
            updateButtons();
        }

        private void updateButtons () {
            // With 3 pages, index 0 disables previous and index 2 disables next, because 2 + 1 is
            // not below 3.
            int index = currentPage.getIndex();
            int pageCount = pdfRenderer.getPageCount();
            prevButton.setEnabled(0 != index);
            nextButton.setEnabled(index + 1 < pageCount);
        }

        /**
         * Hides the share button and the content, then shows the error layout with AppUtil's
         * server error message.
         */
        public void showError () {
            shareButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            String message = AppUtil.getServerErrorMessage(host);
            errorText.setText(message);

        }

        @Override
        public void onClick (View view){
            // Steps one page from the open one; the range is kept by the button states and by
            // showPage ignoring indexes past the end.
            int id = view.getId();
            if (id == ResourceIds.previous_button) {
                showPage(currentPage.getIndex() - 1);
            } else if (id == ResourceIds.next_button) {
                showPage(currentPage.getIndex() + 1);
            }
        }

        @Override
        public void onSaveInstanceState (Bundle outState){
            super.onSaveInstanceState(outState);
            // Nothing is saved when no page was opened, so a restore starts at page 0.
            if (null != currentPage) {
                outState.putInt("current_page_index", currentPage.getIndex());
            }
        }

        @Override
        public void onStart () {
            // Each lifecycle hook notifies ActivityLifecycleHelper before calling super.
            ActivityLifecycleHelper.onFragmentStart(this);
            super.onStart();
        }

        @Override
        public void onResume () {
            ActivityLifecycleHelper.onFragmentResume(this);
            super.onResume();
        }

        @Override
        public void onPause () {
            ActivityLifecycleHelper.onFragmentPause(this);
            super.onPause();
        }

        @Override
        public void onStop () {
            ActivityLifecycleHelper.onFragmentStop(this);
            super.onStop();
        }
}
