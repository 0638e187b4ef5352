/*
 * Shows a pie chart's legend as a RecyclerView list, one row per PieHelper item, with the item's
 * title in a TextView and its colour applied as a tint on an ImageView. Rows are inflated once per
 * view holder and rebound through bindItem as they scroll. The list is stored as given, without
 * copying, and every element is cast to PieHelper.
 */
package app.usage;

import app.res.LayoutIds;
import res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.customviews.PieHelper;

import java.util.ArrayList;

public class PieLegendAdapter extends RecyclerView.Adapter {

    final ArrayList items;


    public PieLegendAdapter(ArrayList items) {
        this.items = items;
    }


    /**
     * Casts the item at this position to PieHelper; any other element type fails here with a
     * ClassCastException.
     */
    public void bindItem(PieViewHolder holder, int position) {
        holder.titleView.setText(((PieHelper)items.get(position)).getTitle());

        holder.colorView.setColorFilter(((PieHelper) items.get(position)).getColor());
    }

    @Override
    public PieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.pie_legend_item, parent, false);
        return new PieViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PieViewHolder) holder, position);
    }

    static class PieViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final ImageView colorView;


        public PieViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder, so binding a row does no view searches.
            titleView = (TextView) view.findViewById(ViewIds.legend_title);
            colorView = (ImageView) view.findViewById(ViewIds.legend_color);
        }
    }
}
