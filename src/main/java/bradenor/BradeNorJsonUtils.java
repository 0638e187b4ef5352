/*
 * Digs values out of nested JSON response text and builds a one-entry placeholder object. Most
 * methods return a fallback ("" or null) on any parsing failure instead of throwing.
 * getPageDataString wraps getPageData and turns a missing result into an empty string.
 */
package bradenor;

import res.StringIds;

import android.content.Context;

import com.ixsanor.fpl.utilities.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BradeNorJsonUtils {

    /**
     * Always returns an object; if put fails, the error is logged and the empty object is
     * returned.
     */
    public static JSONObject createPlaceholderJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeholderKey", "placeholderValue");
        } catch (JSONException e) {
            AppLog.logError("Error in creating dummy JSON object", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Reads worsAdditionalInfo.pageData.pageId. Any failure, such as bad JSON, a missing level or
     * a non-string id, returns "" silently.
     */
    public static String parsePageId(String content) {
        String pageId = "";
        try {
            JSONObject json = new JSONObject(content);
            JSONObject dataJson = json.getJSONObject("worsAdditionalInfo");
            dataJson = dataJson.getJSONObject("pageData");
            pageId = dataJson.getString("pageId");

        } catch (Exception e) {

        }
        return pageId;
    }

    public static JSONObject getPageData(String json_text, Context context) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json_text);
            // The response key is read twice, so the page data must sit two levels deep under that
            // same key before the page-data key.
            jsonObject = jsonObject.getJSONObject(context.getResources().getString(StringIds.RESPONSE_KEY));
            jsonObject = jsonObject.getJSONObject(context.getResources().getString(StringIds.RESPONSE_KEY));
            jsonObject = jsonObject.getJSONObject(context.getResources().getString(StringIds.PAGE_DATA_KEY));
        } catch (Exception e) {
            AppLog.logException(e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Returns "" whenever getPageData returns null, so callers cannot tell bad input from absent
     * data.
     */
    public static String getPageDataString(String json_text, Context context) {

        JSONObject jsonObject = getPageData(json_text, context);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }
}
