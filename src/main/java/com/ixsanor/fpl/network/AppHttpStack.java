/*
 * Executes Volley requests over HttpURLConnection, passing each URL through a rewriter that
 * defaults to ServiceUrls.toBackendUrl when none is given. executeRequest is the single entry
 * point. A DELETE with a non-null body goes to executeDeleteWithBody, and every other request goes
 * to HurlStack. Both results are then rebuilt with lower-cased header names. The rewriter and
 * socket factory are handed to HurlStack and also kept here, because the DELETE path opens its own
 * connection and has to apply them itself.
 */
package com.ixsanor.fpl.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The app's HTTP stack for Volley. Without a rewriter of its own, every URL goes through
 * ServiceUrls.toBackendUrl, so a stand-in backend set there receives all service calls. A DELETE
 * carries its body (HurlStack sends none), and response header names are handed on in lower case
 * (as HTTP/2 sends them), since the requests look up token headers such as "jwttoken" by their
 * lower-case names.
 */
public class AppHttpStack extends HurlStack {

    /**
     * Rewrites each URL before it is opened.
     */
    private final UrlRewriter urlRewriter;

    /**
     * Socket factory for https connections, or null for the platform's.
     */
    private final SSLSocketFactory sslSocketFactory;

    /**
     * The same fallback rewriter goes to super and to the field, so both request paths rewrite
     * URLs the same way; a null socket factory is passed through unchanged.
     */
    public AppHttpStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter != null ? urlRewriter : ServiceUrls::toBackendUrl, sslSocketFactory);
        this.urlRewriter = urlRewriter != null ? urlRewriter : ServiceUrls::toBackendUrl;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // getBody is checked because Volley returns null for a request without a body, and such a
        // DELETE can take HurlStack's normal path.
        HttpResponse response = request.getMethod() == Request.Method.DELETE && request.getBody() != null
                ? executeDeleteWithBody(request, additionalHeaders) : super.executeRequest(request, additionalHeaders);
        // Only names are lower-cased, and values keep their case, so "JwtToken: abc" is passed on
        // as "jwttoken: abc".
        List<Header> headers = new ArrayList<>();
        for (Header header : response.getHeaders()) {
            headers.add(new Header(header.getName().toLowerCase(Locale.US), header.getValue()));
        }
        // When HurlStack returned no content stream, the two-argument constructor is used, so no
        // length or stream is invented.
        return response.getContent() == null ? new HttpResponse(response.getStatusCode(), headers)
                : new HttpResponse(response.getStatusCode(), headers, response.getContentLength(), response.getContent());
    }

    /**
     * Follows HurlStack's request steps but also writes the body. Headers are applied before the
     * method is set, and any failure before the response is built disconnects the connection.
     */
    private HttpResponse executeDeleteWithBody(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpURLConnection connection = createConnection(new URL(urlRewriter.rewriteUrl(request.getUrl())));
        if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        // additionalHeaders are put second, so they replace request headers that have exactly the
        // same key.
        Map<String, String> requestHeaders = new HashMap<>(request.getHeaders());
        requestHeaders.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestMethod("DELETE");
        connection.setDoOutput(true);
        // Set after the header loop, so it overrides a Content-Type given in either header map.
        connection.setRequestProperty("Content-Type", request.getBodyContentType());
        boolean keepConnection = false;
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody());
            }
            int statusCode = connection.getResponseCode();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key, so skipping null
                // keys keeps only real headers; a header with several values becomes several
                // Header entries.
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            HttpResponse response = new HttpResponse(statusCode, headers, connection.getContentLength(),
                    createInputStream(request, connection));
            // On success the connection stays open because the returned stream reads from it. An
            // exception anywhere above leaves the flag false, and the finally block disconnects.
            keepConnection = true;
            return response;
        } finally {
            if (!keepConnection) {
                connection.disconnect();
            }
        }
    }
}
