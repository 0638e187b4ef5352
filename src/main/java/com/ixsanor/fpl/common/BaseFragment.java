/*
 * Base fragment that fills the host activity's toolbar with weather, account name and service
 * address taken from an AccountDetails. Each lifecycle callback is passed to
 * ActivityLifecycleHelper before the superclass handling. A subclass calls toolBarInitialisation,
 * or toolBarInitialisationForInform to only cache the weather views, and setWeatherData then
 * reuses those cached views. In onCreate, when the account name view exists, clicking it switches
 * the HomeActivity to its contact tab.
 */
package com.ixsanor.fpl.common;

import app.res.DrawableIds;
import app.res.ResourceIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

public class BaseFragment extends Fragment {
    private TextView temperature;
    private ImageView weatherImg;

    public BaseFragment() {
    }

    /**
     * Views are looked up in the activity, not the fragment. With null details the views are
     * cached, but nothing is shown or changed.
     */
    public void toolBarInitialisation(AccountDetails accountDetails) {
        this.temperature = (TextView)this.requireActivity().findViewById(ResourceIds.temperatureText);
        this.weatherImg = (ImageView)this.requireActivity().findViewById(ResourceIds.weatherImage);
        if (accountDetails != null) {
            this.setWeatherData(accountDetails);
            this.setNameAndAddress(accountDetails);
        }

    }

    public void toolBarInitialisationForInform() {
        this.temperature = (TextView)this.requireActivity().findViewById(ResourceIds.temperatureText);
        this.weatherImg = (ImageView)this.requireActivity().findViewById(ResourceIds.weatherImage);
    }

    private void setWeatherData(AccountDetails accountDetails) {
        try {
            // Only icon codes 101 to 107 make the temperature and icon visible; any other code, or
            // missing weather, leaves both views as they were. Example: code 103 with temp 28
            // shows "28°" and the 103 icon.
            if (accountDetails.getWeatherData() != null && accountDetails.getWeatherData().getWx_icon() >= 101 && accountDetails.getWeatherData().getWx_icon() <= 107) {
                this.temperature.setVisibility(View.VISIBLE);
                this.weatherImg.setVisibility(View.VISIBLE);
                this.temperature.setText(accountDetails.getWeatherData().getTemp() + "°");
                this.weatherImg.setImageResource(this.getWeatherIcon(accountDetails.getWeatherData().getWx_icon()));
            }
        } catch (Exception exception) {
            // A failure here, such as a view not found by toolBarInitialisation, is printed and
            // ignored.
            exception.printStackTrace();
        }

    }

    /**
     * A missing profile or address line clears the text to empty instead of leaving the earlier
     * value.
     */
    private void setNameAndAddress(AccountDetails accountDetails) {
        if (accountDetails.getInformationProfile() != null) {
            ((TextView)this.requireActivity().findViewById(ResourceIds.accountNameText)).setText(accountDetails.getInformationProfile().getAccountName());
        } else {
            ((TextView)this.requireActivity().findViewById(ResourceIds.accountNameText)).setText("");
        }

        if (accountDetails.getServiceAddress() != null && accountDetails.getServiceAddress().getLine1() != null) {
            ((TextView)this.requireActivity().findViewById(ResourceIds.serviceAddressText)).setText(accountDetails.getServiceAddress().getLine1());
        } else {
            ((TextView)this.requireActivity().findViewById(ResourceIds.serviceAddressText)).setText("");
        }

    }

    public int convertDpToPx(Context context, int dp) {
        // The result is truncated, not rounded: 10 dp at density 2.625 gives 26.25, which returns
        // 26.
        int pxValue = (int)((float)dp * context.getResources().getDisplayMetrics().density);
        return pxValue;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts without the account name view get no listener. In a host that is not a
        // HomeActivity the cast fails, and that exception is printed instead of ending the click.
        if(requireActivity().findViewById(ResourceIds.accountNameText)!=null) {
            ActivityLifecycleHelper.setOnClickListener(this.requireActivity().findViewById(ResourceIds.accountNameText),
                    view -> {
                        try{
                            ((HomeActivity) requireActivity()).clickContactTab();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
            );
        }

    }

    @Override
    public void onPause() {
        // In each lifecycle override the helper is notified before the superclass call.
        ActivityLifecycleHelper.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityLifecycleHelper.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        ActivityLifecycleHelper.onFragmentStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onFragmentStop(this);
        super.onStop();
    }

    /**
     * Maps each supported code to its drawable. Code 106 shares the default branch, so it and
     * unlisted codes leave resource at 0.
     */
    private int getWeatherIcon(int wxIcon) {
        int resource = 0;
        switch(wxIcon) {
            case 101:
                resource = DrawableIds.weatherIcon101;
                break;
            case 102:
                resource = DrawableIds.weatherIcon102;
                break;
            case 103:
                resource = DrawableIds.weatherIcon103;
                break;
            case 104:
                resource = DrawableIds.weatherIcon104;
                break;
            case 105:
                resource = DrawableIds.weatherIcon105;
                break;
            case 106:
            default:
                break;
            case 107:
                resource = DrawableIds.weatherIcon107;
        }

        // codes without their own icon fall back to the default icon
        return resource != 0 ? resource : DrawableIds.weatherIconDefault;
    }


}
