/*
 * Shows the exception messages in the LoginWarning that LaunchActivity passes as WARNINGLOGINDATA.
 * Its exit button asks for confirmation in a dialog and then opens the web link for the current
 * region.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;

public class LaunchException extends AppCompatActivity {
    /**
     * Stays null when the intent lacks WARNINGLOGINDATA; the message view then keeps its layout
     * text.
     */
    LoginWarning loginwarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.exceptionLayout);
        TextView exceptionMsg =  findViewById(ResourceIds.exceptionMessage);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            loginwarning = bundle.getParcelable("WARNINGLOGINDATA");
        }
        if(loginwarning != null){
            StringBuilder exceptionValue = new StringBuilder();
            ArrayList<LoginWarning.ExceptionMsgInfo> exceptionMsgInfo = loginwarning.getExceptionMsgInfo();

            // Each message is preceded by two line breaks, so messages A and B show as a blank
            // line, A, a blank line, then B.
            for(int j=0;j<exceptionMsgInfo.size();j++){
                LoginWarning.ExceptionMsgInfo exceptionMsgDetails= exceptionMsgInfo.get(j);
                exceptionValue.append("\n");
                exceptionValue.append("\n");
                exceptionValue.append(exceptionMsgDetails.getValue());
            }
            exceptionMsg.setText(exceptionValue.toString());

        }
        View exitButton = findViewById(ResourceIds.exitButton);
        // The positive choice opens the regional web address and prints the stack trace if no app
        // can open it; the negative choice does nothing.
        exitButton.setOnClickListener(view -> {
            CustomDialogExitAppFragment dialog = new CustomDialogExitAppFragment();
            dialog.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {
                @Override
                public void onDialogPositiveClick(androidx.fragment.app.DialogFragment dialog){
                    try {
                        String url = AppUtil.getWebLinksHostForCurrentRegion();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onDialogNegativeClick(androidx.fragment.app.DialogFragment dialog){

                }
            });
            // The dialog is added only while the activity is still alive.
            if (!this.isFinishing() && !this.isDestroyed()) {
                this.getSupportFragmentManager().beginTransaction().add(dialog, "FPL_COM").commit();
            }
        });

    }
}
