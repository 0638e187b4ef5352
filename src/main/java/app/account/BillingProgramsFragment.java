/*
 * Shows an account's billing programs in three collapsible lists (payment programs, budget billing
 * and reminders) and sends each link tapped in a row either to a payment flow or to a web page.
 * newInstance puts the account, the login data and the pager position into the arguments. onAttach
 * stores the context and registers the result launcher. onCreate reads the arguments, builds the
 * PaymentOptionsHandler and sorts the programs into the three lists, and onCreateView gives each
 * list a ProgramAdapter that reports back to onAction. The handler, the three lists and rootView
 * are shared between these callbacks, so they depend on the normal onAttach, onCreate,
 * onCreateView order.
 */
package app.account;

import app.res.ResourceIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ProgramData;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.information.activity.BillingInfoMsgInfoActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.programs.ProgramAdapter;
import app.res.DrawableIds;
import app.res.LayoutIds;
import payment.PaymentOptionsHandler;

/**
 * Receives row link keys from ProgramAdapter through onAction and header taps through onClick.
 */
public class BillingProgramsFragment extends BaseFragment implements ProgramAdapter.ActionListener, View.OnClickListener
{
    /**
     * Set in onAttach; onResume later casts it to HomeActivity, and its application context to
     * FPLApplication, so it must be the hosting activity.
     */
    private Context context;
    private AccountDetails accountDetails;
    private ResponseLoginData loginData;
    private int pagerPosition;
    private View rootView;
    /**
     * Delivers the result of BillingInfoMsgInfoActivity to onBillingInfoResult; it is registered
     * in onAttach, ahead of onCreate, because the launcher must be registered before the fragment
     * is created.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Kept as fields because onClick toggles them, while the reminder list is looked up again from
     * rootView on each tap.
     */
    private RecyclerView primaryRecycler, budgetRecycler;

    /**
     * Built in onCreate; applyBudgetBill and openPolPayment skip their call while it is null.
     */
    private PaymentOptionsHandler presenter;


    /**
     * Filled in onCreate from the account's program data and handed to the adapters in
     * onCreateView, so the adapters show the already filtered lists.
     */
    private final List primaryPrograms = new ArrayList<>();
    private final List budgetPrograms = new ArrayList<>();
    private final List reminderPrograms = new ArrayList<>();

