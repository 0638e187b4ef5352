/*
 * Lists the customer's reports and, under the one selected row, its ticket status text, colour and
 * an optional info icon, all worked out from the status string by BradeNorTicketStatusManager. The
 * caller sets the selection with setSelectedIndex and then redraws with refresh. Taps go to
 * StatusListener: a tap on the row goes to onItemToggle, the map link to onItemClick and the info
 * icon to onInfoClick.
 */
package app.adapters;

import com.ixsanor.fpl.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bradenor.BradeNorTicketStatusManager;

import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReportsData;

import java.util.List;

/**
 * The customer's wire-down reports with ticket status. A tap on a row opens or closes its status,
 * the map link opens the report on the map, and the info icon explains a wire that is not ours.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    /**
     * Must not be null, since getItemCount calls size() on it without a check; getItems hands out
     * this same list object.
     */
    private final List<ResponseBradeNorReportsData> items;
    private final StatusListener listener;
    private final Context context;
    /**
     * Row whose status is shown, or -1.
     */
    private int selectedIndex = -1;

    public StatusAdapter(List<ResponseBradeNorReportsData> items, StatusListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    public List<ResponseBradeNorReportsData> getItems() {
        return items;
    }

    /**
     * Only stores the index; nothing is redrawn until refresh is called.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Rebinds every row, so a status panel that was open closes and the newly selected one opens
     * in the same pass.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(context).inflate(R.layout.bradenor_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatusHolder holder, int position) {
        ResponseBradeNorReportsData report = items.get(position);
        holder.addressText.setText(report.getAddressLine1());
        holder.address2Text.setText(report.getAddressLine2());
        holder.timeText.setText(report.getReportTimestamp());
        String status = report.getCheckStatus();
        // A row opens only if it is the selected one and it has a status; a selected row whose
        // status is null stays closed.
        boolean selected = position == selectedIndex && status != null;
        // Set on every bind in both directions because holders are recycled; otherwise a reused
        // view could show the status panel of another row.
        holder.statusLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            holder.statusText.setText(BradeNorTicketStatusManager.getStatusText(status, context));
            holder.statusText.setTextColor(BradeNorTicketStatusManager.getStatusColor(status, context));
            // Shown only when isForeignWire is true for this status string.
            holder.infoIcon.setVisibility(BradeNorTicketStatusManager.isForeignWire(status) ? View.VISIBLE : View.GONE);
        }
        // Every position here is read at tap time, so it follows list changes and can be
        // NO_POSITION (-1) for a row already removed.
        holder.itemView.setOnClickListener(v -> listener.onItemToggle(holder.getAdapterPosition(), v));
        holder.mapLink.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), v));
        holder.infoIcon.setOnClickListener(v -> listener.onInfoClick());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface StatusListener {
        void onItemClick(int position, View v);

        void onInfoClick();

        void onItemToggle(int position, View v);
    }

    static class StatusHolder extends RecyclerView.ViewHolder {
        final TextView addressText;
        final TextView address2Text;
        final TextView timeText;
        final View statusLayout;
        final TextView statusText;
        final View infoIcon;
        final View mapLink;

        StatusHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.report_address_text);
            address2Text = itemView.findViewById(R.id.report_address2_text);
            timeText = itemView.findViewById(R.id.report_time_text);
            statusLayout = itemView.findViewById(R.id.report_status_layout);
            statusText = itemView.findViewById(R.id.report_status_text);
            infoIcon = itemView.findViewById(R.id.report_info_icon);
            mapLink = itemView.findViewById(R.id.report_map_link);
        }
    }
}
