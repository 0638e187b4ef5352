/*
 * The view bill button opens the bill screen, which saves the current bill under the app's files
 * directory, in docs, named by account number, and then shows its pages. The test waits until the
 * file has bytes and the screen holds no fragments. It then checks the file's header and that the
 * account number appears in its raw text. Finally it counts ImageViews with a drawable inside the
 * pdf view as rendered pages.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** View the bill: the account details' view bill button downloads the bill pdf and shows its pages. */
@RunWith(RobolectricTestRunner.class)
public class ViewBillActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theCurrentBillIsDownloadedAndShown() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.btn_view_bill).performClick();
        // The button starts the bill screen directly, so no wait is needed before taking the
        // intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewBillActivity.class.getName(), open.getComponent().getClassName());

        ViewBillActivity bill = Robolectric.buildActivity(ViewBillActivity.class, open).setup().get();
        // The path is built from the account number, the same one the text check below looks for.
        File pdf = new File(bill.getFilesDir(), "docs/5501234567.pdf");
        // No fragments left is taken as loading finished, along with a non-empty file.
        AppSession.waitUntil(() -> pdf.length() > 0 && bill.getSupportFragmentManager().getFragments().isEmpty(), 100);
        // ISO-8859-1 maps each byte to one char, so binary bytes survive and the header and number
        // checks see the raw content.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("5501234567"));
        View pdfView = bill.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.tv_pdf_not_available).getVisibility());
        assertTrue(pages(pdfView) > 0);
    }

    /**
     * An ImageView counts 1 if it has a drawable and 0 if not, a ViewGroup sums its children, and
     * any other view gives 0. A group holding three ImageViews, two with drawables, returns 2.
     */
    private static int pages(View v) {
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null ? 1 : 0;
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += pages(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
