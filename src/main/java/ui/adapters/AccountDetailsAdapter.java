/*
 * List adapter that shows one row per account from the login response. getCount and getItem walk
 * the nested getters on every call instead of caching the list. getView inflates a row only when
 * none is recycled and keeps its child views in an AccountViewHolder tag. It then fills text,
 * background and padding from the account, and marks the row whose index equals selectedPosition.
 * setSelectedPosition only stores the index and does not call notifyDataSetChanged, so the caller
 * must trigger the redraw itself.
 */
package ui.adapters;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppWidePreferences;

public class AccountDetailsAdapter extends BaseAdapter {
    private final Context context;
    private final ResponseLoginData loginData;

    final LayoutInflater inflater;
    /**
     * -1 matches no row index, so until setSelectedPosition is called every row shows the
     * unselected indicator.
     */
    int selectedPosition = -1;

    public AccountDetailsAdapter(Context context, ResponseLoginData loginData) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.loginData = loginData;
    }

    /**
     * The cast truncates toward zero: with density 2.625, 12 dp gives 31.5 and returns 31.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return loginData.getResponseLoginData().getAccountDetails()
                .getAccountDetailsArrayList().size();
    }

    @Override
    public Object getItem(int position) {
        return loginData.getResponseLoginData().getAccountDetails()
                .getAccountDetailsArrayList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        // A recycled view already carries its holder in the tag, so findViewById runs only for
        // freshly inflated rows.
        if (convertView == null) {
            // parent supplies layout params only; false leaves attaching the row to the list view.
            convertView = inflater.inflate(LayoutIds.accountListItem, parent,
                    false);

            holder = new AccountViewHolder();
            holder.accountName = (TextView) convertView.findViewById(ResourceIds.accountName);
            holder.accountNumber = (TextView) convertView.findViewById(ResourceIds.accountNumber);
            holder.cityText = (TextView) convertView.findViewById(ResourceIds.accountCity);
            holder.addressLine = (TextView) convertView.findViewById(ResourceIds.accountAddress);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.accountSelector);
            holder.rowView = (View) convertView.findViewById(ResourceIds.accountTypeBadge);

            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        AccountDetails accountDetails = (AccountDetails) getItem(position);

        // The user type is read from preferences on every bind. For GULF the contract account id
        // is shown in place of the account number.
        if (AppWidePreferences.getUserType(this.context).equals("GULF")) {
            holder.accountNumber.setText(accountDetails.getContractAccountId());
        } else {
            holder.accountNumber.setText(accountDetails.getAccountNumber());
        }

        // The name is cleared when there is no profile, because a recycled row may still hold
        // another account's text.
        if (accountDetails.getInformationProfile() != null) {
            holder.accountName.setText(accountDetails.getInformationProfile().getAccountName());
        } else {
            holder.accountName.setText("");
        }

        holder.addressLine.setText(accountDetails.getServiceAddress().getLine1());
        // With a state the text is "city, state"; without one only the city is shown.
        if (accountDetails.getServiceAddress().getState() != null) {
            String city = accountDetails.getServiceAddress().getCity() + ", "
                    + accountDetails.getServiceAddress().getState();
            holder.cityText.setText(city);
        } else {
            holder.cityText.setText(accountDetails.getServiceAddress().getCity());
        }

        // The null check runs first, so an account with no type gets the non-residential
        // background.
        if (accountDetails.getAccountType() != null && accountDetails.getAccountType().equals("RESIDENTIAL")) {
            holder.rowView.setBackgroundResource(DrawableIds.residentialAccountBackground);
        } else {
            holder.rowView.setBackgroundResource(DrawableIds.nonResidentialAccountBackground);
        }

        // Padding is applied after the background because setting a background drawable can
        // replace the view's padding with the drawable's own.
        holder.rowView.setPadding(
                dpToPx(this.context, 12),
                dpToPx(this.context, 12),
                dpToPx(this.context, 12),
                dpToPx(this.context, 12)
        );

        // Both branches set the indicator, so a recycled row never keeps a stale selection mark.
        if (selectedPosition == position) {
            holder.icon.setBackgroundResource(DrawableIds.selectedAccountIndicator);
        } else {
            holder.icon.setBackgroundResource(DrawableIds.unselectedAccountIndicator);
        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and reused on every later bind of that
     * row.
     */
    private static class AccountViewHolder {
        TextView accountNumber;
        TextView accountName;
        TextView cityText;
        TextView addressLine;
        ImageView icon;
        View rowView;
    }
}
