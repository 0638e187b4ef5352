/*
 * Builds a RecyclerView list of balance rows from an account's drill-down data. Each row shows a
 * summary line, and the one expanded position also shows a description, a list of tappable options
 * and a table of per-debit detail rows. bindItem drives every row: it picks the total or summary
 * layout, and for the expanded row it picks a table builder (addDebitRows, addTacbRows or
 * addNddtRows) from the item's code string. Those builders fill column headers from
 * BalanceDisplayTables arrays and values from each DebitDetails through the set...Labels and
 * bind...Row helpers. Taps go to a DrillDownListener, which is skipped while unset, and expansion
 * state lives only in expandedPosition. Analytics events are sent once when the adapter is built,
 * on each bind of the expanded row, and when options or action buttons are used.
 */
package ui.drilldown;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.BalanceDisplayTables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Raw adapter and list types are used, so binding casts both the holder and the item; every holder
 * this adapter creates is a DrillDownViewHolder, which is what lets the cast in onBindViewHolder
 * hold.
 */
public class DrillDownAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList drillDownList;
    /**
     * Stays null until setListener is called; every callback site checks for null before using it.
     */
    private DrillDownListener listener;
    private final AccountDetails accountDetails;
    /**
     * -1 means no row is expanded; a row whose position equals this value binds its expanded
     * section. Only setExpandedPosition changes it.
     */
    private int expandedPosition = -1;

    /**
     * Needs accountDetails with a non-null balances drill-down. The inflater from the given
     * context builds the inner option and detail rows, while onCreateViewHolder inflates item
     * views from the parent's context.
     */
    public DrillDownAdapter(AccountDetails accountDetails, Context context) {
        this.accountDetails = accountDetails;
        this.drillDownList = accountDetails.getBalancesDrilldown().getBalancesDrillDownDataArrayList();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        // Sends the final-notice analytics event once per adapter, based on which item codes are
        // present at construction.
        logFinalNotice(drillDownList);
    }

    /**
     * Looks up every view of one balance row once, so binding only sets text, visibility and
     * listeners. actionButton, headerTitle and footerLabel are looked up inside buttonRow,
     * headerLayout and footerLayout, so those ids must sit under those parents in the row layout.
     */
    static class DrillDownViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rootLayout;
        private final LinearLayout extraLayout;
        private final LinearLayout optionsList;
        private final LinearLayout footerLayout;
        private final LinearLayout detailsList;
        private final TextViewCustomFont dueLabel;
        private final TextViewCustomFont statusText;
        private final ImageView expandArrow;
        private final ImageView collapseArrow;
        private final LinearLayout headerLayout;
        private final TextViewCustomFont titleText;
        private final TextViewCustomFont subtitleText;
        /**
         * amountLabel carries the due or past-due line of a regular row; headerTitle carries the
         * amount of a total row.
         */
        private final TextViewCustomFont amountLabel;        private final TextViewCustomFont headerTitle;
        private final TextViewCustomFont headerValue;

        private final TextViewCustomFont footerLabel;
        private final TextViewCustomFont seeDetailsLabel;
        private final LinearLayout drillDownContainer;
        private final ButtonCustomFont actionButton;

        private final View divider;
        private final LinearLayout buttonRow;

        DrillDownViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.balanceDetailsText);
            subtitleText = itemView.findViewById(ResourceIds.balanceAmountText);
            buttonRow = itemView.findViewById(ResourceIds.expandedLayout);
            rootLayout = (RelativeLayout) itemView.findViewById(ResourceIds.balanceRowRoot);
            divider = itemView.findViewById(ResourceIds.expandedDivider);
            drillDownContainer = itemView.findViewById(ResourceIds.balanceRowLayout);
            actionButton = buttonRow.findViewById(ResourceIds.actionButton);
            headerLayout = itemView.findViewById(ResourceIds.totalRowLayout);
            headerTitle = headerLayout.findViewById(ResourceIds.totalAmountText);
            headerValue = itemView.findViewById(ResourceIds.totalDetailsText);
            seeDetailsLabel = itemView.findViewById(ResourceIds.seeDetailsText);
            amountLabel = itemView.findViewById(ResourceIds.dueDateText);
            statusText = itemView.findViewById(ResourceIds.optionDescriptionText);
            footerLayout = itemView.findViewById(ResourceIds.optionsHeaderLayout);
            footerLabel = footerLayout.findViewById(ResourceIds.selectedOptionText);
            optionsList = itemView.findViewById(ResourceIds.optionsListLayout);
            dueLabel = itemView.findViewById(ResourceIds.balanceDescriptionText);
            expandArrow = itemView.findViewById(ResourceIds.expandIcon);
            detailsList = itemView.findViewById(ResourceIds.debitDetailsLayout);
            extraLayout = itemView.findViewById(ResourceIds.expandTouchLayout);
            collapseArrow = itemView.findViewById(ResourceIds.optionsArrowIcon);
            // These two labels do not depend on the item, so they are set once here; each text
            // comes from AppUtil.getLabel with a string resource as the fallback.
            seeDetailsLabel.setText(AppUtil.getLabel(itemView.getContext(), "home", "see_details_balance_details", itemView.getContext().getResources().getString(ResourceIds2.seeDetailsDefault)));
            TextViewCustomFont htItDoWorkLabel = (TextViewCustomFont) itemView.findViewById(ResourceIds.whatIsThisText);
            htItDoWorkLabel.setText(AppUtil.getLabel(itemView.getContext(), "home", "what_is_this", itemView.getContext().getResources().getString(ResourceIds2.whatIsThisDefault)));

        }
    }

    /**
     * Each set...Labels helper copies fixed indices of one BalanceDisplayTables header array into
     * the header views, so the array needs at least as many entries as views passed; this one
     * fills the INST table.
     */
    private void setInstallmentLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4) {
        label1.setText(BalanceDisplayTables.pastDueExtendedHeaders[0]);
        label2.setText(BalanceDisplayTables.pastDueExtendedHeaders[1]);
        label3.setText(BalanceDisplayTables.pastDueExtendedHeaders[2]);
        label4.setText(BalanceDisplayTables.pastDueExtendedHeaders[3]);
    }

    /**
     * Two-column headers that addNddtRows uses when the item is NDDT.
     */
    private void setPaymentLabels(TextViewCustomFont label1, TextViewCustomFont label2) {
        label1.setText(BalanceDisplayTables.descriptionRemainingHeaders[0]);
        label2.setText(BalanceDisplayTables.descriptionRemainingHeaders[1]);
    }

    /**
     * Headers for OPXT tables, in the same column order as bindOpxtRow.
     */
    private void setOpxtLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4) {
        label1.setText(BalanceDisplayTables.extensionInstallmentHeaders[0]);
        label2.setText(BalanceDisplayTables.extensionInstallmentHeaders[1]);
        label3.setText(BalanceDisplayTables.extensionInstallmentHeaders[2]);
        label4.setText(BalanceDisplayTables.extensionInstallmentHeaders[3]);
    }

    /**
     * Two-column headers for the non-NDDT tables built by addNddtRows.
     */
    private void setCreditLabels(TextViewCustomFont label1, TextViewCustomFont label2) {
        label1.setText(BalanceDisplayTables.paymentCreditHeaders[0]);
        label2.setText(BalanceDisplayTables.paymentCreditHeaders[1]);
    }

    /**
     * Three headers for TACB tables; addTacbRows sets them only on the first row, the only one
     * whose header row is visible.
     */
    private void setThreeLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3) {
        label1.setText(BalanceDisplayTables.commitmentHeaders[0]);
        label2.setText(BalanceDisplayTables.commitmentHeaders[1]);
        label3.setText(BalanceDisplayTables.commitmentHeaders[2]);
    }

    /**
     * debitTypeNames turns the detail's type into a display name; when that name is "Other", a
     * per-type text is fetched with key type + "_DebitType" and "Other" as fallback, so type X
     * uses key X_DebitType. A type with no entry puts null text in the first column. The column
     * order here is type, total, remaining, due date, which is used only for BPID.
     */
    private void bindDebitRowA(TextViewCustomFont col1, TextViewCustomFont col2, TextViewCustomFont col3, TextViewCustomFont col4, AccountDetails.DebitDetails detail) {
        String debitTypeValue = BalanceDisplayTables.debitTypeNames.get(detail.getType());
        if (debitTypeValue != null && debitTypeValue.equalsIgnoreCase("Other")) {
            debitTypeValue = AppUtil.getMobileText(FPLApplication.getAppContext(), detail.getType() + "_DebitType", "Other");
        }
        col1.setText(debitTypeValue);
        col2.setText(detail.getTotalAmount());
        col3.setText(detail.getRemainingAmount());
        col4.setText(detail.getDueDate());
    }

    /**
     * Same type lookup as bindDebitRowA, ordered type, due date, total, remaining; used for DFDI,
     * DFAC, PDBA, DEBT and BPAC.
     */
    private void bindDebitRowB(TextViewCustomFont col1, TextViewCustomFont col2, TextViewCustomFont col3, TextViewCustomFont col4, AccountDetails.DebitDetails detail) {
        String debitTypeValue = BalanceDisplayTables.debitTypeNames.get(detail.getType());
        if (debitTypeValue != null && debitTypeValue.equalsIgnoreCase("Other")) {
            debitTypeValue = AppUtil.getMobileText(FPLApplication.getAppContext(), detail.getType() + "_DebitType", "Other");
        }
        col1.setText(debitTypeValue);
        col2.setText(detail.getDueDate());
        col3.setText(detail.getTotalAmount());
        col4.setText(detail.getRemainingAmount());
    }

    /**
     * No type column: initial date, total, remaining, due date; used for DFAD and DFRS.
     */
    private void bindInitialRow(TextViewCustomFont col1, TextViewCustomFont col2, TextViewCustomFont col3, TextViewCustomFont col4, AccountDetails.DebitDetails detail) {
        col1.setText(detail.getInitialDate());
        col2.setText(detail.getTotalAmount());
        col3.setText(detail.getRemainingAmount());
        col4.setText(detail.getDueDate());
    }

    /**
     * Due date first, then the looked-up type name, total and remaining; used for INST.
     */
    private void bindInstallmentRow(TextViewCustomFont col1, TextViewCustomFont col2, TextViewCustomFont col3, TextViewCustomFont col4, AccountDetails.DebitDetails detail) {
        col1.setText(detail.getDueDate());
        String debitTypeValue = BalanceDisplayTables.debitTypeNames.get(detail.getType());
        if (debitTypeValue != null && debitTypeValue.equalsIgnoreCase("Other")) {
            debitTypeValue = AppUtil.getMobileText(FPLApplication.getAppContext(), detail.getType() + "_DebitType", "Other");
        }
        col2.setText(debitTypeValue);
        col3.setText(detail.getTotalAmount());
        col4.setText(detail.getRemainingAmount());
    }

    /**
     * Two columns, type name and remaining amount, for NDDT rows.
     */
    private void bindShortRow(TextViewCustomFont col1, TextViewCustomFont col2, AccountDetails.DebitDetails detail) {
        String debitTypeValue = BalanceDisplayTables.debitTypeNames.get(detail.getType());
        if (debitTypeValue != null && debitTypeValue.equalsIgnoreCase("Other")) {
            debitTypeValue = AppUtil.getMobileText(FPLApplication.getAppContext(), detail.getType() + "_DebitType", "Other");
        }
        col1.setText(debitTypeValue);
        col2.setText(detail.getRemainingAmount());
    }

    /**
     * Amounts before dates: total, remaining, initial date, due date, matching the
     * extensionInstallmentHeaders order.
     */
    private void bindOpxtRow(TextViewCustomFont col1, TextViewCustomFont col2, TextViewCustomFont col3, TextViewCustomFont col4, AccountDetails.DebitDetails detail) {
        col1.setText(detail.getTotalAmount());
        col2.setText(detail.getRemainingAmount());
        col3.setText(detail.getInitialDate());
        col4.setText(detail.getDueDate());
    }

    /**
     * Initial date plus a name from creditTypeNames, with the "Other" fallback keyed by type +
     * "_CreditType"; used for every non-NDDT item passed to addNddtRows, which bindItem limits to
     * PPAY.
     */
    private void bindCreditRow(TextViewCustomFont col1, TextViewCustomFont col2, AccountDetails.DebitDetails detail) {
        col1.setText(detail.getInitialDate());
        String creditValue = BalanceDisplayTables.creditTypeNames.get(detail.getType());
        if (creditValue != null && creditValue.equalsIgnoreCase("Other")) {
            creditValue = AppUtil.getMobileText(FPLApplication.getAppContext(), detail.getType() + "_CreditType", "Other");
        }
        col2.setText(creditValue);
    }

    /**
     * Three columns for TACB: initial date, remaining amount, due date.
     */
    private void bindDueRow(TextViewCustomFont col1, TextViewCustomFont col2, TextViewCustomFont col3, AccountDetails.DebitDetails detail) {
        col1.setText(detail.getInitialDate());
        col2.setText(detail.getRemainingAmount());
        col3.setText(detail.getDueDate());
    }

    /**
     * Walks the inflated option rows and looks up each one's label view; toggleDetails calls it
     * right after opening the option list.
     */
    private void scanOptionLabels(DrillDownViewHolder holder) {
        int optionCount = holder.optionsList.getChildCount();
        TextViewCustomFont labelText;
        for (int idx = 0; idx < optionCount; idx++) {
            View entry = holder.optionsList.getChildAt(idx);
            labelText = (TextViewCustomFont) entry.findViewById(ResourceIds.optionLabelText);
        }
    }

    /**
     * Inflates one table row per debit detail and attaches it to container. Each row carries its
     * own header views, but only the first shows them, so the table reads as one header followed
     * by value rows. The item code picks both the header array and the column order, and the two
     * must agree, e.g. DFAC pairs descriptionPastDueHeaders with bindDebitRowB. A code not in the
     * switch still gets rows whose views keep their inflated text.
     */
    private void addDebitRows(ViewGroup container, AccountDetails.BalancesDrillDown.BalancesDrillDownData holder) {
        LinearLayout rowRoot;
        for (int idx = 0; idx < holder.getIndividualDebitDetails().size(); idx++) {
            AccountDetails.DebitDetails detailData = holder.getIndividualDebitDetails().get(idx);
            // attachToRoot false means container only supplies layout params; the row is attached
            // by the addView at the end of the loop.
            rowRoot = (LinearLayout) inflater.inflate(LayoutIds.debitDetailRow, container, false);

            TextViewCustomFont headerLabel1 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn1);
            TextViewCustomFont headerLabel2 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn2);
            TextViewCustomFont headerLabel3 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn3);
            TextViewCustomFont headerLabel4 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn4);

            TextViewCustomFont valueLabel1 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn1);
            TextViewCustomFont valueLabel2 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn2);
            TextViewCustomFont valueLabel3 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn3);
            TextViewCustomFont valueLabel4 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn4);

            switch (holder.getItem()) {

                case "DFDI":
                case "DFAC":
                    setDfacLabels(headerLabel1, headerLabel2, headerLabel3, headerLabel4);
                    bindDebitRowB(valueLabel1, valueLabel2, valueLabel3, valueLabel4, detailData);
                    break;
                case "DFAD":
                case "DFRS":
                    setDfadLabels(headerLabel1, headerLabel2, headerLabel3, headerLabel4);
                    bindInitialRow(valueLabel1, valueLabel2, valueLabel3, valueLabel4, detailData);
                    break;
                case "PDBA":
                case "DEBT":
                case "BPAC":
                    setBillingLabels(headerLabel1, headerLabel2, headerLabel3, headerLabel4);
                    bindDebitRowB(valueLabel1, valueLabel2, valueLabel3, valueLabel4, detailData);
                    break;
                case "BPID":
                    setBpidLabels(headerLabel1, headerLabel2, headerLabel3, headerLabel4);
                    bindDebitRowA(valueLabel1, valueLabel2, valueLabel3, valueLabel4, detailData);
                    break;
                case "OPXT":
                    setOpxtLabels(headerLabel1, headerLabel2, headerLabel3, headerLabel4);
                    bindOpxtRow(valueLabel1, valueLabel2, valueLabel3, valueLabel4, detailData);
                    break;
                case "INST":
                    setInstallmentLabels(headerLabel1, headerLabel2, headerLabel3, headerLabel4);
                    bindInstallmentRow(valueLabel1, valueLabel2, valueLabel3, valueLabel4, detailData);
                    break;
            }

            // Alternating shading: idx 0, 2, 4 get rowBaseColor and idx 1, 3 get shadeColor; the
            // first value column is coloured along with the row background.
            if (idx % 2 == 1) {
                valueLabel1.setBackgroundColor(context.getResources().getColor(ColorIds.shadeColor));
                rowRoot.findViewById(ResourceIds.rowBackground).setBackgroundColor(context.getResources().getColor(ColorIds.shadeColor));
            } else {
                valueLabel1.setBackgroundColor(context.getResources().getColor(ColorIds.rowBaseColor));
                rowRoot.findViewById(ResourceIds.rowBackground).setBackgroundColor(context.getResources().getColor(ColorIds.rowBaseColor));
            }
            // Only the first row keeps its header visible; every later row hides its own copy.
            if (idx == 0) {
                rowRoot.findViewById(ResourceIds.debitHeaderRow).setVisibility(View.VISIBLE);
            } else {
                rowRoot.findViewById(ResourceIds.debitHeaderRow).setVisibility(View.GONE);
            }
            container.addView(rowRoot);
        }
    }

    /**
     * Same row-per-detail pattern as addDebitRows with a three-column layout. Headers are filled
     * only on row 0, where they are shown, so header views on later rows stay unset and hidden.
     */
    private void addTacbRows(ViewGroup container, AccountDetails.BalancesDrillDown.BalancesDrillDownData holder) {
        LinearLayout rowRoot;
        for (int idx = 0; idx < holder.getIndividualDebitDetails().size(); idx++) {
            AccountDetails.DebitDetails detailData = holder.getIndividualDebitDetails().get(idx);
            rowRoot = (LinearLayout) inflater.inflate(LayoutIds.commitmentDetailRow, container, false);
            if (idx % 2 == 1) {
                rowRoot.findViewById(ResourceIds.rowBackground).setBackgroundColor(context.getResources().getColor(ColorIds.shadeColor));
            } else {
                rowRoot.findViewById(ResourceIds.rowBackground).setBackgroundColor(context.getResources().getColor(ColorIds.rowBaseColor));
            }

            TextViewCustomFont headerLabel1 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn1);
            TextViewCustomFont headerLabel2 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn2);
            TextViewCustomFont headerLabel3 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn3);

            TextViewCustomFont valueLabel1 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn1);
            TextViewCustomFont valueLabel2 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn2);
            TextViewCustomFont valueLabel3 = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn3);

            bindDueRow(valueLabel1, valueLabel2, valueLabel3, detailData);

            if (idx == 0) {
                rowRoot.findViewById(ResourceIds.commitmentHeaderRow).setVisibility(View.VISIBLE);
                setThreeLabels(headerLabel1, headerLabel2, headerLabel3);
            } else {
                rowRoot.findViewById(ResourceIds.commitmentHeaderRow).setVisibility(View.GONE);
            }
            container.addView(rowRoot);
        }
    }

    /**
     * Serves both NDDT and PPAY items. isNddt picks type/remaining columns with payment headers,
     * or initial-date/credit-type columns with credit headers. It is recomputed for each row but
     * depends only on the item, so every row of one table makes the same choice.
     */
    private void addNddtRows(ViewGroup container, AccountDetails.BalancesDrillDown.BalancesDrillDownData holder) {
        ArrayList<AccountDetails.DebitDetails> debitList = holder.getIndividualDebitDetails();
        LinearLayout rowRoot;
        for (int idx = 0; idx < debitList.size(); idx++) {
            AccountDetails.DebitDetails detailData = debitList.get(idx);
            boolean isNddt = "NDDT".equalsIgnoreCase(holder.getItem());
            rowRoot = (LinearLayout) inflater.inflate(LayoutIds.creditDetailRow, container, false);

            TextViewCustomFont labelA = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn1);
            TextViewCustomFont labelB = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.valueColumn2);

            if (isNddt) {
                bindShortRow(labelA, labelB, detailData);
            } else {
                bindCreditRow(labelA, labelB, detailData);
            }

            // Credit tables use their own shading: even rows get shadeColor and odd rows
            // creditRowShadeColor, so rows 0, 1, 2 read shade, credit shade, shade.
            if (idx % 2 == 1) {
                rowRoot.findViewById(ResourceIds.creditRowBackground).setBackgroundColor(context.getResources().getColor(ColorIds.creditRowShadeColor));
            } else {
                rowRoot.findViewById(ResourceIds.creditRowBackground).setBackgroundColor(context.getResources().getColor(ColorIds.shadeColor));
            }
            if (idx == 0) {
                rowRoot.findViewById(ResourceIds.creditHeaderRow).setVisibility(View.VISIBLE);
                TextViewCustomFont headerA = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn1);
                TextViewCustomFont headerB = (TextViewCustomFont) rowRoot.findViewById(ResourceIds.headerColumn2);
                if (isNddt) {
                    setPaymentLabels(headerA, headerB);

                } else {
                    setCreditLabels(headerA, headerB);
                }
            } else {
                rowRoot.findViewById(ResourceIds.creditHeaderRow).setVisibility(View.GONE);
            }
            container.addView(rowRoot);
        }
    }

    /**
     * Reports the position that bindItem stored as the view's tag, which must be an Integer for
     * the unboxing cast. The adapter does not change expandedPosition itself, so the listener has
     * to call setExpandedPosition and refresh rows before the expanded section appears or
     * disappears.
     */
    private void onToggleClicked(View sender) {
        if (listener != null) {
            listener.onPositionToggled((int) sender.getTag());
        }
    }

    /**
     * Closes the option list and resets the arrow to 0 degrees, the closed state toggleDetails
     * checks against.
     */
    private static void collapseDetails(DrillDownViewHolder holder, View sender) {
        holder.optionsList.setVisibility(View.GONE);
        holder.collapseArrow.setRotation(0);
    }

    /**
     * Same report as onToggleClicked, but wired to extraLayout, which bindItem tags with the same
     * position, so both areas toggle the same row.
     */
    private void onRowClicked(View sender) {
        if (listener != null) {
            listener.onPositionToggled((int) sender.getTag());
        }
    }

    /**
     * Passes the seeDetailsLabel tag, which bindItem sets to the item code (DFAD, BPID, DFAC or
     * DFDI) only on past-due rows with those codes.
     */
    private void onOptionTagClicked(View sender) {
        if (listener != null) {
            listener.onItemTagged(sender.getTag());
        }
    }

    /**
     * The option list's visibility is the open/closed state, and the arrow rotation mirrors it (0
     * closed, 180 open); a rebind of the expanded row resets both to closed.
     */
    private void toggleDetails(DrillDownViewHolder holder, View sender) {
        if (holder.optionsList.getVisibility() == View.VISIBLE) {
            holder.optionsList.setVisibility(View.GONE);
            holder.collapseArrow.setRotation(0);
        } else {
            holder.optionsList.setVisibility(View.VISIBLE);
            holder.collapseArrow.setRotation(180);
            scanOptionLabels(holder);
        }
    }

    /**
     * Runs when an option row is tapped. It closes the list, shows the option's label in the
     * footer and its HTML description, sets the button text, and stores the option on actionButton
     * for onActionButtonClicked to read. The option's description and button codes both need
     * entries in their tables, because requireNonNull throws on a missing one.
     */
    private void showOptionDetail(DrillDownViewHolder holder, AccountDetails.Option parentOption, View sender) {
        holder.optionsList.setVisibility(View.GONE);
        holder.collapseArrow.setRotation(0);
        AccountDetails.Option opt = (AccountDetails.Option) sender.getTag();
        holder.footerLabel.setText(BalanceDisplayTables.payActionLabels.get(opt.getLabel()));
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(HtmlCompat.fromHtml(Objects.requireNonNull(BalanceDisplayTables.payActionDescriptions.get(opt.getDescription())), 0));
        holder.actionButton.setText(Objects.requireNonNull(BalanceDisplayTables.payButtonLabels.get(opt.getButton())).toUpperCase(Locale.getDefault()));
        holder.actionButton.setTag(opt);
        holder.actionButton.setBackground(ContextCompat.getDrawable(context, DrawableIds.actionButtonBackground));
        holder.actionButton.setTextColor(ContextCompat.getColor(context, ColorIds.shadeColor));
        // bindItem passes the same option object as parentOption and as the view's tag, so this
        // logs the tapped option's display label.
        logSmartBinqType(BalanceDisplayTables.payActionLabels.get(parentOption.getLabel()));
    }

    /**
     * Reads the option stored by showOptionDetail, logs it, then strips every "/" from its action
     * and matches the result: "#/payBill" becomes "#payBill" and calls onPayBill. Any unmatched
     * action is appended to the current region's web host and sent to onExternalAction, e.g.
     * "/#/x" becomes host + "#x".
     */
    private void onActionButtonClicked(View sender) {
        AccountDetails.Option option = (AccountDetails.Option) sender.getTag();
        AnswerWrapper.CustomEvent("SMARTBINQ_ACTIONS_TAPPED", "action", option.getAction());

        String payActionType = Objects.requireNonNull(BalanceDisplayTables.payButtonLabels.get(option.getButton())).toUpperCase(Locale.getDefault());
        logSmartBinqType(payActionType);
        String stripped = option.getAction().replace("/", "");
        switch (stripped) {
            case "#viewBillECC":
                if (listener != null) {
                    listener.onViewBill();
                }
                break;
            case "#payBill":
                if (listener != null) {
                    listener.onPayBill();
                }
                break;
            case "#billingPaymentHist":
                if (listener != null) {
                    listener.onBillingHistory();
                }
                break;
            case "#energyDashboard":
                if (listener != null) {
                    listener.onEnergyDashboard();
                }
                break;
            case "#pextApp":
                if (listener != null) {
                    listener.onPextApp();
                }
                break;
            default:
                if (listener != null) {
                    listener.onExternalAction(AppUtil.getWebLinksHostForCurrentRegion() + stripped);
                }
        }
    }

    /**
     * Sends one analytics event whose name and data key are both app.smartbinq.type; any exception
     * from tracking is logged and swallowed so the calling click or bind carries on.
     */
    private void logSmartBinqType(String value) {
        try {

            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("app.smartbinq.type", value);
            AnalyticsTracker.trackEventWithSuffix("app.smartbinq.type", dataMap);
        } catch (Exception e) {
            Log.e("logAdobeEvents: " + e.getMessage(), "exception");
        }
    }

    /**
     * Collects each item's code, then sends at most one of three final-notice events. DFAD or BPID
     * together with DFAC or DFDI gives the combined value; only the first group gives Final Notice
     * Expired; only the second gives Final Notice Amount; neither sends nothing. For codes [DFAD,
     * DFDI] the combined branch fires. Any exception, such as a null list, is ignored.
     */
    private void logFinalNotice(ArrayList<AccountDetails.BalancesDrillDown.BalancesDrillDownData> balances) {

        try {
            ArrayList<String> labelList = new ArrayList();

            for (int idx = 0; idx < balances.size(); idx++) {
                String item = balances.get(idx).getItem();
                labelList.add(item);
            }

            if ((labelList.contains("DFAD") || labelList.contains("BPID")) && (labelList.contains("DFAC") || labelList.contains("DFDI"))) {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("app.finalnotice.type", "Final Notice Expired | Final Notice Amount");
                AnalyticsTracker.trackEventWithSuffix("AccountSummary View", dataMap);
                AnswerWrapper.CustomEvent("FINAL_NOTICE_VIEW", "app_finalnotice_type", "Final Notice Expired | Final Notice Amount");
            } else if (labelList.contains("DFAD") || labelList.contains("BPID")) {

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("app.finalnotice.type", "Final Notice Expired");
                AnalyticsTracker.trackEventWithSuffix("AccountSummary View", dataMap);
                AnswerWrapper.CustomEvent("FINAL_NOTICE_VIEW", "app_finalnotice_type", "Final Notice Expired");
            } else if ((labelList.contains("DFAC") || labelList.contains("DFDI"))) {

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("app.finalnotice.type", "Final Notice Amount");
                AnalyticsTracker.trackEventWithSuffix("AccountSummary View", dataMap);
                AnswerWrapper.CustomEvent("FINAL_NOTICE_VIEW", "app_finalnotice_type", "Final Notice Amount");
            }
        } catch (Exception e) {
        }
    }

    /**
     * May be called at any time; with a null listener every callback becomes a no-op.
     */
    public void setListener(DrillDownListener adapterListener) {
        this.listener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // Total records count too, since every list entry becomes one row.
        return drillDownList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrillDownViewHolder) holder, position);
    }

    /**
     * Billing headers for PDBA, DEBT and BPAC, in the same column order as bindDebitRowB.
     */
    private void setBillingLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4) {
        label1.setText(BalanceDisplayTables.descriptionBilledHeaders[0]);
        label2.setText(BalanceDisplayTables.descriptionBilledHeaders[1]);
        label3.setText(BalanceDisplayTables.descriptionBilledHeaders[2]);
        label4.setText(BalanceDisplayTables.descriptionBilledHeaders[3]);
    }

    /**
     * Headers for BPID, in the same column order as bindDebitRowA.
     */
    private void setBpidLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4) {
        label1.setText(BalanceDisplayTables.descriptionFinalNoticeHeaders[0]);
        label2.setText(BalanceDisplayTables.descriptionFinalNoticeHeaders[1]);
        label3.setText(BalanceDisplayTables.descriptionFinalNoticeHeaders[2]);
        label4.setText(BalanceDisplayTables.descriptionFinalNoticeHeaders[3]);
    }

    /**
     * Headers for DFDI and DFAC, in the same column order as bindDebitRowB.
     */
    private void setDfacLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4) {
        label1.setText(BalanceDisplayTables.descriptionPastDueHeaders[0]);
        label2.setText(BalanceDisplayTables.descriptionPastDueHeaders[1]);
        label3.setText(BalanceDisplayTables.descriptionPastDueHeaders[2]);
        label4.setText(BalanceDisplayTables.descriptionPastDueHeaders[3]);
    }

    /**
     * Headers for DFAD and DFRS, in the same column order as bindInitialRow.
     */
    private void setDfadLabels(TextViewCustomFont label1, TextViewCustomFont label2, TextViewCustomFont label3, TextViewCustomFont label4) {
        label1.setText(BalanceDisplayTables.finalNoticeColumnHeaders[0]);
        label2.setText(BalanceDisplayTables.finalNoticeColumnHeaders[1]);
        label3.setText(BalanceDisplayTables.finalNoticeColumnHeaders[2]);
        label4.setText(BalanceDisplayTables.finalNoticeColumnHeaders[3]);
    }

    /**
     * Binds a row in two parts: first the expanded section, which shows only when position equals
     * expandedPosition, then the total or regular summary. RecyclerView reuses holders, so each
     * branch sets visibility explicitly and empties the inner lists before refilling them. The
     * whole body sits in a try, so an exception stops binding that row silently and leaves
     * whatever the holder showed before.
     */
    public void bindItem(final DrillDownViewHolder holder, final int position) {
        try {
            AccountDetails.BalancesDrillDown.BalancesDrillDownData item = (AccountDetails.BalancesDrillDown.BalancesDrillDownData) drillDownList.get(position);
            // bindItem stores the position tags that onToggleClicked and onRowClicked read back,
            // and it sets listeners on every bind so they capture the current holder.
            holder.rootLayout.setTag(position);
            holder.rootLayout.setOnClickListener(v -> onToggleClicked(v));
            holder.buttonRow.setOnClickListener(v -> collapseDetails(holder, v));
            holder.extraLayout.setTag(position);
            holder.extraLayout.setOnClickListener(v -> onRowClicked(v));
            holder.seeDetailsLabel.setOnClickListener(v -> onOptionTagClicked(v));

            // The expand arrow is hidden for the GULF user type, compared ignoring case; a null
            // user type throws and ends the bind.
            String usertype = AppWidePreferences.getUserType(context);
            if (usertype.equalsIgnoreCase("GULF")) {
                holder.expandArrow.setVisibility(View.GONE);
            } else {
                holder.expandArrow.setVisibility(View.VISIBLE);
            }

            // Expanded branch: its analytics go out on every bind of this position, so scrolling
            // it back into view sends them again.
            if (position == expandedPosition) {
                AnswerWrapper.CustomEvent("SMARTBINQ_DRILLDOWN_TAPPED_DETAIL", "details", item.getDetails());
                //Adobe Report
                Map<String, String> mapData = new HashMap<>();
                mapData.put("app.smartbinq.type", "Expand Table");
                AnalyticsTracker.trackEventWithSuffix("app.smartbinq.type", mapData);
                holder.buttonRow.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.expandArrow.setBackground(ContextCompat.getDrawable(context, DrawableIds.expandedBackground));
                // The option list always binds closed, matching the 0-degree arrow that
                // toggleDetails expects.
                holder.optionsList.setVisibility(View.GONE);
                holder.collapseArrow.setRotation(0);
                holder.footerLayout.setOnClickListener(v -> toggleDetails(holder, v));

                // Clearing first keeps a reused holder from showing options of an earlier item.
                if (holder.optionsList.getChildCount() > 0) {
                    holder.optionsList.removeAllViews();
                }
                // The description template comes from balanceDescriptions by item code. DEBT
                // templates take amount and due date, all others only the amount, and a code with
                // no template throws in requireNonNull and ends the bind.
                String dueDescription;
                if (item.getItem().equalsIgnoreCase("DEBT")) {
                    dueDescription = String.format(Objects.requireNonNull(BalanceDisplayTables.balanceDescriptions.get(item.getItem())), item.getAmount(), item.getDueDate());
                } else {
                    dueDescription = String.format(Objects.requireNonNull(BalanceDisplayTables.balanceDescriptions.get(item.getItem())), item.getAmount());
                }

                // For these six codes, a positive deposit amount adds a blank line and the
                // outstanding-deposit template filled with AppUtil.formatAmount of the deposit; a
                // deposit of zero adds nothing.
                if (item.getItem().equalsIgnoreCase("BPAC") ||
                        item.getItem().equalsIgnoreCase("PDBA") ||
                        item.getItem().equalsIgnoreCase("DEBT") ||
                        item.getItem().equalsIgnoreCase("NDDT") ||
                        item.getItem().equalsIgnoreCase("DRSP") ||
                        item.getItem().equalsIgnoreCase("DRCS")
                        ) {
                    if (item.getDepositAmount() > 0) {
                        dueDescription += System.getProperty("line.separator") + System.getProperty("line.separator") + String.format(Objects.requireNonNull(BalanceDisplayTables.balanceDescriptions.get(("outstandingDeposit"))), AppUtil.formatAmount(item.getDepositAmount()));
                    }
                }

                // A source type appends its mapped text after a blank line; an unmapped source
                // type appends the word null, since string concatenation renders a null that way.
                if (item.getSourceType() != null) {
                    dueDescription += System.getProperty("line.separator") + System.getProperty("line.separator") + BalanceDisplayTables.balanceDescriptions.get(item.getSourceType());
                }

                // DEBT items on an account for which isBblEnrolled is true get one more paragraph.
                if (item.getItem().equalsIgnoreCase("DEBT") && accountDetails.isBblEnrolled()) {
                    dueDescription += System.getProperty("line.separator") + System.getProperty("line.separator") + BalanceDisplayTables.balanceDescriptions.get("peltaNo");
                }
                holder.dueLabel.setText(dueDescription);

                // Each option gets its own inflated row tagged with that option; the lambda
                // captures this holder and option, so showOptionDetail updates the right row.
                if (item.getDrillDownOptions() != null) {
                    for (int cnt = 0; cnt < item.getDrillDownOptions().size(); cnt++) {
                        AccountDetails.Option option = item.getDrillDownOptions().get(cnt);
                        LinearLayout optionRoot = (LinearLayout) inflater.inflate(LayoutIds.drillDownOptionRow, holder.optionsList, false);
                        TextViewCustomFont label = (TextViewCustomFont) optionRoot.findViewById(ResourceIds.optionLabelText);
                        label.setText(BalanceDisplayTables.payActionLabels.get(option.getLabel()));
                        optionRoot.setTag(option);
                        optionRoot.setOnClickListener(v -> showOptionDetail(holder, option, v));
                        holder.optionsList.addView(optionRoot);
                    }
                }

                holder.actionButton.setOnClickListener(v -> onActionButtonClicked(v));
                // Detail tables are rebuilt from scratch for the same reuse reason as the option
                // list.
                if (holder.detailsList.getChildCount() > 0) {
                    holder.detailsList.removeAllViews();
                }
                // Only the listed codes build a table; any other code leaves detailsList empty,
                // and the check below then hides it.
                if (item.getIndividualDebitDetails() != null && !item.getIndividualDebitDetails().isEmpty()) {
                    switch (item.getItem()) {
                        case "PPAY":
                        case "NDDT":
                            addNddtRows(holder.detailsList, item);
                            break;
                        case "TACB":
                            addTacbRows(holder.detailsList, item);
                            break;
                        case "DFRS":
                        case "DFAD":
                        case "BPID":
                        case "DFDI":
                        case "DFAC":
                        case "BPAC":
                        case "PDBA":
                        case "DEBT":
                        case "INST":
                        case "OPXT":
                            addDebitRows(holder.detailsList, item);
                            break;
                    }
                }
                // detailsList shows only when rows were actually added, so a null or empty detail
                // list, or an unlisted code, hides it.
                if (item.getIndividualDebitDetails() != null) {
                    if (holder.detailsList.getChildCount() > 0) {
                        holder.detailsList.setVisibility(View.VISIBLE);
                    } else {
                        holder.detailsList.setVisibility(View.GONE);
                    }
                } else {
                    holder.detailsList.setVisibility(View.GONE);
                }
            } else {
                // The collapsed branch hides the expanded parts without clearing the inner lists;
                // they are rebuilt on the next expanded bind.
                holder.buttonRow.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.expandArrow.setBackground(ContextCompat.getDrawable(context, DrawableIds.collapsedBackground));
            }
            // Both summary extras start hidden, and the branches below turn them back on only
            // where needed.
            holder.seeDetailsLabel.setVisibility(View.GONE);
            holder.amountLabel.setVisibility(View.GONE);
            // Total rows use the header layout, and the amount turns negativeAmountColor when its
            // first character is "-", e.g. "-12.00". An empty amount makes substring throw, which
            // ends the bind inside the try.
            if (item.isTotalRecord()) {
                holder.headerValue.setText(item.getDetails());
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.drillDownContainer.setVisibility(View.GONE);
                String totalBalanceAmount = item.getAmount();
                if (totalBalanceAmount.substring(0, 1).equals("-")) {
                    holder.headerTitle.setText(totalBalanceAmount);
                    holder.headerTitle.setTextColor(ContextCompat.getColor(context, ColorIds.negativeAmountColor));
                } else {
                    holder.headerTitle.setText(totalBalanceAmount);
                }
            } else {
                holder.headerLayout.setVisibility(View.GONE);
                holder.drillDownContainer.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getDetails());
                holder.subtitleText.setText(item.getAmount());
                // Past-due rows show a bold past-due line; for the four listed codes,
                // seeDetailsLabel is also shown and tagged with the code for onOptionTagClicked.
                if (item.getPastDue()) {
                    holder.amountLabel.setTypeface(null, Typeface.BOLD);
                    holder.amountLabel.setVisibility(View.VISIBLE);
                    holder.amountLabel.setTextColor(ContextCompat.getColor(context, ColorIds.pastDueColor));
                    switch (item.getItem()) {

                        case "DFAD":
                            holder.seeDetailsLabel.setVisibility(View.VISIBLE);
                            holder.seeDetailsLabel.setTag("DFAD");
                            break;
                        case "BPID":
                            holder.seeDetailsLabel.setVisibility(View.VISIBLE);
                            holder.seeDetailsLabel.setTag("BPID");
                            break;
                        case "DFAC":
                            holder.seeDetailsLabel.setVisibility(View.VISIBLE);
                            holder.seeDetailsLabel.setTag("DFAC");
                            break;
                        case "DFDI":
                            holder.seeDetailsLabel.setVisibility(View.VISIBLE);
                            holder.seeDetailsLabel.setTag("DFDI");
                            break;
                    }
                    // A null due date leaves amountLabel's text as it was; an empty one fills the
                    // format with Now.
                    if (item.getDueDate() != null) {
                        if (item.getDueDate().isEmpty()) {
                            holder.amountLabel.setText(context.getResources().getString(ResourceIds2.pastDueFormat, "Now"));
                        } else {
                            holder.amountLabel.setText(context.getResources().getString(ResourceIds2.pastDueFormat, item.getDueDate()));
                        }
                    }
                } else if (!item.getPastDue()) {
                    // Upcoming rows show the due line only for a non-empty due date, and the
                    // typeface goes back to normal because a reused holder may still be bold.
                    if (item.getDueDate() != null && !item.getDueDate().isEmpty()) {
                        holder.amountLabel.setVisibility(View.VISIBLE);
                        holder.amountLabel.setTextColor(ContextCompat.getColor(context, ColorIds.upcomingDueColor));
                        holder.amountLabel.setText(context.getResources().getString(ResourceIds2.dueDateFormat, item.getDueDate()));
                        holder.amountLabel.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public DrillDownViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches item views itself; the view type is
        // ignored since all rows share one layout.
        View itemRoot = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.balanceDrillDownItem, parent, false);
        return new DrillDownViewHolder(itemRoot);
    }

    /**
     * Toggles expansion: passing the already expanded position collapses to -1, and any other
     * position becomes the single expanded one. With 3 expanded, a call with 3 gives -1 and a call
     * with 5 gives 5. No rows are refreshed here.
     */
    public void setExpandedPosition(int position) {
        if (expandedPosition == position) {
            expandedPosition = -1;
        } else {
            expandedPosition = position;
        }
    }

    /**
     * Callbacks the host implements: onPositionToggled for row taps, onItemTagged for the
     * see-details label, the five named actions matched in onActionButtonClicked, and
     * onExternalAction for links built from any other action.
     */
    public interface DrillDownListener {
        void onPositionToggled(int pos);

        void onExternalAction(String url);

        void onItemTagged(Object tag);

        void onViewBill();

        void onBillingHistory();

        void onPayBill();

        void onPextApp();

        void onEnergyDashboard();
    }
}
