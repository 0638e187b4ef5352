/*
 * Shows the usage screen for one account: a tabbed pager of usage and analyzer data, a time-of-use
 * notice, or a not-available message. On view creation it reads the account from its arguments and
 * looks for cached usage and analyzer results in the application object. The cache key is the
 * account number or the contract account id, chosen by the stored user type. Cached data builds a
 * pager right after creation; otherwise a loading view shows and, in storm mode, the background
 * services are started. A local broadcast receiver then reacts when those services finish, reading
 * the same cache and choosing what to show through the shared usageResponse and analyzerResponse
 * fields.
 */
package app.dashboard;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;
import app.usage.UsagePagerAdapter;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogDashBoard;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.CustomInformationViewPager;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyAnalyzer;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
import com.ixsanor.fpl.services.DashboardEnergyAnalyzerServiceForStorm;
import com.ixsanor.fpl.services.DashboardGraphService;
import com.ixsanor.fpl.services.DashboardServiceForStormMode;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * View references are found once in onCreateView; the later methods read these fields without null
 * checks, so they must not run before the view is created.
 */
public class UsageFragment extends BaseFragment {

    /**
     * Host activity, cast in onAttach; it is used for application access, the fragment manager and
     * UI-thread posting. The cast throws ClassCastException if the host is any other activity.
     */
    private HomeActivity activity;
    private final CustomProgressDialog progressDialog = new CustomProgressDialog();
    private LinearLayout loadingLayout;
    private TextView messageText;
    private LinearLayout contentLayout;
    private CustomInformationViewPager viewPager;
    private TabLayout tabLayout;
    private UsagePagerAdapter pagerAdapter;

     /**
      * Usage result taken from the application cache; it stays null until a value is found for
      * this account. Its inner getResponseEnergyUsage can also be null, which view creation treats
      * as having no usage data.
      */
     private ResponseEnergyUsage usageResponse = null;
     /**
      * Analyzer result from the application cache; it can be null when the pagers are built,
      * because the adapter receives it either way.
      */
     private ResponseEnergyAnalyzer analyzerResponse = null;
    /**
     * Last page index reported by a pager scroll listener, readable through getPagerPosition.
     */
    private int pagerPosition = 0;
    /**
     * Tab to open when a pager is built, read from the USAGE_TAB_POSITION argument (0 when the key
     * is absent).
     */
    private int usageTabPosition = 0;

    /**
     * One receiver instance serves all three service actions, so a single unregister call removes
     * every registration.
     */
    private UsageReceiver receiver;
    private AccountDetails accountDetails;

