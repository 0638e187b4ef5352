/*
 * Fills a RecyclerView with one row per ProgramData entry, showing its label, description,
 * main-action state and a list of tappable action rows. onCreateViewHolder inflates the row and
 * caches the display metrics, then onBindViewHolder hands off to bindItem, which decides which of
 * the title, status area and info icon are visible and gathers the LinkActions to show.
 * addActionViews turns those actions into rows whose clicks pass the stored link id to the
 * ActionListener. For suspended programs, an info icon opens a popup sized and placed from the
 * cached display metrics.
 */
package app.programs;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.ProgramData;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

import billinginfo.BillingStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProgramAdapter extends RecyclerView.Adapter {
    /**
     * Starts null and is set only through setActionListener; it must be set before any action row
     * is tapped.
     */
    private ActionListener listener;
    private final Context context;
    /**
     * Stays null until the first onCreateViewHolder call; showInfoPopup and showPopupAt read it
     * during and after binding.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Held by reference, not copied, so getItemCount and bindItem see the caller's list as it is
     * at that moment.
     */
    private final List items;
    private final LayoutInflater inflater;

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout actionsLayout;
        private final TextViewCustomFont buttonView;
        private final LinearLayout linkLayout;
        private final TextViewCustomFont titleView;
        private final TextViewCustomFont statusView;
        private final TextViewCustomFont subtitleView;
        private final ImageView iconView;

        /**
         * Looks up each child view once per inflated row; any id missing from the row layout
         * leaves its field null.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextViewCustomFont) itemView.findViewById(ResourceIds.programTitle);
            this.subtitleView = (TextViewCustomFont) itemView.findViewById(ResourceIds.programSubtitle);
            this.buttonView = (TextViewCustomFont) itemView.findViewById(ResourceIds.programButton);
            this.actionsLayout = (LinearLayout) itemView.findViewById(ResourceIds.actionsLayout);
            this.statusView = (TextViewCustomFont) itemView.findViewById(ResourceIds.programStatus);
            this.iconView = (ImageView) itemView.findViewById(ResourceIds.statusInfoIcon);
            this.linkLayout = (LinearLayout) itemView.findViewById(ResourceIds.linkLayout);
        }

        /**
         * Static accessors that the adapter uses to reach the holder's private view fields.
         */
        static ImageView getIcon(ViewHolder instance) {
            return instance.iconView;
        }

        static LinearLayout getLinkContainer(ViewHolder instance) {
            return instance.linkLayout;
        }

        static LinearLayout getActionsContainer(ViewHolder instance) {
            return instance.actionsLayout;
        }

        static TextViewCustomFont getTitleView(ViewHolder instance) {
            return instance.titleView;
        }

        static TextViewCustomFont getButton(ViewHolder instance) {
            return instance.buttonView;
        }

        static TextViewCustomFont getSubtitleView(ViewHolder instance) {
            return instance.subtitleView;
        }

        static TextViewCustomFont getStatus(ViewHolder instance) {
            return instance.statusView;
        }
    }

    public ProgramAdapter(List list, Context context) {
        this.items = list;
        this.context = context;
        // The string is the system service name for LayoutInflater; this inflater builds the
        // action rows in addActionViews.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Inflates one row per LinkAction, labels it through lookupLabel and, when it has a link id,
     * makes it clickable. Only rows with a link id are added to the layout. The counter i counts
     * every entry, including rows that are not added, so i == list.size() holds only for the final
     * entry.
     */
    private void addActionViews(ViewGroup layout, List list) {
        int i = 0;
        for (ProgramData.LinkAction linkAction : (List<ProgramData.LinkAction>) list) {
            i++;
            RelativeLayout view = (RelativeLayout) this.inflater.inflate(LayoutIds.programActionItem, layout, false);
            ((TextView) view.findViewById(ResourceIds.actionLabel)).setText(lookupLabel(linkAction.getLabelId()));
            // The link id is stored as the row's tag, so the click handler can forward it without
            // keeping the LinkAction.
            if (linkAction.getLinkId() != null) {
                view.setTag(linkAction.getLinkId());
                view.setOnClickListener(view1 -> onActionClicked(view1));
            }
            // Only the last row shows the divider
            if (i == list.size()) {
                view.findViewById(ResourceIds.actionDivider).setVisibility(0);
            } else {
                view.findViewById(ResourceIds.actionDivider).setVisibility(8);
            }
            if (linkAction.getLinkId() != null) {
                layout.addView(view);
            }
        }
    }

    /**
     * Both the action-row labels and the Enrolled check in bindItem go through this lookup in
     * BillingStrings.labels.
     */
    private String lookupLabel(String labelId) {
        return (String) BillingStrings.labels.get(labelId);
    }

    /**
     * Forwards the tag set in addActionViews; with the listener still null, this call throws
     * NullPointerException.
     */
    private void onActionClicked(View view) {
        this.listener.onAction((String) view.getTag());
    }

    /**
     * Runs on each tap of the info icon and shows the popup as a drop-down shifted left and up
     * from the icon.
     */
    private void showPopupAt(ImageView infoIcon, PopupWindow popupWindow, View view1) {
        // Shifts the popup left by 48% of the screen width; on a 1080 px wide screen, (int)(1080 *
        // 0.48) = 518, so the x offset is -518.
        int offset = (int) (this.displayMetrics.widthPixels * 0.48F);
        // Half the icon height plus half the popup height: a 40 px icon and a 200 px popup give 20
        // + 100 = 120, which lifts the popup 120 px.
        int popupYPos = (infoIcon.getHeight() / 2) + (popupWindow.getHeight() / 2);
        Rect iconRect = AppUtil.getViewRect(infoIcon);
        // The popup shows only when the icon's rect is known and its bottom plus that lift stays
        // under the screen height; otherwise the tap does nothing.
        if (iconRect != null && iconRect.bottom + popupYPos < this.displayMetrics.heightPixels) {
            popupWindow.showAsDropDown(infoIcon, -offset, -popupYPos);
        }
    }

    /**
     * Puts the tinted icon at the end (right) side of the text and clears the other three sides.
     */
    private void setCompoundDrawables(TextView textView, int drawableId, int colorId, Context context) {
        Drawable drawableIcon = AppUtil.tintDrawable(ContextCompat.getDrawable(context, drawableId), ContextCompat.getColor(context, colorId));
        textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, drawableIcon, (Drawable) null);
        // The padding value is in pixels.
        textView.setCompoundDrawablePadding(10);
    }

    /**
     * Builds a popup and only attaches a click listener, so nothing appears until the icon is
     * tapped. Each call replaces the icon's previous listener and popup.
     */
    public void showInfoPopup(Context context, final ImageView infoIcon) {
        int screenWidth = this.displayMetrics.widthPixels;
        View popupView = LayoutInflater.from(context).inflate(LayoutIds.infoPopup, (ViewGroup) null, false);
        ((TextView) popupView.findViewById(ResourceIds.popupText)).setText(context.getResources().getString(ResourceIds2.resId2131821479));
        final PopupWindow popupWindow = new PopupWindow();
        // Half the screen width, e.g. 540 px on a 1080 px wide screen.
        popupWindow.setWidth(screenWidth / 2);
        // The dimension is converted to pixels and truncated to int; showPopupAt reads this height
        // back through getHeight.
        popupWindow.setHeight((int) context.getResources().getDimension(DimenIds.popupHeight));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // The lambda captures this popup, so every tap reuses the same window rather than building
        // a new one.
        infoIcon.setOnClickListener(v -> showPopupAt(infoIcon, popupWindow, v));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Action rows are ordered as Learn More (when the item has a link), then the main action if
     * its link id is non-empty, then the sub-actions. Any exception is logged, the rest of this
     * bind is skipped, and the title, status and action rows are hidden or cleared.
     */
    public void bindItem(ViewHolder holder, int pos) {
        // Rebuilt on every bind, so a recycled holder never keeps a previous item's actions.
        try {
            List linkActions = new ArrayList();
            ProgramData item = (ProgramData) this.items.get(pos);
            String infoLink = item.getLinkId();
            // The label id "Learn More" is later passed through lookupLabel, so the row's text
            // comes from BillingStrings.labels under that key.
            if (infoLink != null) {
                ProgramData.LinkAction linkAction = new ProgramData.LinkAction();
                linkAction.setLabel("Learn More");
                linkAction.setLabelId("Learn More");
                linkAction.setLinkId(infoLink);
                linkActions.add(linkAction);
            }
            ViewHolder.getSubtitleView(holder).setText(HtmlCompat.fromHtml(lookupLabel(item.getLabelId()), 0));
            // requireNonNull throws when the item's name has no description. By that point the
            // subtitle has already been updated, and the catch block then hides the rest.
            ViewHolder.getButton(holder).setText(HtmlCompat.fromHtml((String) Objects.requireNonNull(BillingStrings.descriptions.get(item.getName())), 0));
            if (item.getAction() != null) {
                // Three exclusive cases for the main action. A usable link becomes an action row,
                // and the title and status area are hidden. Otherwise a label that reads Enrolled
                // shows in the title with an icon. In any other case the label shows as status
                // text in the link container.
                if (item.getAction().getLinkId() != null && !item.getAction().getLinkId().equalsIgnoreCase("")) {
                    ProgramData.LinkAction linkAction2 = new ProgramData.LinkAction();
                    linkAction2.setLabel(item.getAction().getLabel());
                    linkAction2.setLabelId(item.getAction().getLabelId());
                    linkAction2.setLinkId(item.getAction().getLinkId());
                    linkActions.add(linkAction2);
                    ViewHolder.getTitleView(holder).setVisibility(8);
                    ViewHolder.getLinkContainer(holder).setVisibility(8);
                } else if ("Enrolled".equalsIgnoreCase(lookupLabel(item.getAction().getLabelId()))) {
                    ViewHolder.getTitleView(holder).setVisibility(0);
                    ViewHolder.getLinkContainer(holder).setVisibility(8);
                    ViewHolder.getTitleView(holder).setText(lookupLabel(item.getAction().getLabelId()));
                    setCompoundDrawables(ViewHolder.getTitleView(holder), DrawableIds.enrolledIcon, ColorIds.enrolledIconTint, this.context);
                } else {
                    ViewHolder.getTitleView(holder).setVisibility(8);
                    ViewHolder.getLinkContainer(holder).setVisibility(0);
                    // The info icon appears only for the label id polSuspendedLabel, matched
                    // ignoring case; a null label id hides it.
                    if (item.getAction().getLabelId() == null || !item.getAction().getLabelId().equalsIgnoreCase("polSuspendedLabel")) {
                        ViewHolder.getIcon(holder).setVisibility(8);
                    } else {
                        ViewHolder.getIcon(holder).setVisibility(0);
                        // Rewires the icon's click listener with a new popup on every bind that
                        // reaches this branch.
                        showInfoPopup(this.context, ViewHolder.getIcon(holder));
                    }
                    ViewHolder.getStatus(holder).setText(lookupLabel(item.getAction().getLabelId()));
                }
            } else {
                // With no main action, both the title and the status area are hidden.
                ViewHolder.getTitleView(holder).setVisibility(8);
                ViewHolder.getLinkContainer(holder).setVisibility(8);
            }
            // Sub-actions come after the Learn More and main-action rows; a null or empty list
            // adds nothing.
            if (item.getSubActions() != null && !item.getSubActions().isEmpty()) {
                linkActions.addAll(item.getSubActions());
            }
            // Cleared before refilling, because a recycled holder still holds the previous item's
            // rows.
            if (ViewHolder.getActionsContainer(holder) != null) {
                ViewHolder.getActionsContainer(holder).removeAllViews();
            }
            addActionViews(ViewHolder.getActionsContainer(holder), linkActions);
        } catch (Exception e) {
            // Only the exception message, not the stack trace, is passed to AppLog.logTrace.
            AppLog.logTrace(e.getMessage());
            ViewHolder.getTitleView(holder).setVisibility(8);
            ViewHolder.getLinkContainer(holder).setVisibility(8);
            if (ViewHolder.getActionsContainer(holder) != null) {
                ViewHolder.getActionsContainer(holder).removeAllViews();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(LayoutIds.programItem, parent, false);
        // Refreshed on every holder creation; because a holder is created before it is bound,
        // binds find this already set.
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        return new ViewHolder(itemView);
    }

    public void setActionListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Receives the tag of a tapped action row, which is that LinkAction's link id.
     */
    public interface ActionListener {
        void onAction(String str);
    }
}
