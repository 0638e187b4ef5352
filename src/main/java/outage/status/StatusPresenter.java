/*
 * Fills the outage tab's details layout from a ResponseStatusDisplay: the info text, the meter
 * status, one proceed message, the cross-sell message and the report button. It then hands the
 * layout to the view for its exception part and scrolls to the top. Every text goes through the
 * view's setLinkedTextView, and a null or empty message hides its TextView instead of showing it
 * blank.
 */
package outage.status;

import app.res.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseStatusDisplay;

import outage.view.ReportOutageView;

/**
 * Fills the outage tab's details section (no storm event): the meter status, the messages that
 * go with it and the report button.
 */
public class StatusPresenter {

    /**
     * The outage tab the details are shown in.
     */
    private final ReportOutageView view;

    public StatusPresenter(ReportOutageView view) {
        this.view = view;
    }

    public void showStatusDetails(Context context, LinearLayout detailsLayout, ResponseStatusDisplay statusDisplay, String worsePacket, String accountType) {
        view.setLinkedTextView(detailsLayout.findViewById(R.id.f_oulReportOutage_text_infoContentDetails), view.getReportOutageInfoText());
        setText(detailsLayout.findViewById(R.id.f_oulReportOutage_text_meterStatus), statusDisplay.getMtrStatusMsg());
        // When both flags are set the timed proceed message wins; with neither flag proceed stays
        // null and setText hides that line.
        String proceed = null;
        if (statusDisplay.isShowMtrStatTimeProceedMsg()) {
            proceed = statusDisplay.getProceedMessage();
        } else if (statusDisplay.isShowMtrStatNoTimeProceedMsg()) {
            proceed = statusDisplay.getProceedMessageText();
        }
        setText(detailsLayout.findViewById(R.id.f_oulReportOutage_text_proceedMessage), proceed);
        setText(detailsLayout.findViewById(R.id.f_oulReportOutage_text_crossSell), statusDisplay.getCrossSellMsg());
        Button reportButton = detailsLayout.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails);
        reportButton.setVisibility(statusDisplay.isShowReportOutageButton() ? View.VISIBLE : View.GONE);
        reportButton.setOnClickListener(v -> view.requestPowerRestoredAction());
        view.showReportExceptionView(statusDisplay, detailsLayout);
        view.scrollToTop();
    }

    private void setText(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            view.setLinkedTextView(textView, text);
        }
    }
}
