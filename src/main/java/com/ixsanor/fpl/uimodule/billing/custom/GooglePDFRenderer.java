/*
 * Opens a PDF viewer screen: onCreate copies the file name, account number and title extras into
 * fields that the getters return, then hosts a PdfViewerFragment in the layout's container.
 */
package com.ixsanor.fpl.uimodule.billing.custom;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.viewer.PdfViewerFragment;

import android.os.Bundle;

import com.ixsanor.fpl.common.BaseActivity;

public class GooglePDFRenderer extends BaseActivity {
    /**
     * All three fields stay null until onCreate reads the intent, and stay null if the matching
     * extra is absent.
     */
    String pdfFileName = null;
    String accountNumber = null;
    String pdfTitle = null;

    public String getPdfTitle() {
        return pdfTitle;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pdf_renderer);
        pdfFileName = getIntent().getStringExtra("PDF_FILE_NAME");
        accountNumber = getIntent().getStringExtra("PDF_ACCOUNT_NUMBER");
        pdfTitle = getIntent().getStringExtra("PDF_TITLE");
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ResourceIds.pdfFragmentContainer, new PdfViewerFragment(), "pdf_renderer_basic").commit();
        }
    }

}
