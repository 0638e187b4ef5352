/*
 * Drives a date dropdown inside a supplied layout: one row is inflated per date string, and each
 * row shows the date formatted by AppUtil and is tagged with its list position. Tapping the rl_day
 * header toggles the list open or closed, swapping the arrow icon and the background. Opening the
 * list repaints every row in normal colours and then highlights the selected one. Tapping a row
 * closes the list, shows its date in txtSelectedDay and hands its position to the
 * ClickListenerDropDownCallBack. The selected position is kept in both currentIndex and
 * txtSelectedDay's tag, and the tag must hold an Integer whenever it is set.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.utilities.AppUtil;

import java.util.List;

/**
 * This view just show the dates for Hourly usage
 */
public class CustomBarChartDropDown {

    /**
     * Position of the selected row; it is highlighted on opening only while it equals the text
     * view's tag.
     */
    private int currentIndex;
    private final TextViewCustomFont txtSelectedDay;
    private final List<String> mOrderedData;
    private final ViewGroup landscapeLayoutView;
    private ClickListenerDropDownCallBack clickListenerDropDownCallBack;
    private final Context mContext;
    /**
     * Stays null until renderUI runs, and hideDropDown does nothing while it is null.
     */
    private LinearLayout dropDownLayout;

    /**
     * @param context     Context
     * @param rl          view with dropdown button
     * @param txtSelected Dropdown TextView
     */
    public CustomBarChartDropDown(Context context, ViewGroup rl, TextViewCustomFont txtSelected, List<String> orderedData) {
        // Rendering is skipped when the data or the text view is null, which leaves the dropdown
        // unbuilt.
        currentIndex = 0;
        txtSelectedDay = txtSelected;
        landscapeLayoutView = rl;
        mContext = context;
        mOrderedData = orderedData;
        if ((mOrderedData != null) && (txtSelectedDay != null)) {
            renderUI();
        }
    }

