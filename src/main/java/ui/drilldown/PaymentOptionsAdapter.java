/*
 * Feeds a ListView with payment option rows. Each row shows a title, a US-dollar amount, a radio
 * button, and an info icon that toggles the row's tool tip. Selection lives only in
 * selectedPosition and firstLoad, which callers set. getView reads them, so a change shows only
 * after the list rebinds its rows, for example after notifyDataSetChanged. Disabled items are
 * greyed out and report false from isEnabled.
 */
package ui.drilldown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsanor.fpl.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import models.PaymentOptionItem;

/**
 * Lists the payment amount rows with a radio button; at most one row is selected.
 */
public class PaymentOptionsAdapter extends BaseAdapter {
    /** Inflates the rows. */
    private final LayoutInflater inflater;
    /** The rows, in display order. */
    private final ArrayList<PaymentOptionItem> items;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * True until the user picks a row; no row shows as selected meanwhile.
     */
    private boolean firstLoad = true;

    public PaymentOptionsAdapter(Context context, ArrayList<PaymentOptionItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never asks for any position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false keeps the ListView from dispatching item clicks for a disabled row.
        return !items.get(position).isDisabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so every piece of state below is reset on each bind, not only
        // when the row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_option_row, parent, false);
        }
        PaymentOptionItem item = items.get(position);
        TextView title = convertView.findViewById(R.id.payment_option_title);
        TextView amount = convertView.findViewById(R.id.payment_option_amount);
        RadioButton radio = convertView.findViewById(R.id.payment_option_radio);
        ImageView info = convertView.findViewById(R.id.payment_option_info);
        final TextView toolTip = convertView.findViewById(R.id.payment_option_tooltip);

        title.setText(item.getTitle());
        amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(item.getAmount()));
        // Example: with selectedPosition 2 and firstLoad false, only row 2 is checked; with
        // firstLoad true, no row is checked whatever selectedPosition holds.
        radio.setChecked(!firstLoad && position == selectedPosition);
        radio.setEnabled(!item.isDisabled());
        title.setEnabled(!item.isDisabled());
        amount.setEnabled(!item.isDisabled());
        toolTip.setText(item.getToolTip());
        // The tool tip starts hidden on every bind, so a tip opened on a recycled row does not
        // carry over to the item now shown there.
        toolTip.setVisibility(View.GONE);
        // The icon shows whenever the tool tip is non-null, so an empty string still shows it.
        info.setVisibility(item.getToolTip() == null ? View.GONE : View.VISIBLE);
        // The lambda toggles this row's own tool tip view, which is captured as final. The
        // listener is replaced on each bind.
        info.setOnClickListener(v -> toolTip.setVisibility(
                toolTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        return convertView;
    }
}
