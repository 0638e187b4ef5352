/*
 * Looks up a ticket's status, either from an application-wide cache or from a server request, and
 * reports the result through a ResultCallback. start stores the caller's StatusData and callback
 * and then runs loadStatus. loadStatus delivers a cached entry unless none exists, or the entry is
 * open and older than the configured cache time, in which case it posts a JSON request on a shared
 * Volley queue. handleTokenResponse parses the reply with Gson, caches successful results with a
 * fresh timestamp and calls onSuccess or onFailure. The static helpers map status strings to
 * display text, colour and a foreign-wire flag.
 */
package bradenor;

import com.google.android.gms.maps.model.Marker;
import app.res.ColorIds;
import res.StringIds;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.AppHttpStack;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorCheckStatus;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BradeNorTicketStatusManager {

  private final Context context;
  /**
   * Set only by start; every delivery path reads statusData and callback, so start must run before
   * any request completes.
   */
  private StatusData statusData;
  private ResultCallback callback;
  /**
   * Shared by all instances and created lazily in getRequestQueue.
   */
  private static RequestQueue requestQueue;

  public BradeNorTicketStatusManager(Context context) {
    this.context = context;
  }

  /**
   * Combines the ticket status from the cached or server result with the marker, code and cached
   * flag of the caller's StatusData.
   */
  private void notifySuccess(ResponseBradeNorCheckStatus result) {
    TicketStatusResult data = new TicketStatusResult();
    data.setTicketStatus(result.getResponseBradeNorCheckStatus().getTicketStatus());
    data.setStatus(this.statusData.getStatus());
    data.setCode(this.statusData.getStatusCode());
    data.setCached(this.statusData.isCached());
    this.callback.onSuccess(data);
  }

  // Uses the cached status unless it is missing, or open and older than the cache time
  private void loadStatus(String ticketId) {
    ResponseBradeNorCheckStatus result = null;
    HashMap<String, ResponseBradeNorCheckStatus> statusMap = ((FPLApplication) context.getApplicationContext()).getCheckStatusMap();
    // A null or empty id, a null map or no entry for the id all skip the cache and go straight to
    // the server.
    if (ticketId != null && !ticketId.equalsIgnoreCase("") && statusMap != null && statusMap.get(
        ticketId) != null) {
      result = statusMap.get(ticketId);

      if (result != null) {
        if ((result.getResponseBradeNorCheckStatus().getTicketStatus() != null) && (result.getResponseBradeNorCheckStatus().getTicketStatus().equalsIgnoreCase("STATUS_OPEN"))) {
          long CACHE_TIME = getCacheTimeMillis(context.getApplicationContext());
          // Example: a setting of "5" gives 300000 ms; an open entry stamped 400000 ms ago is
          // refetched, and one stamped 200000 ms ago is served from cache. With the 0 fallback, an
          // open entry is refetched once any time has passed.
          if ((System.currentTimeMillis() - result.getResponseBradeNorCheckStatus().getStatusTime()) > CACHE_TIME) {
            // The refetch reuses the oopNumber from the cached entry; a first fetch sends "".
            fetchStatusFromServer(ticketId, result.getResponseBradeNorCheckStatus().getOopNumber());
          } else {
            deliverCachedStatus(result);
          }
        } else {
          // A non-open or null ticket status is served from cache regardless of its age.
          deliverCachedStatus(result);
        }
      }
    } else {
      fetchStatusFromServer(ticketId, "");
    }
  }

  private void deliverCachedStatus(ResponseBradeNorCheckStatus result) {
    notifySuccess(result);
  }

  public static boolean isFeatureEnabled(Context context) {
    return ((FPLApplication) context.getApplicationContext()).isWiredownticketstatus();
  }

  // Cache time is configured in minutes; returns 0 when unset or invalid
  private static long getCacheTimeMillis(Context context) {
    long millis = 0;
    String cacheTime = ((FPLApplication) context.getApplicationContext()).getWiredownticketstatus_cache_time();

    // The setting must be non-null, because isEmpty runs outside the try.
    if (cacheTime.isEmpty()) {
      millis = Long.parseLong(String.valueOf(millis));
      return millis;
    }
    long cacheTimeInLong = 0;
    try {
      // Integer.parseInt rejects non-numeric text and values outside int range, which fall to the
      // catch and give 0. A negative value such as "-5" yields -300000, so every open entry counts
      // as stale.
      cacheTimeInLong = Long.parseLong(String.valueOf(Integer.parseInt(cacheTime)));
      millis = Long.parseLong(String.valueOf(cacheTimeInLong * 60000l));
    } catch (Exception e) {
      millis = Long.parseLong(String.valueOf(millis));
    }

    return millis;
  }

  private void fetchStatusFromServer(String ticketId, String oopNumber) {

    // Request body: {"reportId": ticketId, "oopNumber": oopNumber}.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("reportId", ticketId);
    jsonObject.addProperty("oopNumber", oopNumber);

    String bradenorJwsJsonObject = jsonObject.toString();

    Map<String, String> headers = new HashMap<>();
    headers.put("x-jwt-token", AppWidePreferences.getBradenorJwsToken(
        context));
    headers.put("x-api-key", ServiceUrls.getConfiguredStringTwo());
    // The headers and body are captured by the anonymous request below and sent unchanged on each
    // attempt.
    final Map<String, String> finalHeaders = headers;
    AppUtil.logRequest(ServiceUrls.resolveEndpointUrl(
        43), finalHeaders, bradenorJwsJsonObject);

    String url = ServiceUrls.resolveEndpointUrl(43);
    StringRequest response = new StringRequest(
        2, url,
        response1 -> handleTokenResponse(ticketId, response1),
        error -> handleTokenError(error)) {

      @Override
      public String getBodyContentType() {
        return "application/json";
      }

      @Override
      public Map<String, String> getHeaders() {
        return finalHeaders;
      }

      @Override
      public byte[] getBody() {
        return bradenorJwsJsonObject.getBytes(StandardCharsets.UTF_8);
      }
    };
    // The timeout is per attempt in milliseconds; retry count and backoff use Volley's defaults.
    int socketTimeout = 94000;
    DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    response.setRetryPolicy(policy);
    getRequestQueue(context).add(response);
  }

  /**
   * The queue is built from the application context because it lives in a static field and
   * outlives any one caller. synchronized keeps concurrent first calls from creating two queues.
   */
  private static synchronized RequestQueue getRequestQueue(Context context) {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new AppHttpStack(null, null));
    }
    return requestQueue;
  }

  /**
   * status must be non-null. A preference text overrides the resource default for each known
   * status, and unknown statuses give "".
   */
  public static String getStatusText(String status, Context context) {
    String statusText = "";
    if (status.equalsIgnoreCase("STATUS_CLOSE")) {
      statusText = AppUtil.getPrefText(context, "wiredownticketstatus_close",
          context.getResources().getString(StringIds.BRADENOR_STATUS_CLOSE_txt));
    } else if (status.equalsIgnoreCase("STATUS_OPEN")) {
      statusText = AppUtil.getPrefText(context, "wiredownticketstatus_open",
          context.getResources().getString(StringIds.BRADENOR_STATUS_OPEN_txt));
    } else if (status.equalsIgnoreCase("STATUS_NOT_FPL_WIRE")) {
      statusText = AppUtil.getPrefText(context, "wiredownticketstatus_notfplwire",
          context.getResources().getString(StringIds.BRADENOR_STATUS_FOREIGN_WIRE_txt));
    }
    return statusText;
  }

  /**
   * Closed and not-FPL-wire statuses share one colour; unknown statuses keep the default colour.
   * status must be non-null.
   */
  public static int getStatusColor(String status, Context context) {
    int statusColor = context.getResources().getColor(ColorIds.ColorStatusDefault);
    if (status.equalsIgnoreCase("STATUS_CLOSE")) {
      statusColor = context.getResources().getColor(ColorIds.ColorCancelled);
    } else if (status.equalsIgnoreCase("STATUS_OPEN")) {
      statusColor = context.getResources().getColor(ColorIds.ColorAcceptText);
    } else if (status.equalsIgnoreCase("STATUS_NOT_FPL_WIRE")) {
      statusColor = context.getResources().getColor(ColorIds.ColorCancelled);
    }
    return statusColor;
  }

  /**
   * Only STATUS_NOT_FPL_WIRE gives true; null, empty and any other value give false.
   */
  public static boolean isForeignWire(String status) {
    if (status != null && !status.equalsIgnoreCase("")) {
      if (status.equalsIgnoreCase("STATUS_CLOSE")) {
        return false;
      } else if (status.equalsIgnoreCase("STATUS_OPEN")) {
        return false;
      } else if (status.equalsIgnoreCase("STATUS_NOT_FPL_WIRE")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Stamps the result with the current time, which loadStatus later measures its age against, and
   * replaces any earlier entry for the same id. The result object itself is modified.
   */
  private void cacheStatus(String ticketId, ResponseBradeNorCheckStatus result) {
    HashMap<String, ResponseBradeNorCheckStatus> statusMap = ((FPLApplication) context.getApplicationContext()).getCheckStatusMap();
    if (ticketId != null && statusMap != null && result != null) {
      result.getResponseBradeNorCheckStatus().setStatusTime(System.currentTimeMillis());
      statusMap.put(ticketId, result);
    }
  }

  /**
   * Only TKT_STATUS_EXCEPTION_MSG gets its own preference-backed text; null, empty and every other
   * message map to the generic server error.
   */
  public static String getErrorMessage(String errorMessage, Context context) {
    if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
      if (errorMessage.equalsIgnoreCase("TKT_STATUS_EXCEPTION_MSG")) {
        return AppUtil.getPrefText(context, "wiredownticketstatus_exception_msg",
            context.getResources().getString(StringIds.BRADENOR_STATUS_EXCEPTION_MSG));
      } else {
        return AppUtil.getServerErrorMessage(context);
      }
    } else {
      return AppUtil.getServerErrorMessage(context);
    }
  }

  /**
   * The first argument must be a StatusData and the second must implement ResultCallback, or the
   * casts throw ClassCastException before any lookup.
   */
  public void start(Object status, Context callback) {
    this.statusData = (StatusData) status;
    this.callback = (ResultCallback) callback;
    loadStatus(statusData.getId());
  }

  /**
   * Caller-supplied values (marker, ticket id, code, cached flag); every TicketStatusResult copies
   * the marker, code and cached flag.
   */
  public static class StatusData {
    Marker status;
    String id;
    int statusCode;
    boolean cached = false;
    int errorCode;

    public Marker getStatus() {
      return status;
    }

    public int getStatusCode() {
      return statusCode;
    }

    public String getId() {
      return id;
    }

    public boolean isCached() {
      return cached;
    }

    public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
    }

    public void setStatus(Marker status) {
      this.status = status;
    }

    public void setCached(boolean cached) {
      this.cached = cached;
    }

    public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
    }

    public void setId(String id) {
      this.id = id;
    }
  }

  /**
   * Passed to the callback. On success errorMessage stays null; on failure ticketStatus stays
   * null.
   */
  public static class TicketStatusResult {
    Marker status;
    int code;
    String errorMessage;
    String ticketStatus;
    boolean cached = false;

    public String getErrorMessage() {
      return errorMessage;
    }

    public Marker getStatus() {
      return status;
    }

    public int getCode() {
      return code;
    }

    public String getTicketStatus() {
      return ticketStatus;
    }

    public boolean isCached() {
      return cached;
    }

    public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
    }

    public void setStatus(Marker status) {
      this.status = status;
    }

    public void setCached(boolean cached) {
      this.cached = cached;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public void setTicketStatus(String ticketStatus) {
      this.ticketStatus = ticketStatus;
    }

  }

  /**
   * A response handled without exception ends in exactly one callback: onFailure for an
   * unparseable (null) result or a non-empty server error, otherwise it is cached and sent to
   * onSuccess. The delivered flag lets the catch report a failure only if no callback has run yet.
   * A callback that throws therefore does not trigger a second one.
   */
  private void handleTokenResponse(String ticketId, String response) {
    boolean delivered = false;
    try {

      AppUtil.logServiceResponse(response);
      Gson gson = new Gson();
      ResponseBradeNorCheckStatus result = gson.fromJson(
          response,
          ResponseBradeNorCheckStatus.class);
      TicketStatusResult data;
      if (result == null) {
        data = new TicketStatusResult();
        data.setStatus(this.statusData.getStatus());
        data.setErrorMessage("STATUS_ERROR_NWT");
        data.setCode(this.statusData.getStatusCode());
        data.setCached(this.statusData.isCached());
        delivered = true;
        this.callback.onFailure(data);
      } else if (result.getResponseBradeNorCheckStatus().getErrorMsg() != null && !result.getResponseBradeNorCheckStatus().getErrorMsg().equalsIgnoreCase(
          "")) {
        data = new TicketStatusResult();
        data.setErrorMessage(result.getResponseBradeNorCheckStatus().getErrorMsg());
        data.setStatus(this.statusData.getStatus());
        data.setCode(this.statusData.getStatusCode());
        data.setCached(this.statusData.isCached());
        delivered = true;
        this.callback.onFailure(data);
      } else {
        cacheStatus(ticketId, result);
        delivered = true;
        notifySuccess(result);
      }
      // Logged after any branch, including the two failure branches, as long as nothing before it
      // threw.
      AnswerWrapper.CustomEvent("JWS_TOKEN_SUCCESS");
    } catch (Exception ignore) {
      if (!delivered) {
        TicketStatusResult data = new TicketStatusResult();
        data.setStatus(this.statusData.getStatus());
        data.setErrorMessage("STATUS_ERROR_NWT");
        data.setCode(this.statusData.getStatusCode());
        data.setCached(this.statusData.isCached());
        this.callback.onFailure(data);
      }
    }
  }

  /**
   * Reports a transport failure with the same STATUS_ERROR_NWT marker used for unparseable
   * replies. It then logs the error body and HTTP status code.
   */
  private void handleTokenError(VolleyError error) {
    TicketStatusResult data = new TicketStatusResult();
    data.setStatus(this.statusData.getStatus());
    data.setErrorMessage("STATUS_ERROR_NWT");
    data.setCode(this.statusData.getStatusCode());
    data.setCached(this.statusData.isCached());
    this.callback.onFailure(data);
    AnswerWrapper.CustomEvent(
        "JWS_TOKEN_FAILED",
        "token-errormessage",
        AppUtil.getVolleyErrorBody(error),
        "token-errorcode",
        AppUtil.getVolleyStatusCode(error));

  }

  /**
   * At runtime both methods receive a TicketStatusResult.
   */
  public interface ResultCallback {
    void onSuccess(Object status);

    void onFailure(Object status);
  }
}
