package push.fragments;

import androidx.fragment.app.E_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.w_2;

import java.util.ArrayList;

public class MessagePagerAdapter extends E_2 {

    /**
     * Raw list; every element is cast to PushMessage, so any other type throws ClassCastException.
     */
    final ArrayList messages;

    public MessagePagerAdapter(w_2 fm, ArrayList messages) {
        super(fm);
        this.messages = messages;
    }

    @Override
    public int c() {
        return messages.size();
    }

    @Override
    public Fragment p(int position) {
        // Matched case-insensitively; a null type throws NullPointerException.
        if (((PushMessage) this.messages.get(position)).getType().equalsIgnoreCase("ALERT_MSG_ID")) {
            return StormBannerFragment.newInstance((PushMessage) messages.get(position));
        }
        return PushMessageFragment.newInstance((PushMessage) messages.get(position));
    }
}
