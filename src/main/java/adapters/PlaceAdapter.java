/*
 * Lists place search results as one or two text lines per row and passes the tapped PlaceItem to
 * OnPlaceClickListener. The rows are swapped through setItems, which only replaces the reference,
 * so the caller must follow it with a notify call before RecyclerView shows the new rows.
 */
package adapters;

import com.ixsanor.fpl.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import models.PlaceItem;

import java.util.List;

/**
 * Results of the place search; a tap hands the picked {@link PlaceItem} to the listener.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceHolder> {

    private final Context context;
    /**
     * The rows, as {@link PlaceItem}s; null until the first results arrive.
     */
    private List items;
    private final OnPlaceClickListener listener;

    public PlaceAdapter(Context context, List items, OnPlaceClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * No notify here: without one, the RecyclerView keeps showing the old rows and row count.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaceHolder(LayoutInflater.from(context).inflate(R.layout.bradenor_place_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceHolder holder, int position) {
        PlaceItem item = (PlaceItem) items.get(position);
        holder.primaryText.setText(item.getPrimaryText());
        holder.secondaryText.setText(item.getSecondaryText());
        // Only null hides the second line, which gives its space to the primary text; an empty
        // string still leaves a visible but blank line.
        holder.secondaryText.setVisibility(item.getSecondaryText() == null ? View.GONE : View.VISIBLE);
        // The item is captured at bind time while the position is read at tap time, so after a
        // list change the two can refer to different rows.
        holder.itemView.setOnClickListener(v -> listener.onPlaceClick(holder.getAdapterPosition(), v, item));
    }

    @Override
    public int getItemCount() {
        // A null list, which the field allows until the first results arrive, yields zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnPlaceClickListener {
        void onPlaceClick(int position, View view, PlaceItem item);
    }

    static class PlaceHolder extends RecyclerView.ViewHolder {
        final TextView primaryText;
        final TextView secondaryText;

        PlaceHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.place_primary_text);
            secondaryText = itemView.findViewById(R.id.place_secondary_text);
        }
    }
}
