/*
 * Renders one page of the login warning pager. newInstance packs a pager position and a
 * LoginWarning into the fragment arguments, and onCreateView reads them back and chooses the
 * image, title and body for that position. Both the skip and need-help buttons set the
 * first-time-launch walkthrough preference to true, start LoginActivity with the warning and fixed
 * flags, and finish the host activity. Each lifecycle override reports to ActivityLifecycleHelper
 * before calling the superclass.
 */
package app.login.banner;

import app.res.DrawableIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.Objects;

public class WarningBannerFragment extends Fragment {

    /**
     * Filled from the arguments in onCreateView and left null if there are none; both click
     * handlers read it at click time and forward it to LoginActivity.
     */
    LoginWarning warning = null;

    /**
     * Arguments are how page data reaches onCreateView, and the framework restores them on
     * recreation; the PAGER_POSITION and WARNINGLOGINDATA keys must match the reads below.
     */
    public static WarningBannerFragment newInstance(int pagerPosition, LoginWarning loginWarningData) {
        WarningBannerFragment warningBannerFragment = new WarningBannerFragment();

        Bundle args = new Bundle();
        args.putInt("PAGER_POSITION", pagerPosition);
        args.putParcelable("WARNINGLOGINDATA", loginWarningData);
        warningBannerFragment.setArguments(args);

        return warningBannerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_login_warning, container, false);
        // Null when the fragment was created without newInstance; the warning then stays null, and
        // the requireNonNull further down throws.
        Bundle args = getArguments();
        if (args != null) {
            warning = args.getParcelable("WARNINGLOGINDATA");
        }
        ImageView warningImageView = view.findViewById(ViewIds.warning_image);
        TextView titleTextView = view.findViewById(ViewIds.warning_title);
        TextView bodyTextView = view.findViewById(ViewIds.warning_body);
        Button btnNeedHelp = view.findViewById(ViewIds.need_help_button);
        TextView skip = view.findViewById(ViewIds.skip_text);

        // Skip leaves the walkthrough for LoginActivity; the getActivity check ignores clicks
        // after the fragment is detached.
        ActivityLifecycleHelper.setOnClickListener(skip, v -> {
            // go to login page
            if (getActivity() != null) {
                AppWidePreferences.setFirstTimeLaunchWalkthrough(getActivity(), true);
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("WARNINGLOGINDATA", warning);
                // Copies the host activity's flag into the new intent, using false when the
                // launching intent lacks it.
                loginIntent.putExtra("LOGIN_BANNER_TARGET_CALLED", getActivity().getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false));
                loginIntent.putExtra("LAUNCHACTIVITY", true);
                loginIntent.putExtra("FIRST_TIME_LOGIN_FLOW", true);
                startActivity(loginIntent);
                // Finishing after startActivity means Back from login does not return to the
                // walkthrough.
                getActivity().finish(); // finish the current activity
            }
        });

        // Throws NullPointerException when there are no arguments; the skip listener is already
        // attached by then, and everything below assumes args.
        Objects.requireNonNull(args);
        // Bundle.getInt returns 0 for a missing key, so such a bundle renders the first page.
        int pagerPosition = args.getInt("PAGER_POSITION");

        warningImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Content is set only while attached to an activity; otherwise the inflated layout's
        // defaults stay.
        if (getActivity() != null) {
            // Positions 0 to 5 each pick their own image, title and body; any other value keeps
            // the layout defaults. For example, position 3 shows login_warning_page3 with
            // login_warning3 and login_texttobody3. Position 1 uses the unnumbered login_warning
            // and login_texttobody.
            if (pagerPosition == 0) {
                warningImageView.setImageResource(DrawableIds.login_warning_page0);
                titleTextView.setText(getResources().getString(StringIds.login_warning1));
                bodyTextView.setText(getResources().getString(StringIds.login_texttobody1));
            } else if (pagerPosition == 1) {
                warningImageView.setImageResource(DrawableIds.login_warning_page1);
                titleTextView.setText(getResources().getString(StringIds.login_warning));
                bodyTextView.setText(getResources().getString(StringIds.login_texttobody));
            } else if (pagerPosition == 2) {
                warningImageView.setImageResource(DrawableIds.login_warning_page2);
                titleTextView.setText(getResources().getString(StringIds.login_warning2));
                bodyTextView.setText(getResources().getString(StringIds.login_texttobody2));
            } else if (pagerPosition == 3) {
                warningImageView.setImageResource(DrawableIds.login_warning_page3);
                titleTextView.setText(getResources().getString(StringIds.login_warning3));
                bodyTextView.setText(getResources().getString(StringIds.login_texttobody3));
            } else if (pagerPosition == 4) {
                warningImageView.setImageResource(DrawableIds.login_warning_page4);
                titleTextView.setText(getResources().getString(StringIds.login_warning4));
                bodyTextView.setText(getResources().getString(StringIds.login_texttobody4));
            } else if (pagerPosition == 5) {
                warningImageView.setImageResource(DrawableIds.login_warning_page5);
                titleTextView.setText(getResources().getString(StringIds.login_warning5));
                bodyTextView.setText(getResources().getString(StringIds.login_texttobody5));
                // Only position 5 shows the need-help button and hides skip, so on that page
                // need-help is the way forward.
                btnNeedHelp.setVisibility(View.VISIBLE);
                skip.setVisibility(View.GONE);
            }
        }
        // Performs the same steps as the skip handler and builds an identical intent.
        ActivityLifecycleHelper.setOnClickListener(btnNeedHelp, v -> {
            // open login activity
            if (getActivity() != null) {
                AppWidePreferences.setFirstTimeLaunchWalkthrough(getActivity(), true);
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("WARNINGLOGINDATA", warning);
                loginIntent.putExtra("LOGIN_BANNER_TARGET_CALLED", getActivity().getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false));
                loginIntent.putExtra("LAUNCHACTIVITY", true);
                loginIntent.putExtra("FIRST_TIME_LOGIN_FLOW", true);
                startActivity(loginIntent);
                getActivity().finish(); // finish the current activity
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // Notifies ActivityLifecycleHelper before the superclass callback; the other three
        // overrides keep the same order.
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
}
