/*
 * Dialog offering push notifications. The title, subtitle and body set through the setters are
 * read once in onCreateView, so they and the listener must be set before the dialog is shown. Each
 * button dismisses the dialog and then passes the choice to the OfferListener, if one was set.
 */
package push;

import com.ixsanor.fpl.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Offer to turn on push notifications after login: a title, a subtitle, a body and two buttons
 * whose choice goes to the OfferListener.
 */
public class PushOfferDialog extends DialogFragment {
    private OfferListener listener;
    private String title;
    private String subtitle;
    private String textbody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_offer_dialog, container, false);
        ((TextView) view.findViewById(R.id.push_offer_title)).setText(title);
        ((TextView) view.findViewById(R.id.push_offer_subtitle)).setText(subtitle);
        ((TextView) view.findViewById(R.id.push_offer_body)).setText(textbody);
        view.findViewById(R.id.push_offer_positive).setOnClickListener(v -> {
            // Dismisses before calling back, so the listener gets an already-dismissed dialog; the
            // null check lets the dialog close even with no listener.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onDialogPositiveClick(PushOfferDialog.this);
            }
        });
        view.findViewById(R.id.push_offer_negative).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onDialogNegativeClick(PushOfferDialog.this);
            }
        });
        return view;
    }

    public void setListener(OfferListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTextbody(String textbody) {
        this.textbody = textbody;
    }

    /**
     * Both callbacks receive this dialog as a DialogFragment.
     */
    public interface OfferListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }
}