    /**
     * The argument keys written here must match the ones onCreate reads; the ResponseLoginData is
     * stored under "ACCOUNT_DETAILS_LIST".
     */
    public static BillingProgramsFragment newInstance(AccountDetails accountDetails, ResponseLoginData accountDetailslist, int pagerPosition) {
        BillingProgramsFragment fragment = new BillingProgramsFragment();
        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT_DETAILS", accountDetails);
        args.putParcelable("ACCOUNT_DETAILS_LIST", accountDetailslist);
        args.putInt("PAGER_POSITION",pagerPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keys are compared without regard to case; the pay link and the enroll link both lead to
     * startPayOnline, and the budget links pass true for enroll and false for discontinue.
     */
    @Override
    public void onAction(String action) {
        // A null key carries no anchor, so it opens the bare web links host and returns before the
        // analytics event is logged.
        if(action == null)
        {
            String completeUrl = AppUtil.getWebLinksHostForCurrentRegion();
            AppUtil.openLinkWithCid(getActivity(), "FPL", completeUrl, false);
            return;
        }

        // Logged for every non-null key before dispatch, including keys that match no branch.
        AnswerWrapper.CustomEvent("PROFILE_TAB_BILLING_PRG_SELECTED_LINK", "selected_link", action);

        if (action.equalsIgnoreCase("polPayLinkMobile")) {
            openPolPayment();
        }
        else if (action.equalsIgnoreCase("polEditBankInfoLinkMobile")) {
            openEditBankInfo();
        }
        else if (action.equalsIgnoreCase("budgetBillContentDiscontinueLinkMobile")) {
            applyBudgetBill(false);
        }
        else if (action.equalsIgnoreCase("budgetBillEnrollLinkMobile")) {
            applyBudgetBill(true);
        }
        else if (action.equalsIgnoreCase("polEnrollLinkMobile")) {
            openPolPayment();
        }
        else {
           // For the one user type tested here, each known key maps to a fixed URLUtil endpoint;
           // the title variant also passes the contract account id. Unknown keys fall back to the
           // region host plus "#" and the key, so "xyz" opens host + "#xyz".
           if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")){
               if (action.equalsIgnoreCase("polDiscontinueLinkMobile")) {
                    AppUtil.openLinkWithCidAndTitle(getActivity(), URLUtil.getLink(URLUtil.WebEndPoint.POL_DISCONTINUE_URL), true, accountDetails.getContractAccountId());
                }

                else if (action.equalsIgnoreCase("abpNotEnrolledLinkMobile")) {
                    AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.ABP_ENROLL_URL), false);
                }
                else if (action.equalsIgnoreCase("abpEnrolledLinkMobile")) {
                    AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.ABP_UPDATE_URL), false);
                }
                else if (action.equalsIgnoreCase("embEditLinkMobile")) {
                    AppUtil.openLinkWithCidAndTitle(getActivity(), URLUtil.getLink(URLUtil.WebEndPoint.EMB_EDIT_URL), true, accountDetails.getContractAccountId());
                }
                else if (action.equalsIgnoreCase("embEnrollNowLinkMobile")) {
                    AppUtil.openLinkWithCidAndTitle(getActivity(), URLUtil.getLink(URLUtil.WebEndPoint.EMB_URL), true, accountDetails.getContractAccountId());
                }
               else if (action.equalsIgnoreCase("embContentCommercialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.EMB_BUSINESS_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("embContentResidentialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.EMB_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("abpContentResidentialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.ABP_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("abpContentCommercialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.ABP_BUSINESS_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("polContentResidentialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.POL_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("polContentCommercialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.POL_BUSINESS_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("budgetBillContentResidentialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.BBL_LEARNMORE_URL), false);
               }
               else if (action.equalsIgnoreCase("budgetBillContentCommercialLinkMobile")) {
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", URLUtil.getLink(URLUtil.WebEndPoint.BBL_BUSINESS_LEARNMORE_URL), false);
               }
               else{
                   String completeUrl = AppUtil.getWebLinksHostForCurrentRegion() + "#" + action;
                   AppUtil.openLinkWithCid(getActivity(), "Gulf", completeUrl, false);
               }
            }else{
               // For every other user type, every key opens host + "#" + key; only the five keys
               // listed here pass true as the last argument, and all other keys pass false.
               if (action.equalsIgnoreCase("abpViewMakeChangesLinkMobile") ||
                       action.equalsIgnoreCase("polDiscontinueLinkMobile") ||
                            action.equalsIgnoreCase("embEnrollNowLinkMobile") ||
                           action.equalsIgnoreCase("embEditLinkMobile") ||
                           action.equalsIgnoreCase("friendlyReminderEnrollNowLinkMobile")) {
                    String completeUrl = AppUtil.getWebLinksHostForCurrentRegion() + "#" + action;
                    AppUtil.openLinkWithCid(getActivity(), "FPL", completeUrl, true);
                }else{
                    String completeUrl = AppUtil.getWebLinksHostForCurrentRegion() + "#" + action;
                    AppUtil.openLinkWithCid(getActivity(), "FPL", completeUrl, false);
                }
            }
        }
    }

    /**
     * Asks the handler to load budget bill details, either to enroll (true) or to discontinue
     * (false).
     */
    private void applyBudgetBill(boolean isEnroll){
        if(presenter != null ){
            presenter.loadBudgetBillDetails(isEnroll);
        }
    }
    private void openPolPayment(){
        if(presenter != null){
            presenter.startPayOnline();
        }
    }

    /**
     * When the account carries a scheduled payment alert, the message screen is shown first, and a
     * RESULT_OK from it continues to startPayOnline through onBillingInfoResult. Otherwise the
     * handler loads payment options for the account number with true as its second argument.
     */
    private void openEditBankInfo() {
        if(accountDetails!= null && accountDetails.getAlertmessage() != null && accountDetails.getAlertmessage().getSchedPay() != null) {
            Intent intent = new Intent(context, BillingInfoMsgInfoActivity.class);
            resultLauncher.launch(intent);

        } else{
            if(accountDetails!= null)
                presenter.callPaymentOptionsService(accountDetails.getAccountNumber(),true);
        }
    }

    /**
     * Any other result code, such as RESULT_CANCELED when the user backs out, leaves the user on
     * this screen with nothing started.
     */
    private void onBillingInfoResult(ActivityResult result) {
        if(result.getResultCode() == Activity.RESULT_OK)
            presenter.startPayOnline();
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;
        // Registered here rather than on click, because a launcher registered after the fragment
        // is created is not allowed.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onBillingInfoResult(result));
    }

    /**
     * Works as an accordion: opening a section hides the other two and points their arrows down,
     * so at most one list is open after any tap. Tapping the header of the open section only
     * collapses that section.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds.programs_budget_List_Header)
        {
            // A list counts as closed only when it is GONE; a list that is INVISIBLE would be
            // treated as open and collapsed.
            if(primaryRecycler.getVisibility() == View.GONE)
            {
                primaryRecycler.setVisibility(View.VISIBLE);
                budgetRecycler.setVisibility(View.GONE);
                rootView.findViewById(ResourceIds.reminders_list).setVisibility(View.GONE);
                ((ImageView)rootView.findViewById(ResourceIds.programs_image)).setImageResource(DrawableIds.arrow_up_black);
                ((ImageView)rootView.findViewById(ResourceIds.reminders_image)).setImageResource(DrawableIds.arrow_down_black);
                ((ImageView)rootView.findViewById(ResourceIds.budget_image)).setImageResource(DrawableIds.arrow_down_black);
            }else {
                primaryRecycler.setVisibility(View.GONE);
                ((ImageView)rootView.findViewById(ResourceIds.programs_image)).setImageResource(DrawableIds.arrow_down_black);
            }
        }
        else if(v.getId() == ResourceIds.budget_List_Header)
        {
            if(budgetRecycler.getVisibility() == View.GONE)
            {
                budgetRecycler.setVisibility(View.VISIBLE);
                primaryRecycler.setVisibility(View.GONE);
                rootView.findViewById(ResourceIds.reminders_list).setVisibility(View.GONE);
                ((ImageView)rootView.findViewById(ResourceIds.budget_image)).setImageResource(DrawableIds.arrow_up_black);
                ((ImageView)rootView.findViewById(ResourceIds.programs_image)).setImageResource(DrawableIds.arrow_down_black);
                ((ImageView)rootView.findViewById(ResourceIds.reminders_image)).setImageResource(DrawableIds.arrow_down_black);
            }else {
                budgetRecycler.setVisibility(View.GONE);
                ((ImageView)rootView.findViewById(ResourceIds.budget_image)).setImageResource(DrawableIds.arrow_down_black);
            }
        }
        else if(v.getId() == ResourceIds.reminders_header)
        {
            if(rootView.findViewById(ResourceIds.reminders_list).getVisibility() == View.GONE)
            {
                rootView.findViewById(ResourceIds.reminders_list).setVisibility(View.VISIBLE);
                primaryRecycler.setVisibility(View.GONE);
                budgetRecycler.setVisibility(View.GONE);
                ((ImageView)rootView.findViewById(ResourceIds.reminders_image)).setImageResource(DrawableIds.arrow_up_black);
                ((ImageView)rootView.findViewById(ResourceIds.budget_image)).setImageResource(DrawableIds.arrow_down_black);
                ((ImageView)rootView.findViewById(ResourceIds.programs_image)).setImageResource(DrawableIds.arrow_down_black);
            }else {
                rootView.findViewById(ResourceIds.reminders_list).setVisibility(View.GONE);
                ((ImageView)rootView.findViewById(ResourceIds.reminders_image)).setImageResource(DrawableIds.arrow_down_black);
            }
        }
    }

    /**
     * Reads the arguments, then builds the handler with the context stored in onAttach. The
     * filtering below runs only once per instance, so the lists are not built twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            accountDetails = getArguments().getParcelable("ACCOUNT_DETAILS");
            loginData = getArguments().getParcelable("ACCOUNT_DETAILS_LIST");
            pagerPosition = getArguments().getInt("PAGER_POSITION");
        }
        presenter = new PaymentOptionsHandler(context, this, accountDetails, loginData, pagerPosition);
        // A null program list leaves all three lists empty, which onCreateView then shows as the
        // empty state.
        List programs = accountDetails.getProgramData();
        if(programs == null)
            return;

        // A program is listed unless it is ineligible and not enrolled
        Iterator iterator;
        for (iterator = programs.iterator(); iterator.hasNext();)
        {
            ProgramData program = (ProgramData)iterator.next();
            // The name picks the list: ABP or POL go to the primary list, BBL or EBL to the budget
            // list, and FriendlyReminder to the reminder list, all matched without regard to case.
            // Any other name is dropped. The enrollment status is read only when eligible is
            // FALSE. For example, FALSE with "NotEnrolled" drops the program, while FALSE with
            // "ENROLLED" keeps it.
            if((program.getName().equalsIgnoreCase("ABP") || program.getName().equalsIgnoreCase("POL")))
            {
                if(program.getEligible() == null  || Boolean.TRUE.equals(program.getEligible()) || !program.getEnrollmentStatus().equalsIgnoreCase("NOTENROLLED"))
                    primaryPrograms.add(program);
            }else if(program.getName().equalsIgnoreCase("BBL") || program.getName().equalsIgnoreCase("EBL"))
            {
                if(program.getEligible() == null || Boolean.TRUE.equals(program.getEligible()) || !program.getEnrollmentStatus().equalsIgnoreCase("NOTENROLLED"))
                    budgetPrograms.add(program);
            }else if(program.getName().equalsIgnoreCase("FriendlyReminder"))
            {
                if(program.getEligible() == null || Boolean.TRUE.equals(program.getEligible()) || !program.getEnrollmentStatus().equalsIgnoreCase("NOTENROLLED"))
                    reminderPrograms.add(program);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, which the fragment manager attaches itself;
        // kept in rootView for onClick.
        rootView = inflater.inflate(LayoutIds.fragment_billingprograms, container, false);

         primaryRecycler = (RecyclerView) rootView.findViewById(ResourceIds.programsList);
         budgetRecycler = (RecyclerView) rootView.findViewById(ResourceIds.budgetList);
        RecyclerView reminderRecylcer = (RecyclerView) rootView.findViewById(ResourceIds.reminders_list);

        LinearLayout programslinearLayout = (LinearLayout)rootView.findViewById(ResourceIds.programs_budget_linear);
        RelativeLayout primaryRelative = (RelativeLayout)rootView.findViewById(ResourceIds.programs_list);
       RelativeLayout budgetRelative = (RelativeLayout)rootView.findViewById(ResourceIds.budget_list);
        RelativeLayout reminderRelative = (RelativeLayout)rootView.findViewById(ResourceIds.reminders);


        // Each RecyclerView needs its own layout manager; a single instance cannot be shared
        // between them.
        LinearLayoutManager primaryLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager budgetLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager reminderLayoutManager = new LinearLayoutManager(getContext());
        primaryRecycler.setLayoutManager(primaryLayoutManager);
        budgetRecycler.setLayoutManager(budgetLayoutManager);
        reminderRecylcer.setLayoutManager(reminderLayoutManager);

        // Layout managers are already set, so a finishing activity still gets a valid but empty
        // view, without adapters or header listeners.
        if(getActivity() == null || getActivity().isFinishing())
        {
            return rootView;
        }

        // One adapter per list, each with this fragment as listener, so every row link arrives in
        // onAction.
        ProgramAdapter primarypaymentProgramsAdapter = new ProgramAdapter(primaryPrograms,getActivity());
        primarypaymentProgramsAdapter.setActionListener(this);
        ProgramAdapter budgetprogramsAdapter = new ProgramAdapter(budgetPrograms, getActivity());
        budgetprogramsAdapter.setActionListener(this);

        ProgramAdapter reminderAdapter = new ProgramAdapter(reminderPrograms, getActivity());
        reminderAdapter.setActionListener(this);
        primaryRecycler.setAdapter(primarypaymentProgramsAdapter);
        budgetRecycler.setAdapter(budgetprogramsAdapter);
        reminderRecylcer.setAdapter(reminderAdapter);

        // With all three lists empty, the whole section container is hidden and the image view is
        // shown instead. Otherwise only the block of each empty list is hidden, which also hides
        // its header.
        if(primaryPrograms.isEmpty() && budgetPrograms.isEmpty() && reminderPrograms.isEmpty())
        {
            programslinearLayout.setVisibility(View.GONE);
            rootView.findViewById(ResourceIds.image).setVisibility(View.VISIBLE);
        }else {
            if(primaryPrograms.isEmpty())
                primaryRelative.setVisibility(View.GONE);

            if(budgetPrograms.isEmpty())
                budgetRelative.setVisibility(View.GONE);

            if(reminderPrograms.isEmpty())
                reminderRelative.setVisibility(View.GONE);
        }

        // The header listeners are attached even when sections are hidden; a hidden header cannot
        // be tapped, so onClick never sees it.
        rootView.findViewById(ResourceIds.programs_budget_List_Header).setOnClickListener(this);
        rootView.findViewById(ResourceIds.budget_List_Header).setOnClickListener(this);
        rootView.findViewById(ResourceIds.reminders_header).setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the application flag is set, the HomeActivity switches to the contact tab and the
        // flag is then cleared, so each setting of the flag triggers this switch only once.
        if(((FPLApplication)context.getApplicationContext()).isRefreshDataForEditBank()) {
            ((HomeActivity) context).clickContactTab();
            ((FPLApplication) context.getApplicationContext()).setRefreshDataForEditBank(false);
        }
    }
}
