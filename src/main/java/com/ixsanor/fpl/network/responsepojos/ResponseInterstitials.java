package com.ixsanor.fpl.network.responsepojos;

/**
 * The interstitial offer for an account: its type ("budget_bill" or "fragment") and the page url
 * of a "fragment" offer.
 */
public class ResponseInterstitials {

    /**
     * The offer type.
     */
    private String type;

    /**
     * The page of a "fragment" offer.
     */
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
