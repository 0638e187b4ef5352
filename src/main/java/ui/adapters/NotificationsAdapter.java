/*
 * Adapter that shows notification messages with a per-type icon and colour, and tracks a
 * multi-selection keyed by row position. The same list object passed to the constructor is kept as
 * notifications and also given to ArrayAdapter. Removals and clears made here therefore change the
 * list the superclass counts. Every mutator ends in notifyDataSetChanged, and getView reads the
 * selection on each bind to choose the row, indicator and icon colours. Selection is stored by
 * position, so removing an item leaves the stored positions where they were.
 */
package ui.adapters;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;

import java.util.ArrayList;

public class NotificationsAdapter extends ArrayAdapter {
    private final Activity activity;
    private final ArrayList notifications;
    /**
     * Absent keys read as false, and setSelected deletes a key rather than storing false, so only
     * selected positions are kept.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public NotificationsAdapter(Activity context, int textViewResId, ArrayList objects) {
        super(context, textViewResId, objects);
        activity = context;
        notifications = objects;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip notifyDataSetChanged.
     */
    public ArrayList<ResponseNotificationData.NotificationsList> getNotifications() {
        return notifications;
    }

    /**
     * Returns the current array itself. clearSelection later swaps in a new one, so a reference
     * taken earlier keeps the old selection.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelected(int position) {
        return selectedItems.get(position);
    }

    /**
     * Removes by equals; the selection array is left unchanged.
     */
    public void removeNotification(ResponseNotificationData.NotificationsList notification) {
        notifications.remove(notification);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // A new array replaces the old one rather than clearing it in place.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void clearNotifications() {
        notifications.clear();
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        // Inflation and view lookups happen only when no recycled row is offered; otherwise the
        // holder comes from the tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(LayoutIds.alertListItem, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.messageText = (TextView) rowView.findViewById(ResourceIds.alertMessage);
            viewHolder.iconView = (ImageView) rowView.findViewById(ResourceIds.alertIcon);
            viewHolder.container = (LinearLayout) rowView.findViewById(ResourceIds.alertIconContainer);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // Any exception while binding is logged and the row is returned as it stands, possibly
        // still showing a previous bind.
        try {
            ResponseNotificationData.NotificationsList notification = (ResponseNotificationData.NotificationsList) this.notifications.get(position);
            String alertType = notification.getMessageKey();
            LinearLayout contentLayout = (LinearLayout) rowView.findViewById(ResourceIds.alertContent);
            // The tint is cleared first because only some types set one, and a recycled row may
            // carry the previous row's filter.
            viewHolder.iconView.setColorFilter((ColorFilter) null);
            // A null, empty or unlisted key skips the switch and keeps whatever icon and container
            // colour the row already had.
            if (alertType != null && !alertType.isEmpty()) {
                // EMMS and STORM share the storm icon; they share urgentAlertColor with
                // PAST_DUE_ALERT and FNOTICE.
                switch (alertType) {
                    case "EMMS":
                    case "STORM":
                        viewHolder.iconView.setImageResource(DrawableIds.stormAlertIcon);
                        viewHolder.container.setBackgroundColor(getColor(this.activity, ColorIds.urgentAlertColor));
                        break;
                    case "POL":
                    case "VBILL":
                        viewHolder.iconView.setImageResource(DrawableIds.billAlertIcon);
                        viewHolder.container.setBackgroundColor(getColor(this.activity, ColorIds.billAlertColor));
                        break;
                    case "CURRENT_USAGE":
                    case "ENERGY_USAGE":
                    case "BILL_COMPARISON":
                    case "OUTAGE":
                    case "CONTACT_UPDATE":
                        viewHolder.iconView.setImageResource(DrawableIds.usageAlertIcon);
                        viewHolder.iconView.setColorFilter(getColor(this.activity, ColorIds.alertTintColor));
                        viewHolder.container.setBackgroundColor(getColor(this.activity, ColorIds.usageAlertColor));
                        break;
                    case "PAST_DUE_ALERT":
                    case "FNOTICE":
                        viewHolder.iconView.setImageResource(DrawableIds.pastDueAlertIcon);
                        viewHolder.container.setBackgroundColor(getColor(this.activity, ColorIds.urgentAlertColor));
                        break;
                    default:
                        break;
                }
            }
            String msg = notification.getMessage();
            viewHolder.messageText.setText(msg);
            // For a selected row the type is checked again to pick a selected tint. STORM and
            // FNOTICE are not listed there and keep the tint from the first switch, which for them
            // is none.
            if (this.selectedItems.get(position)) {
                rowView.setBackgroundColor(ContextCompat.getColor(this.activity, ColorIds.selectedAlertColor));
                rowView.findViewById(ResourceIds.alertIndicator).setBackgroundColor(ContextCompat.getColor(this.activity, ColorIds.selectedAlertColor));
                if (alertType != null && !alertType.isEmpty()) {
                    switch (alertType) {
                        case "EMMS":
                        case "PAST_DUE_ALERT":
                            viewHolder.iconView.setColorFilter(getColor(this.activity, ColorIds.selectedUrgentIconColor));
                            return rowView;
                        case "POL":
                        case "VBILL":
                            viewHolder.iconView.setColorFilter(getColor(this.activity, ColorIds.selectedBillIconColor));
                            return rowView;
                        case "OUTAGE":
                        case "CONTACT_UPDATE":
                        case "CURRENT_USAGE":
                        case "ENERGY_USAGE":
                        case "BILL_COMPARISON":
                            viewHolder.iconView.setColorFilter(getColor(this.activity, ColorIds.selectedUsageIconColor));
                            return rowView;
                        default:
                            return rowView;
                    }
                }
                return rowView;
            } else {
                // -1 is 0xFFFFFFFF, opaque white as an ARGB int.
                rowView.setBackgroundColor(-1);
                rowView.findViewById(ResourceIds.alertIndicator).setBackgroundColor(ContextCompat.getColor(this.activity, ColorIds.alertTintColor));
                return rowView;
            }
        } catch (Exception e) {
            Log.e("AlertListAdapter:" + e.getMessage(), "exception");
            return rowView;
        }
    }

    /**
     * Deselecting deletes the key instead of storing false.
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, true);
        } else {
            this.selectedItems.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * An absent position reads false, so the first toggle selects it.
     */
    public void toggleSelection(int position) {
        setSelected(position, !this.selectedItems.get(position));
    }

    /**
     * Overrides ArrayAdapter.remove with a cast, so an argument that is not a NotificationsList
     * throws ClassCastException.
     */
    public void remove(Object object) {
        removeNotification((ResponseNotificationData.NotificationsList) object);
    }

    private static class ViewHolder {
        TextView messageText;
        ImageView iconView;
        LinearLayout container;
    }
}
