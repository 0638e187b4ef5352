/*
 * Clickable replacement for a URLSpan in the fragment's HTML text. It keeps the original span and
 * its fragment, and on tap opens the span's URL through AppUtil.openLinkWithCid, ignoring any
 * failure.
 */
package app.dashboard;

import android.text.style.URLSpan;
import android.view.View;

import com.ixsanor.fpl.utilities.AppUtil;

class UsageLinkSpan extends EnergyUsageFragment.StyledLinkSpan
{

    final URLSpan span;
    final EnergyUsageFragment fragment;


    UsageLinkSpan(EnergyUsageFragment fragment,URLSpan span) {
        fragment.super();
        this.fragment=fragment;
        this.span = span;
    }

    @Override
    public void onClick(View widget)
    {
        try
        {
            AppUtil.openLinkWithCid(fragment.getContext() ,"Example Power",span.getURL(),false);
        }
        catch (Exception ignore)
        {

        }
    }
}
