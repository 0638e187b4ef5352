package com.ixsanor.fpl.uimodule.outages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorCommentsScreen;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorConfirmation;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorOnBoarding;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorReports;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A downed-wire report. The map can't open here (its keys are hidden strings that can't be
 * decrypted), so the steps after it start with the intent the map builds.
 */
@RunWith(RobolectricTestRunner.class)
public class WireDownReportTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aDownedWireIsReportedAndListedInMyReports() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.outagesTab).performClick();
        AppSession.waitUntil(() -> home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails) != null
                && home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).isShown(), 300);
        // the "Report now." link (shown in storm mode) fetches the wire-down token, then opens the onboarding
        TextView link = home.findViewById(R.id.f_oulReportOutage_text_bradeNorDetails);
        ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity onboarding = OutageReportTest.next(home);
        assertEquals(BradeNorOnBoarding.class, onboarding.getClass());
        assertFalse(AppWidePreferences.getBradenorJwsToken(home).isEmpty());

        RequestReportBradeNor location = new RequestReportBradeNor();
        location.setLatitude("26.8234");
        location.setLongitude("-80.1387");
        location.setAddressLine1("410 Coral Ridge Dr");
        location.setAddressLine2("");
        location.setCity("Palm Grove");
        location.setState("FL");
        location.setZip("33410");
        Bundle bundle = new Bundle();
        bundle.putParcelable("WIRE_DOWN_REQUEST", location);
        Intent fromMap = new Intent(home, BradeNorCommentsScreen.class).putExtra("OUTAGE_CHECKSTATUS_BRADENOR", true)
                .putExtra("bundle", bundle);
        Activity comments = Robolectric.buildActivity(BradeNorCommentsScreen.class, fromMap).setup().get();
        ((EditText) comments.findViewById(R.id.locationDetailsInput)).setText("Line down across the driveway");
        comments.findViewById(R.id.submitButton).performClick();
        Activity photos = OutageReportTest.next(comments);
        photos.findViewById(R.id.home_title_text).performClick();
        Activity preview = OutageReportTest.next(photos);
        preview.findViewById(R.id.sendButton).performClick();
        Activity confirmation = OutageReportTest.next(preview);
        assertEquals(BradeNorConfirmation.class, confirmation.getClass());

        confirmation.findViewById(R.id.viewReportsButton).performClick();
        Activity reports = OutageReportTest.next(confirmation);
        assertEquals(BradeNorReports.class, reports.getClass());
        RecyclerView list = reports.findViewById(R.id.wire_down_reports_list);
        AppSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 300);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
