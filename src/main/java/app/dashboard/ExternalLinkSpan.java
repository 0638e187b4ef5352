/*
 * Clickable span that takes the place of each URLSpan in the usage note, opens the stored URL
 * through AppUtil.openLinkWithCid, and keeps StyledClickableSpan's bold, non-underlined look.
 */
package app.dashboard;

import android.text.style.URLSpan;
import android.view.View;

import com.ixsanor.fpl.utilities.AppUtil;

class ExternalLinkSpan extends CurrentUsageFragment.StyledClickableSpan
{

    final URLSpan urlSpan;
    final CurrentUsageFragment fragment;

    ExternalLinkSpan(CurrentUsageFragment fragment, URLSpan urlSpan)
    {
        // The parent is an inner class, so its constructor needs the enclosing fragment.
        fragment.super();
        this.fragment = fragment;
        this.urlSpan = urlSpan;
    }

    /**
     * Opens the URL of the link.
     */
    @Override
    public void onClick (View widget)
    {
        try{
            AppUtil.openLinkWithCid(fragment.getContext(), "Acme Power", urlSpan.getURL(), false);
        }
        catch (Exception e){
            //nothing
        }
    }
}
