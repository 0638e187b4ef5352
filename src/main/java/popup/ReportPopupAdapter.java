/*
 * Builds the map info window of one wire-down report, the report given to the constructor,
 * whichever marker is tapped. getInfoWindow inflates the popup at three quarters of the screen
 * width and fills both address lines and the time. The ticket status text and colour, and whether
 * the info icon shows, come from BradeNorTicketStatusManager.
 */
package popup;

import com.ixsanor.fpl.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsMapPoup;

import bradenor.BradeNorTicketStatusManager;

/**
 * Info window of a wire-down report on the map: its address, time and, when known, its ticket
 * status.
 */
public class ReportPopupAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;
    private final ResponseReportsMapPoup report;
    /**
     * The screen showing the map.
     */
    private final Listener listener;
    /**
     * Width of the screen in pixels; the window takes three quarters of it.
     */
    private final int width;

    public ReportPopupAdapter(Context context, ResponseReportsMapPoup report, Listener listener, int width) {
        this.context = context;
        this.report = report;
        this.listener = listener;
        this.width = width;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated with no parent, so the layout's own root size is not applied; the width is set
        // explicitly on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.bradenor_report_popup, null);
        // Integer math: a 1080-pixel screen gives 1080 * 3 / 4 = 810 pixels wide, with the height
        // wrapping the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.popup_address_text)).setText(report.getAddressLine1());
        ((TextView) view.findViewById(R.id.popup_address2_text)).setText(report.getAddressLine2());
        ((TextView) view.findViewById(R.id.popup_time_text)).setText(report.getReportTimestamp());
        String status = report.getCheckStatus();
        TextView statusText = view.findViewById(R.id.popup_status_text);
        // With no status, the status line is hidden, but the info icon below is still decided from
        // that same null or empty status.
        if (status == null || status.isEmpty()) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setText(BradeNorTicketStatusManager.getStatusText(status, context));
            statusText.setTextColor(BradeNorTicketStatusManager.getStatusColor(status, context));
        }
        view.findViewById(R.id.popup_info_icon).setVisibility(BradeNorTicketStatusManager.isForeignWire(status) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Google Maps asks for the contents only when getInfoWindow returns null, which it never
        // does here.
        return null;
    }

    /**
     * Implemented by the screens that show this window.
     */
    public interface Listener {
    }
}
