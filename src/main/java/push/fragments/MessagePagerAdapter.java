/*
 * Pager adapter that turns a list of push messages into one page each, choosing the fragment class
 * by message type.
 */
package push.fragments;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is held by reference, not copied. Each element is cast to PushMessage when
     * its page is built, so any other element type throws ClassCastException at that point.
     */
    final ArrayList messages;

    public MessagePagerAdapter(FragmentManager fm, ArrayList messages) {
        super(fm);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The type is compared ignoring case, so "alert_msg_id" also selects the storm banner;
        // every other type gets the plain message page.
        if (((PushMessage) this.messages.get(position)).getType().equalsIgnoreCase("ALERT_MSG_ID")) {
            return StormBannerFragment.newInstance((PushMessage) messages.get(position));
        }
        return PushMessageFragment.newInstance((PushMessage) messages.get(position));
    }
}
