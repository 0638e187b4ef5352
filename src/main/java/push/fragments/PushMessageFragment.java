/*
 * Fragment that shows the text of a single push message. newInstance copies the text into the
 * arguments, and onCreateView puts it into a TextView. Each start, resume, pause and stop hook
 * reports to ActivityLifecycleHelper before calling super.
 */
package push.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import instrumentation.ActivityLifecycleHelper;

public class PushMessageFragment extends Fragment {

    public static PushMessageFragment newInstance(final PushMessage pushMessage) {
        final PushMessageFragment fragment = new PushMessageFragment();
        final Bundle bundle = new Bundle();
        // Only the message text goes into the arguments; the type is not stored, since the adapter
        // has already chosen this fragment.
        bundle.putString("EXTRAPUSHMSG", pushMessage.getMessage());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.fragment_push_message, container, false);
        try {
            // requireArguments throws when no arguments were set. That failure, and any lookup or
            // cast failure, is caught below, and the layout is still returned without the text.
            final String message = requireArguments().getString("EXTRAPUSHMSG");
            ((TextView) rootView.findViewById(ViewIds.tv_show_push_messgae))
                    .setText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onPause() {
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
