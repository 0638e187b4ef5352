package com.ixsanor.fpl.network;

import com.android.volley.toolbox.HurlStack;
import com.ixsanor.fpl.utilities.ServiceUrls;

import javax.net.ssl.SSLSocketFactory;

/**
 * The app's HTTP stack for Volley. Without a rewriter of its own, every URL goes through
 * ServiceUrls.toBackendUrl, so a stand-in backend set there receives all service calls.
 */
public class AppHttpStack extends HurlStack {

    public AppHttpStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter != null ? urlRewriter : ServiceUrls::toBackendUrl, sslSocketFactory);
    }
}
