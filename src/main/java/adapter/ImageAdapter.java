/*
 * Shows each ImageItem's bitmap in a cell a third of the given width wide and passes taps to
 * OnImageClickListener. The list is kept as given and read again on every bind, so changes to it
 * only show after a RecyclerView notify call.
 */
package adapter;

import com.ixsanor.fpl.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import images.ImageItem;

import java.util.List;

/**
 * Thumbnails of the photos attached to a wire-down report; a tap reports the photo's position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    /**
     * The photos, as {@link ImageItem}s.
     */
    private final List items;
    private final OnImageClickListener listener;
    private final Context context;
    /**
     * Width of the screen in pixels; each thumbnail takes a third of it.
     */
    private final int width;

    public ImageAdapter(List items, OnImageClickListener listener, Context context, int width) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.width = width;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bradenor_image_item, parent, false);
        // Integer division, so a width of 1080 gives 360 per cell and 1081 also gives 360, leaving
        // up to 2 pixels unused.
        view.getLayoutParams().width = width / 3;
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The raw list is cast per element, so any element that is not an ImageItem throws
        // ClassCastException here.
        holder.image.setImageBitmap(((ImageItem) items.get(position)).getBitmap());
        // The position is read when the tap happens, not at bind time, so it follows later inserts
        // or removals and can be NO_POSITION (-1) if the row is gone.
        holder.itemView.setOnClickListener(v -> listener.onImageClick(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads it.
        return items == null ? 0 : items.size();
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bradenor_image_thumbnail);
        }
    }
}