    /**
     * The normal usage area and the time-of-use area are alternatives; updateContent hides the
     * first and shows the second for a TOU meter.
     */
    private LinearLayout usageLayout;
    private RelativeLayout touLayout;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.fragment_usage, container, false);

        // These analytics calls run on every view creation, before any argument is checked.
        AnswerWrapper.setContentView("Usage View", "FPLMHOME", "fplmobile-usage");
        AnalyticsTracker.trackEventOnce("Usage View",null);

        // Arguments come from newInstance; requireNonNull below throws NullPointerException if the
        // fragment was created without them.
        Bundle bundle = this.getArguments();


        receiver = new UsageReceiver();
        IntentFilter ifilter2;
        if(!AppUtil.isStormMode(activity.getApplicationContext())) {
            ifilter2 = new IntentFilter("com.ixsanor.fpl.services.DashboardEnergyAnalyzerService");
        }else{
            ifilter2 = new IntentFilter("com.ixsanor.fpl.services.DashboardEnergyAnalyzerService");
        }
        ifilter2.addCategory(Intent.CATEGORY_DEFAULT);

        // The dashboard filter's action depends on storm mode, so the receiver hears the
        // storm-mode service when it is on and the regular service when it is off.
        IntentFilter ifilter ;
        if(!AppUtil.isStormMode(activity.getApplicationContext())) {
            ifilter = new IntentFilter("com.ixsanor.fpl.services.DashboardService");
        }else{
            ifilter = new IntentFilter("com.ixsanor.fpl.services.DashboardServiceForStormMode");
        }
        ifilter.addCategory(Intent.CATEGORY_DEFAULT);

        // The graph service broadcast arrives after loadDashboardPager enqueues graph work for an
        // enrolled account.
        IntentFilter ifilter1 = new IntentFilter("com.ixsanor.fpl.services.DashboardGraphService");
        ifilter1.addCategory(Intent.CATEGORY_DEFAULT);

        // Without a host activity no receiver is registered and the bare inflated view is
        // returned, with none of the view fields set.
        if (getActivity() == null) {
            return rootView;
        }

        // The receiver tells the three broadcasts apart by their KEY_SERVICE extra rather than by
        // their action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, ifilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, ifilter1);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, ifilter2);


        Objects.requireNonNull(bundle);
        accountDetails = (AccountDetails) bundle.getParcelable("ACCOUNT_DETAILS");
        ResponseLoginData responseLoginData = (ResponseLoginData) bundle.getParcelable("ACCOUNT_DETAILS_LIST");

        // The pager position is only forwarded as an extra when services are started.
        int position = bundle.getInt("PAGER_POSITION");

        toolBarInitialisation(accountDetails);

        usageTabPosition = bundle.getInt("USAGE_TAB_POSITION");

        // The loading view starts hidden and is shown only on the paths that must wait for data.
        loadingLayout = rootView.findViewById(ResourceIds.heightCr);
        loadingLayout.setVisibility(View.GONE);

        messageText = rootView.findViewById(ResourceIds.message);
        messageText.setVisibility(View.GONE);

        contentLayout = rootView.findViewById(ResourceIds.usage_content);
        viewPager = rootView.findViewById(ResourceIds.vpUsage);
        tabLayout = rootView.findViewById(ResourceIds.tlUsage);

        progressDialog.setCancelable(false);


        usageLayout = rootView.findViewById(ResourceIds.main_part_usage);
        touLayout = rootView.findViewById(ResourceIds.tou_layout);

        // The header text is looked up by section and key, with the bundled string resource as the
        // fallback.
        TextViewCustomFont touTitle = rootView.findViewById(ResourceIds.headername);
        touTitle.setText(AppUtil.getLabel(requireContext(),
                "usage", "energy_usage_header",
                getResources().getString(StringIds.energy_usage_header)));

        View headerView = rootView.findViewById(ResourceIds.button_back);

        // The back header opens the leave-app dialog rather than navigating back.
        headerView.setOnClickListener(view -> showExitDialog()
        );


        // Both application maps must be non-empty to try the cached path; if either is empty the
        // fragment goes straight to the loading state in the outer else.
        int sizeOfPast7Days = ((FPLApplication) getActivity().getApplication()).getSizeOfMap();
        int sizeOfLastYear = ((FPLApplication) getActivity().getApplication()).getSizeOfEnergyMap();
        if (sizeOfPast7Days > 0 && sizeOfLastYear > 0) {
                // For one user type the cache is keyed by account number, for the others by
                // contract account id; the same choice is repeated for the analyzer cache below.
                if(AppWidePreferences.getUserType(this.getActivity()).equals("FPL")) {
                    if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountDetails.getAccountNumber()) != null) {
                        usageResponse = (ResponseEnergyUsage) ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountDetails.getAccountNumber());
                    }
                }else{
                    if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountDetails.getContractAccountId()) != null) {
                        usageResponse = (ResponseEnergyUsage) ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountDetails.getContractAccountId());
                    }
                }
            if(AppWidePreferences.getUserType(this.getActivity()).equals("FPL")) {
              if (((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountDetails.getAccountNumber()) != null) {
                 analyzerResponse = (ResponseEnergyAnalyzer) ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountDetails.getAccountNumber());
              }
             }else{
               if (((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountDetails.getContractAccountId()) != null) {
                analyzerResponse = (ResponseEnergyAnalyzer) ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountDetails.getContractAccountId());
                }
              }
                // Priority order: usable usage data builds the dashboard pager; otherwise analyzer
                // data alone builds the analyzer pager; otherwise, when both caches hold a key for
                // the account (tried by account number, then by contract id) but no value, the
                // not-available message shows; otherwise loading starts. Pager setup is posted to
                // the pager's queue, so it runs after onCreateView returns.
                if (usageResponse != null && usageResponse.getResponseEnergyUsage() != null) {

                    viewPager.post(this::loadDashboardPager);

                } else if (analyzerResponse != null) {

                    viewPager.post(this::setupAnalyzerPager);

                } else if (((FPLApplication) getActivity().getApplication()).hasKey(accountDetails.getAccountNumber())
                        && ((FPLApplication) getActivity().getApplication()).hasEnergyKey(accountDetails.getAccountNumber())) {
                    loadingLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    showMessage();
                    contentLayout.setVisibility(View.GONE);
                } else if (((FPLApplication) getActivity().getApplication()).hasKey(accountDetails.getContractAccountId())
                        && ((FPLApplication) getActivity().getApplication()).hasEnergyKey(accountDetails.getContractAccountId())) {
                    loadingLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    showMessage();
                    contentLayout.setVisibility(View.GONE);
                } else {
                    // Loading state: tabs stay hidden until a pager is built, and services are
                    // only started in storm mode; their results come back through the receiver.
                    loadingLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    if(AppUtil.isStormMode(activity.getApplicationContext())) {
                        // Both services receive the login data and pager position; the usage
                        // service is started directly while the analyzer one is enqueued as work.
                        Intent intentstorm = new Intent(getActivity(), DashboardServiceForStormMode.class);
                        intentstorm.putExtra("ACCOUNT_DETAILS_LIST", responseLoginData);
                        intentstorm.putExtra("PAGER_POSITION", position);
                        DashboardServiceForStormMode.startService(activity, intentstorm);

                        Intent energyAnalyser = new Intent(getActivity(), DashboardEnergyAnalyzerServiceForStorm.class);
                        energyAnalyser.putExtra("ACCOUNT_DETAILS_LIST", responseLoginData);
                        energyAnalyser.putExtra("PAGER_POSITION", position);
                        DashboardEnergyAnalyzerServiceForStorm.enqueueAnalyzerWork(activity, energyAnalyser);
                    }
                }
            } else {
                // Same loading state as above, reached when either application map is empty.
                loadingLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                if(AppUtil.isStormMode(activity.getApplicationContext())) {
                    Intent intentstorm = new Intent(getActivity(), DashboardServiceForStormMode.class);
                    intentstorm.putExtra("ACCOUNT_DETAILS_LIST", responseLoginData);
                    intentstorm.putExtra("PAGER_POSITION", position);
                    DashboardServiceForStormMode.startService(activity, intentstorm);

                    Intent energyAnalyser = new Intent(getActivity(), DashboardEnergyAnalyzerServiceForStorm.class);
                    energyAnalyser.putExtra("ACCOUNT_DETAILS_LIST", responseLoginData);
                    energyAnalyser.putExtra("PAGER_POSITION", position);
                    DashboardEnergyAnalyzerServiceForStorm.enqueueAnalyzerWork(activity, energyAnalyser);
                }
           }

            // The storm popup is considered only when this account's key is absent from the
            // application's feature-two list.
            if(getActivity() != null) {
                if (AppWidePreferences.getUserType(this.getActivity()).equals("FPL")) {
                    if (!((FPLApplication) getActivity().getApplication()).getFeatureTwoList().contains(accountDetails.getAccountNumber())) {
                        showStormPopupIfNeeded();
                    }
                } else {
                    if (!((FPLApplication) getActivity().getApplication()).getFeatureTwoList().contains(accountDetails.getContractAccountId())) {
                        showStormPopupIfNeeded();
                    }
                }
            }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // LocalBroadcastManager needs the host activity, so unregistering is skipped once the
        // fragment is detached.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }


    /**
     * Acts only when the broadcast's accountNumber extra equals this fragment's key (account
     * number or contract id, by user type); broadcasts for other accounts are ignored. Results are
     * read from the application cache, not from the intent.
     */
    public class UsageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String accountNumber = intent.getStringExtra("accountNumber");
            // A broadcast that arrives after detaching is ignored, because every branch needs the
            // application object.
            if (getActivity() == null) {
                return;
            }

            String accountNumberFromPreference;
            if (AppWidePreferences.getUserType(context).equals("FPL")) {
                accountNumberFromPreference = getAccountDetails().getAccountNumber();
            } else {
                accountNumberFromPreference = getAccountDetails().getContractAccountId();
            }

            // Graph branch: a cached usage value replaces usageResponse and rebuilds the content
            // on the UI thread; a key with a null value means the service answered without data,
            // so the message shows instead. With no key yet, the view is left unchanged.
            if (intent.getStringExtra("KEY_SERVICE") != null && Objects.requireNonNull(intent.getStringExtra("KEY_SERVICE")).equalsIgnoreCase("GRAPH_SERVICE")) {
                if (accountNumber != null && accountNumber.equals(accountNumberFromPreference)) {
                    if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) != null) {
                        setUsageResponse((ResponseEnergyUsage) ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference));
                        showContent();
                    } else if (((FPLApplication) getActivity().getApplication()).hasKey(accountNumberFromPreference)) {
                        getLoadingLayout().setVisibility(View.GONE);
                        getMessageText().setVisibility(View.VISIBLE);
                        refreshMessage();
                        getContentLayout().setVisibility(View.GONE);
                    }
                }

            } else if (intent.getStringExtra("KEY_SERVICE") != null &&  Objects.requireNonNull(intent.getStringExtra("KEY_SERVICE")).equalsIgnoreCase("ENERGY_ANALYZER_SERVICE")) {
                if (accountNumber != null && accountNumber.equals(accountNumberFromPreference)) {
                    if (((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumberFromPreference) != null && ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) != null) {
                      analyzerResponse = (ResponseEnergyAnalyzer) ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumberFromPreference);
                      usageResponse = (ResponseEnergyUsage) ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference);
                        showDashboardPager();

                    } else if (((FPLApplication) getActivity().getApplication()).hasEnergyKey(accountNumberFromPreference) && ((FPLApplication) getActivity().getApplication()).hasKey(accountNumberFromPreference)) {
                        getLoadingLayout().setVisibility(View.GONE);


                        // The early returns skip the message lines that follow; for example, usage
                        // null with analyzer present opens the analyzer pager and stops here.
                        if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) == null && ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumberFromPreference) != null) {
                            showAnalyzerPager();
                            return;
                        } else if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) != null) {
                            showDashboardPager();
                            return;
                         }

                        getMessageText().setVisibility(View.VISIBLE);
                        refreshMessage();
                        getContentLayout().setVisibility(View.GONE);
                    }
                }
            } else {
                // Any other KEY_SERVICE value, including none, takes the same decision as the
                // analyzer branch, written as an if/else chain instead of early returns.
                if (accountNumber != null && accountNumber.equals(accountNumberFromPreference)) {
                    if (((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumberFromPreference) != null && ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) != null) {

                        usageResponse = (ResponseEnergyUsage) ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference);
                        analyzerResponse = (ResponseEnergyAnalyzer) ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumberFromPreference);
                        showDashboardPager();

                    } else if (((FPLApplication) getActivity().getApplication()).hasEnergyKey(accountNumberFromPreference) && ((FPLApplication) getActivity().getApplication()).hasKey(accountNumberFromPreference)) {
                        getLoadingLayout().setVisibility(View.GONE);


                        if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) == null && ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumberFromPreference) != null) {
                            showAnalyzerPager();

                        } else if (((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumberFromPreference) != null) {
                            showDashboardPager();

                        } else {
                            getMessageText().setVisibility(View.VISIBLE);
                            refreshMessage();
                            getContentLayout().setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
    }


    /**
     * Packs the arguments that onCreateView reads back; the key strings here must match the ones
     * read there.
     */
    public static UsageFragment newInstance(AccountDetails listAccount, ResponseLoginData responseLoginData, int position, int usageTabPosition) {

        UsageFragment fragment = new UsageFragment();

        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT_DETAILS", listAccount);
        args.putParcelable("ACCOUNT_DETAILS_LIST", responseLoginData);
        args.putInt("PAGER_POSITION", position);
        args.putInt("USAGE_TAB_POSITION", usageTabPosition);
        fragment.setArguments(args);

        return fragment;
    }

    private AccountDetails getAccountDetails() {
        return accountDetails;
    }

    /**
     * Static so the separate listener class in this package can record the scroll position; it
     * writes the field directly.
     */
    static void setPagerPosition(UsageFragment fragment, int position) {
        fragment.pagerPosition = position;
    }


    /**
     * Negative click only dismisses. Positive click opens the current region's web host in a
     * browser; when no activity can handle it, the exception is only printed.
     */
    private void showExitDialog() {
        CustomDialogExitAppFragment dlgExit = new CustomDialogExitAppFragment();
        dlgExit.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {

            @Override
            public void onDialogNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogPositiveClick(DialogFragment dialogFragment) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(AppUtil.getWebLinksHostForCurrentRegion()));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the addition not being restored.
        activity.getSupportFragmentManager().beginTransaction().add(dlgExit, "Leave FPL?").commitAllowingStateLoss();
    }



    /**
     * Any null along the chain (response, inner usage, monthly usage or meter type) is caught as
     * NullPointerException and counts as not TOU. The match ignores case, so "tou" also qualifies.
     */
    private boolean isTouUser(ResponseEnergyUsage energyUsage) {
        try {
            String meterType = energyUsage.getResponseEnergyUsage().getMonthlyUsage().getAccountMeterType();
            return meterType.equalsIgnoreCase("TOU");

        } catch (NullPointerException e) {
            return false;
        }

    }

 private LinearLayout getContentLayout() {
        return contentLayout;
    }


 private LinearLayout getLoadingLayout() {
        return loadingLayout;
    }

    private TextView getMessageText() {
        return messageText;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    /**
     * The text comes from a remote lookup with a bundled fallback. Each carriage return becomes
     * the platform line separator, so "A\rB" shows as two lines.
     */
    private void showMessage() {


        String notAvailableMessage = AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android",
                getString(StringIds.dashboard_not_available_message));

        notAvailableMessage = notAvailableMessage.replaceAll("\r", System.lineSeparator());

        messageText.setText(notAvailableMessage);
    }

    private void setUsageResponse(ResponseEnergyUsage usageResponse) {
        this.usageResponse = usageResponse;
    }

    private void refreshMessage() {
        showMessage();
    }

    /**
     * Goes through runOnUiThread so updateContent runs on the main thread whichever thread calls
     * it.
     */
    private void showContent() {
        updateContentOnUiThread();
    }


    private void showAnalyzerPager() {
        setupAnalyzerPager();
    }

    private void showDashboardPager() {
        loadDashboardPager();
    }

    /*
     * Performs UI related work after background task finished
     */
    private void updateContent() {

        // Broadcasts and posted work can arrive after the fragment is removed; the child fragment
        // manager and requireContext below would fail then.
        if (!isAdded()) {
            return;
        }

        // A TOU meter gets a text notice in place of the pager, and the method returns without
        // building an adapter.
        if (isTouUser(usageResponse)) {
            usageLayout.setVisibility(LinearLayout.GONE);
            touLayout.setVisibility(LinearLayout.VISIBLE);

            TextViewCustomFont headerText = touLayout.findViewById(ResourceIds.meteredamountdue);
            String touText = AppUtil.getLabel(requireContext(),"usage", "usage_tou_message_text",
                    getResources().getString(StringIds.usage_tou_message_text));
            headerText.setText(touText);
            return;
        }

        // The adapter receives both responses; analyzerResponse may still be null here.
        pagerAdapter = new UsagePagerAdapter(activity, getChildFragmentManager(), usageResponse,accountDetails,analyzerResponse);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(usageTabPosition); // set the pager position based on selected tab
        // The listener records each scrolled page index on this fragment.
        viewPager.addOnPageChangeListener(new UsagePageListener(UsageFragment.this));
        // setupWithViewPager takes the tab titles from the adapter just set.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

    }

    private void updateContentOnUiThread()
    {
        activity.runOnUiThread(this::updateContent);
    }


    /**
     * With global flag "Y" and the popup flag set, every account sees the popup. With "N" and the
     * flag set, only accounts whose district, parsed as an integer, is in the district list see
     * it: district "12" with list [5, 12] shows it, while "7" does not. Any exception, such as a
     * non-numeric district or a null global flag, means no popup.
     */
    private void showStormPopupIfNeeded() {
        try {
            Log.e("getAccountDistrict:" + accountDetails.getAccountDistrict(), "getAccountDistrict");

           WarningInfoUsage warningInfo = ((FPLApplication) FPLApplication.getAppContext()).getWarningInfoUsage();

            if (warningInfo != null && warningInfo.getDashboard() != null && warningInfo.getDashboard().getFeature4() != null) {
                String stormPopupGlobal = warningInfo.getDashboard().getFeature4().getStormPopupGlobal();

                if (stormPopupGlobal.equalsIgnoreCase("Y") && warningInfo.getDashboard().getFeature4().getStormPopup()) {
                    String stormPopupHeading = warningInfo.getDashboard().getFeature4().getStormPopupHeading();
                    String stormPopupMessage = warningInfo.getDashboard().getFeature4().getStormPopupMessage();
                    showStormPopup(stormPopupHeading, stormPopupMessage);
                    return;
                }

                if (stormPopupGlobal.equalsIgnoreCase("N") && warningInfo.getDashboard().getFeature4().getStormPopup()) {
                    List<Integer> stormPopupDistrict = warningInfo.getDashboard().getFeature4().getStormPopupDistrict();

                    if (stormPopupDistrict != null && !stormPopupDistrict.isEmpty()
                            && stormPopupDistrict.contains(Integer.parseInt(accountDetails.getAccountDistrict()))) {
                        String stormPopupHeading = warningInfo.getDashboard().getFeature4().getStormPopupHeading();
                        String stormPopupMessage = warningInfo.getDashboard().getFeature4().getStormPopupMessage();
                        showStormPopup(stormPopupHeading, stormPopupMessage);
                    }
                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * The dialog gets the heading, the body and the account key chosen by user type; showing it
     * also records two analytics events.
     */
    private void showStormPopup(String popUpText, String popUpBodyText) {
        CustomDialogDashBoard dlg = new CustomDialogDashBoard();
        dlg.setTitle(popUpText);
        dlg.setBody(popUpBodyText);

        String userType = AppWidePreferences.getUserType(activity);
        if (userType.equals("FPL")) {
            dlg.setAccountNumber(accountDetails.getAccountNumber());
        } else {
            dlg.setAccountNumber(accountDetails.getContractAccountId());
        }

        activity.getSupportFragmentManager().beginTransaction().add(dlg, "Message").commitAllowingStateLoss();

        AnswerWrapper.CustomEvent("USAGE_STORM_SHOW_POPUP");

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("app.usageview.type", "Storm Popup");
        AnalyticsTracker.trackEventWithSuffix("app.usageview", params2);
    }


    /**
     * Builds the same adapter as updateContent, without its isAdded and TOU checks; the inline
     * listener records the scroll position just as UsagePageListener does.
     */
    private void setupAnalyzerPager() {
        pagerAdapter = new UsagePagerAdapter(activity, getChildFragmentManager(), usageResponse,accountDetails,analyzerResponse);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(usageTabPosition); // set the pager position based on selected tab

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setPagerPosition(UsageFragment.this, position);
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only enrolled accounts with a non-empty cache re-read usage: if getPeltaNoUsage is null,
     * loading shows and graph work is enqueued, whose broadcast later calls showContent; otherwise
     * content is built. Accounts that are not enrolled build content at once. With an empty map or
     * no cached value, the view is left as it is. Any exception, such as a null inner usage, ends
     * in the not-available message.
     */
    private void loadDashboardPager() {


        try {
            if (accountDetails.getBbEnrollStatusIsEnrolled()) {
                String accountNumber;
                int sizeOfPast7Days = ((FPLApplication) activity.getApplication()).getSizeOfMap();
                if (sizeOfPast7Days > 0) {
                    if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                        accountNumber = accountDetails.getAccountNumber();
                    } else {
                        accountNumber = accountDetails.getContractAccountId();
                    }

                    if (((FPLApplication) activity.getApplication()).getDashboardValue(accountNumber) != null) {
                        usageResponse = (ResponseEnergyUsage) ((FPLApplication) activity.getApplication()).getDashboardValue(accountNumber);
                        // budget billing data is not loaded yet, fetch it through the graph service
                        if (usageResponse.getResponseEnergyUsage().getPeltaNoUsage() == null) {
                            loadingLayout.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.GONE);

                            // The graph work receives only the account; its result comes back as a
                            // GRAPH_SERVICE broadcast read from the application cache.
                            Intent intent = new Intent(getActivity(), DashboardGraphService.class);
                            intent.putExtra("ACCOUNT_DETAILS", accountDetails);

                            DashboardGraphService.enqueueGraphWork(activity, intent);

                    } else if (usageResponse.getResponseEnergyUsage().getPeltaNoUsage() != null) {
                            updateContentOnUiThread();
                            return;
                        } else {
                            updateContentOnUiThread();
                        }
                    }
                }
            } else {
                updateContentOnUiThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            showMessage();
            contentLayout.setVisibility(View.GONE);
        }
    }
}