    public void hideDropDown() {
        if (dropDownLayout != null) {
            dropDownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are appended to whatever dl_dropdown_Report already holds, so each call adds a full
     * set; the list is left closed at the end.
     */
    public void renderUI() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        dropDownLayout = landscapeLayoutView.findViewById(ResourceIds.dl_dropdown_Report);
        for (int i = 0; i < mOrderedData.size(); i++) {
            // Inflating with a null parent drops the layout_ attributes of the row's root.
            final LinearLayout view = (LinearLayout)
                    inflater.inflate(LayoutIds.item_dropdown, null);
            ((TextViewCustomFont) view.findViewById(ResourceIds.txt_seven_day)).setText(AppUtil.
                    formatSpacedDate(mOrderedData.get(i)));
            // The position is read back from the row's tag, which is set just below before any
            // click can happen.
            view.setOnClickListener(view1 -> {
                dropDownLayout.setVisibility(View.GONE);
                ((ImageView) landscapeLayoutView.findViewById(ResourceIds.iv_arrow_downReport)).
                        setImageResource(DrawableIds.ic_arrow_down);
                landscapeLayoutView.findViewById(ResourceIds.rl_day).
                        setBackground(ContextCompat.getDrawable(mContext, DrawableIds.bg_dropdown_closed));
                int index = (int) view1.getTag();
                txtSelectedDay.setText(AppUtil.formatSpacedDate(mOrderedData.get(index)));
                txtSelectedDay.setTag(index);
                currentIndex = index;
                // The listener must be set through setDropDownListener before a row is tapped.
                clickListenerDropDownCallBack.performHourlyUsage(index);
            });
            view.setTag(i);
            dropDownLayout.addView(view);
        }
        // A tag carried over from earlier marks the restored selection, so tag 2 highlights the
        // third row; the tag must be smaller than the number of dates.
        if (txtSelectedDay.getTag() != null) {
            int indexLast = (int) txtSelectedDay.getTag();
            LinearLayout layout = (LinearLayout) dropDownLayout.getChildAt(indexLast);
            layout.getChildAt(0).setBackgroundColor(ContextCompat.getColor(mContext, ColorIds.dropdown_selected_background));
            ((TextView) layout.findViewById(ResourceIds.txt_seven_day)).
                    setTextColor(ContextCompat.getColor(mContext, ColorIds.dropdown_selected_text));
            currentIndex = indexLast;
        }
        dropDownLayout.setVisibility(View.GONE);
        ((ImageView) landscapeLayoutView.findViewById(ResourceIds.iv_arrow_downReport)).
                setImageResource(DrawableIds.ic_arrow_down);
        landscapeLayoutView.findViewById(ResourceIds.rl_day).
                setBackground(ContextCompat.getDrawable(mContext, DrawableIds.bg_dropdown_closed));
        ((RelativeLayout) landscapeLayoutView.findViewById(ResourceIds.rl_day)).setOnClickListener(view ->
                {
                    // GONE means the list is closed, so this branch opens it.
                    if (dropDownLayout.getVisibility() == View.GONE) {
                        dropDownLayout.setVisibility(View.VISIBLE);
                        ((ImageView) landscapeLayoutView.findViewById(ResourceIds.iv_arrow_downReport)).
                                setImageResource(DrawableIds.ic_arrow_up);
                        landscapeLayoutView.findViewById(ResourceIds.rl_day).
                                setBackground(ContextCompat.getDrawable(mContext, DrawableIds.bg_dropdown_open));
                        for (int i = 0; i < dropDownLayout.getChildCount();
                             i++) {
                            LinearLayout layout = (LinearLayout) dropDownLayout.getChildAt(i);
                            layout.getChildAt(0).setBackgroundColor(ContextCompat.getColor(mContext,
                                    ColorIds.dropdown_item_background));
                            ((TextView) layout.findViewById(ResourceIds.txt_seven_day)).
                                    setTextColor(ContextCompat.getColor(mContext,
                                            ColorIds.dropdown_item_text));
                        }
                        if (txtSelectedDay.getTag() != null) {
                            int indexLast = (int) txtSelectedDay.getTag();
                            // The row is highlighted only when currentIndex matches the tag; a tag
                            // changed directly on the text view without updating currentIndex
                            // leaves every row unhighlighted.
                            if (currentIndex == indexLast) {
                                LinearLayout layout = (LinearLayout) dropDownLayout.getChildAt(currentIndex);
                                layout.getChildAt(0).setBackgroundColor(ContextCompat.getColor(mContext,
                                        ColorIds.dropdown_selected_background));
                                ((TextView) layout.findViewById(ResourceIds.txt_seven_day)).
                                        setTextColor(ContextCompat.getColor(mContext,
                                                ColorIds.dropdown_selected_text));
                            }
                        }
                    } else {
                        dropDownLayout.setVisibility(View.GONE);
                        ((ImageView) landscapeLayoutView.findViewById(ResourceIds.iv_arrow_downReport)).
                                setImageResource(DrawableIds.ic_arrow_down);
                        landscapeLayoutView.findViewById(ResourceIds.rl_day).
                                setBackground(ContextCompat.getDrawable(mContext, DrawableIds.bg_dropdown_closed));
                    }
                }
        );
    }

    /**
     * Selects the last date (index 6 of 7, for example) by updating only the index and the tag;
     * the shown text is unchanged, and the highlight appears when the list is next opened.
     */
    public void reset() {
        if (mOrderedData != null && !mOrderedData.isEmpty()) {
            currentIndex = ((mOrderedData.size()) - 1);
            txtSelectedDay.setTag(currentIndex);
        }
    }

    public void setDropDownListener(ClickListenerDropDownCallBack clickListenerDropDownCallBack) {
        this.clickListenerDropDownCallBack = clickListenerDropDownCallBack;
    }

    /**
     * performHourlyUsage receives the tapped row's position in the list passed to the constructor.
     */
    public interface ClickListenerDropDownCallBack {
        void dropDownClicked(int index);

        void performHourlyUsage(int index);
    }
}
