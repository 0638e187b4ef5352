/*
 * Shows a blocking error screen whose message and buttons depend on an int code passed in the
 * "TOTALACCOUNTS" extra. onCreate stores the code in a field, fills the message view from remotely
 * configurable text with string-resource defaults, and wires the two buttons. The proceed listener
 * reads the field again at click time. Proceed either opens an account-management link or shows an
 * exit dialog whose positive choice opens the regional web host. Logout wipes the session through
 * LoginUtil.clearSessionData and restarts LoginActivity in a fresh task.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import res.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

public class LoginException extends AppCompatActivity {
    /**
     * Codes expected in the "TOTALACCOUNTS" extra. Any other value, including the -1 read when the
     * extra is absent, sets no message text but still wires both buttons, and proceed then shows
     * the exit dialog.
     */
    public static final int EXCEPTION_ZERO = 0;
    public static final int EXCEPTION_MORE_THAN_FIVE = 1;
    public static final int EXCEPTION_OTHERS = 2;
    public static final int ROOTED_DEVICE = 3;

    /**
     * Kept as a field so the proceed click listener can compare it against the codes after
     * onCreate has returned.
     */
    private int error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception_layout);

        ((FPLApplication) getApplicationContext()).setAppRestarted(false);
        AnalyticsTracker.trackEventOnce("Exception View", null);
        AnswerWrapper.CustomEvent( "EXCEPTION_VIEW");

        try {
            Intent intent = getIntent();
            error = intent.getIntExtra("TOTALACCOUNTS", -1);

            TextView textView = findViewById(R.id.exceptionMsgTxt);

            // Message building has its own catch, so a failure here, such as a package lookup
            // error, is only logged and the button listeners below are still registered.
            try {
                String exceptionMsg = "";
                if (error == EXCEPTION_MORE_THAN_FIVE) {
                    int pos1 = 0, pos2 = 0;

                    String para1 = getResources().getString(R.string.exception1_para_1);
                    String para2 =  getResources().getString(R.string.exception1_para_2);

                    para1 = AppUtil.getMobileText(getApplicationContext(), "Login_exceptionmsg_moreThanFivePartOne", para1);
                    para2 = AppUtil.getMobileText(getApplicationContext(), "Login_exceptionmsg_moreThanFivePartTwo", para2);

                    // Bold the second part inside the first; fixed range when it is not found
                    if (para1.contains(para2)) {
                        pos1 = para1.indexOf(para2);
                        // Example: para1 "Pay ABC now" and para2 "ABC" give pos1 4 and pos2 7, so
                        // exactly the embedded second part is bolded.
                        pos2 = pos1 + para2.length();
                    } else {
                        // If para1 is shorter than 145 characters, the range is cut at its end.
                        pos2 = Math.min(145, para1.length());
                        // Example: a 130-character para1 gives pos2 130 and pos1 118. A
                        // 100-character one gives pos1 and pos2 both 100, an empty range that the
                        // check below skips.
                        pos1 = Math.min(118, pos2);
                    }

                    exceptionMsg = para1;
                    // Each carriage return becomes the platform line separator. On Android that is
                    // a single newline, so the length is unchanged and the offsets computed on
                    // para1 still point at the same characters.
                    exceptionMsg = exceptionMsg.replaceAll("\r", System.lineSeparator());
                    SpannableStringBuilder spannable = new SpannableStringBuilder(exceptionMsg);
                    // SPAN_EXCLUSIVE_EXCLUSIVE spans may not have zero length, so an empty range
                    // is skipped rather than passed to setSpan, which would throw.
                    if (pos1 < pos2) {
                        spannable.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                pos1,
                                pos2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    textView.setText(spannable);

                    AnswerWrapper.CustomEvent("EXCEPTION_VIEW_MORE_THAN_FIVE");
                } else if (error == EXCEPTION_ZERO) {
                    String defMessage = getResources().getString(R.string.exception2_para_1);
                    String para1 = AppUtil.getMobileText(getApplicationContext(), "Login_exceptionmsg_noAccountAssociatedMsg", defMessage);

                    exceptionMsg = para1;
                    exceptionMsg = exceptionMsg.replaceAll("\r", System.lineSeparator());

                    textView.setText(exceptionMsg);
                    AnswerWrapper.CustomEvent("EXCEPTION_VIEW_ZERO_" + "ACCOUNT");
                } else if (error == EXCEPTION_OTHERS) {
                    // No remote text key is looked up for this case; the generic server error
                    // message is shown as is.
                    textView.setText(AppUtil.getServerErrorMessage(getApplicationContext()));
                    AnswerWrapper.CustomEvent("EXCEPTION_VIEW_" + "OTHERS");
                } else if (error == ROOTED_DEVICE) {
                    String defMessage = getResources().getString(R.string.exception_root_1);
                    String androidMsg = AppUtil.getMobileText(getApplicationContext(), "Login_exceptionmsg_rootedDeviceMsg_Android", defMessage);

                    exceptionMsg = androidMsg;
                    exceptionMsg = exceptionMsg.replaceAll("\r", System.lineSeparator());

                    textView.setText(exceptionMsg);

                    findViewById(R.id.logOutBtn).setVisibility(View.GONE);
                    // getPackageInfo can throw NameNotFoundException. The inner catch handles it
                    // after the message text is already set.
                    AnswerWrapper.CustomEvent("EXCEPTION_VIEW_ROOTED_DEVICE_" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the more-than-five code opens the management link; every other value, unknown
            // ones included, shows the exit dialog.
            findViewById(R.id.btn_proceed).setOnClickListener(view -> {
                if (error == EXCEPTION_MORE_THAN_FIVE) {
                    AppUtil.openLinkWithCid(this, "FPL", URLUtil.getLink(URLUtil.WebEndPoint.MANAGEACCOUNT), true);
                } else {

                    CustomDialogExitAppFragment dialogFragment = new CustomDialogExitAppFragment();
                    dialogFragment.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {

                        @Override
                        public void onDialogPositiveClick(DialogFragment dialog) {
                            try {
                                String westUrl = AppUtil.getWebLinksHostForCurrentRegion();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(westUrl));
                                // If no activity handles the VIEW intent, the
                                // ActivityNotFoundException is logged and the screen stays as it
                                // is.
                                startActivity(i);
                            } catch (ActivityNotFoundException anf) {
                                anf.printStackTrace();
                            }
                        }

                        @Override
                        public void onDialogNegativeClick(DialogFragment dialog) {
                        }
                    });

                    // Adding a fragment through the manager of a finishing or destroyed activity
                    // would fail, so the dialog is simply not shown then.
                    if (!isFinishing() && !isDestroyed()) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(dialogFragment, "FPL_COM")
                                .commit();
                    }
                }
            });

            findViewById(R.id.logOutBtn).setOnClickListener(view -> {
                LoginUtil.clearSessionData(getApplicationContext(), 0);
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("EXCEPTIONACTIVITY", true);
                intent1.putExtra("LOGOUTACTIVITY", true);
                // CLEAR_TASK with NEW_TASK removes this screen and the rest of the task before
                // LoginActivity starts, so back cannot return here.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Back navigation is disabled on this screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // An enabled callback tied to this activity's lifecycle consumes every back press
            // while the screen is shown.
            @Override
            public void handleOnBackPressed() {
            }
        });
    }
}
