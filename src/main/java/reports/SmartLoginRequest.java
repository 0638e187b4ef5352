package reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.SmartLoginCallback;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

/**
 * Signs the user in with user ID and password before the account login. The reply's tokens and
 * territories are stored by JwtJsonRequest; its "data" block is kept as the region account info.
 */
public class SmartLoginRequest {
    private final Context context;
    private final SmartLoginCallback callback;

    /**
     * isRegionSwitched is accepted from the login screen; the sign-in is the same either way.
     */
    public SmartLoginRequest(Context context, SmartLoginCallback callback, boolean isRegionSwitched) {
        this.context = context;
        this.callback = callback;
    }

    public void smartLogin(String userName, String password, String migrationToggle) {
        String url = String.format(ServiceUrls.getLoginMigrationUrl(), migrationToggle);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("username", userName);
        body.addProperty("password", password);

        JwtJsonRequest request = new JwtJsonRequest(url, JsonObject.class, Request.Method.POST, headers,
                response -> {
                    JsonObject reply = (JsonObject) response;
                    AppWidePreferences.setTerritorySelectionStatus(context,
                            reply != null && reply.has("data") ? reply.get("data").toString() : "");
                    AppUtil.logLoginMigrationSuccess();
                    callback.smartLoginSuccess();
                },
                callback::smartLoginFailed, true, context, false, body.toString());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        request.setShouldCache(false);
        ServiceRequestHelper.execute(context, request, "LOGIN", url);
    }
}
