/*
 * Calls StatusPresenter makes into the outage tab: the info text to show, setting linked text on a
 * view, filling the exception section, scrolling to the top and the power-restored action behind
 * the report button.
 */
package outage.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseStatusDisplay;

/**
 * What the status presenter asks of the outage tab.
 */
public interface ReportOutageView {

    void showReportExceptionView(ResponseStatusDisplay responseStatusDisplay, LinearLayout errorLayout);

    String getReportOutageInfoText();

    void setLinkedTextView(TextView textView, String text);

    void scrollToTop();

    void requestPowerRestoredAction();
}
