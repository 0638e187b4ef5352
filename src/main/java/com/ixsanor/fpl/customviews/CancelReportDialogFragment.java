package com.ixsanor.fpl.customviews;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * Fragment class to cancel the outage report of the user
 */
public class CancelReportDialogFragment extends DialogFragment {
    ButtonCustomFont btnYes;
    TextViewCustomFont txtNo;
    CancelDialogFragmentOutageInterface cancelDialogClick;
    /**
     * Click listener for the cancel report buttons
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        /*
         * @param view - view object
         */
        @Override
        public void onClick(View view) {
            //check which button is clicked
            if (view == btnYes) {
                //if interface variable is not null
                // call click method of the interface
                if (cancelDialogClick != null) {
                    // Only the yes button reaches the callback; either button then dismisses the
                    // dialog, with or without a listener.
                    cancelDialogClick.onDialogPositiveClick();
                }
            }
            //dismiss the fragment
            dismiss();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (cancelDialogClick == null) {
            if (getParentFragment() instanceof CancelDialogFragmentOutageInterface) {
                cancelDialogClick = (CancelDialogFragmentOutageInterface) getParentFragment();
            } else if (context instanceof CancelDialogFragmentOutageInterface) {
                cancelDialogClick = (CancelDialogFragmentOutageInterface) context;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelDialogClick = null;
    }

    /*
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
        // Back and outside taps cannot close the dialog, so it only closes through its two
        // buttons.
        setCancelable(false);
    }

    /*
     * Method to create the view for dialog fragment
     * @param inflater - layout inflater object
     * @return - view object
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        //check the dialog object for the fragment is not null
        Dialog dialog = getDialog();
        // Throws if the fragment is shown without a dialog, since the window setup below needs
        // one.
        Objects.requireNonNull(dialog);
        //get the window object of the dialog for the fragment
        Window window = dialog.getWindow();
        // Throws if the dialog has no window yet, rather than failing later on requestFeature.
        Objects.requireNonNull(window);
        //remove the dialog title
        window.requestFeature(Window.FEATURE_NO_TITLE);

        //inflate the view
        View view = inflater.inflate(LayoutIds.cancelReportDialog, viewGroup, false);
        //find id for yes button
        btnYes = view.findViewById(ResourceIds.btnYes);
        //find id for no button
        txtNo = view.findViewById(ResourceIds.txtNo);

        //add click listener for yes button
        btnYes.setOnClickListener(clickListener);
        //add click listener for no button
        txtNo.setOnClickListener(clickListener);
        //return the view
        return view;
    }

    /**
     * @param cancelDialogClick - interface object
     */
    public void setListeners(CancelDialogFragmentOutageInterface cancelDialogClick) {
        // Cleared on detach; after rotation it is taken from the host if it implements the
        // interface, otherwise it must be set again.
        this.cancelDialogClick = cancelDialogClick;
    }


    /**
     * Interface to hold click event method from activity/fragment instance
     */
    public interface CancelDialogFragmentOutageInterface {
        void onDialogPositiveClick();
    }
}
