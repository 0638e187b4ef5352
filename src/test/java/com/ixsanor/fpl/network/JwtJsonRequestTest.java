/*
 * Checks what JwtJsonRequest.parseNetworkResponse leaves in AppWidePreferences after a login
 * reply. It expects the four tokens from the response headers, the user from the JWT's sub claim,
 * and the territory list. Each test builds a JWT from chosen claims and feeds it in a 200 reply
 * with an empty JSON body. It then reads the stored values back.
 */
package com.ixsanor.fpl.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a login answer leaves behind: the tokens of its headers and the JWT's territories. */
@RunWith(RobolectricTestRunner.class)
public class JwtJsonRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String jwt(String claims) {
        // JWT segments are URL-safe Base64 without padding or line breaks, so the encoded header
        // and claims take the same form as in a real token.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The third segment is fixed text; only the first two segments carry data the assertions
        // depend on.
        return Base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags)
                + "." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".c2ln";
    }

    private void parseLoginAnswer(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("jwttoken", token);
        headers.put("mobiletoken", "ltpa-1");
        headers.put("refreshtoken", "refresh-1");
        headers.put("accesstoken", "access-1");
        // The listeners are empty because parseNetworkResponse is called directly and no request
        // queue ever delivers a result.
        JwtJsonRequest<ResponseLoginData> request = new JwtJsonRequest<>("http://127.0.0.1/login", ResponseLoginData.class,
                Request.Method.POST, new HashMap<>(), response -> { }, error -> { }, true, context, false, "{}");
        // The assertions run right after this call, so every checked value must be stored by the
        // parse step itself.
        request.parseNetworkResponse(new NetworkResponse(200, "{}".getBytes(StandardCharsets.UTF_8), headers, false));
    }

    @Test
    public void storesTheTokensAndTerritoriesOfALoginAnswer() {
        // custom:territories holds a JSON array encoded as a string. After Java and JSON
        // unescaping, the claim's value is the text ["FL02"], which must end up stored as a
        // one-item list.
        String token = jwt("{\"sub\":\"u-1\",\"cognito:username\":\"gulf.breeze\",\"custom:territories\":\"[\\\"FL02\\\"]\"}");
        parseLoginAnswer(token);
        assertEquals(token, AppWidePreferences.getJwtToken(context));
        assertEquals("ltpa-1", AppWidePreferences.getLtpaToken(context));
        assertEquals("refresh-1", AppWidePreferences.getRefreshToken(context));
        assertEquals("access-1", AppWidePreferences.getAccessToken(context));
        assertEquals("u-1", AppWidePreferences.getLastAuthUser(context));
        assertEquals(Arrays.asList("FL02"), AppWidePreferences.getTerritoryList(context));
    }

    @Test
    public void aTokenWithoutTerritoriesStoresBothTerritories() {
        // Without a custom:territories claim the stored list must fall back to FL01 and FL02, in
        // that order.
        parseLoginAnswer(jwt("{\"sub\":\"u-2\"}"));
        assertEquals(Arrays.asList("FL01", "FL02"), AppWidePreferences.getTerritoryList(context));
    }
}
