/*
 * Receives request outcomes, each tagged with the caller-supplied callback key.
 */
package app.reports;

public interface ResultCallback {
     void onSuccess(String callbackKey, Object result);

     void onError(String callbackKey, int statusCode);

     void onFailure(String callbackKey);
}
