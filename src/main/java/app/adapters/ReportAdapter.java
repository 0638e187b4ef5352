/*
 * Lists the customer's reports as address lines and a timestamp, with one row marked selected, and
 * sends taps to OnItemClickListener. selectItem stores the chosen index and rebinds every row, so
 * the old selection clears and the new one shows in the same pass.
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

import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReportsData;

import java.util.List;

/**
 * The customer's wire-down reports, without ticket status; a tap opens the report.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportHolder> {

    /**
     * Must not be null: getItemCount calls size() on it without a check.
     */
    private final List<ResponseBradeNorReportsData> items;
    private final OnItemClickListener listener;
    private final Context context;
    /**
     * Row shown as selected, or -1.
     */
    private int selectedIndex = -1;

    public ReportAdapter(List<ResponseBradeNorReportsData> items, OnItemClickListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the two whose state changed, which is what
     * clears the previously selected row.
     */
    public void selectItem(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportHolder(LayoutInflater.from(context).inflate(R.layout.bradenor_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
        ResponseBradeNorReportsData report = items.get(position);
        holder.addressText.setText(report.getAddressLine1());
        holder.address2Text.setText(report.getAddressLine2());
        holder.timeText.setText(report.getReportTimestamp());
        // Set on every bind, true or false, because holders are recycled; a reused view would
        // otherwise keep the selected state of the row it showed before. With selectedIndex at -1
        // no position matches, so no row is selected.
        holder.itemView.setSelected(position == selectedIndex);
        // The position is read when the tap happens, so it reflects later list changes and can be
        // NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    static class ReportHolder extends RecyclerView.ViewHolder {
        final TextView addressText;
        final TextView address2Text;
        final TextView timeText;

        ReportHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.report_address_text);
            address2Text = itemView.findViewById(R.id.report_address2_text);
            timeText = itemView.findViewById(R.id.report_time_text);
        }
    }
}
