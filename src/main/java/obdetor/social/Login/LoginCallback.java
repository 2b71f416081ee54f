/*
 * Receives a login's outcome: a string result map, a numbered error, or a cancellation.
 */
package obdetor.social.Login;

import java.util.Map;

public interface LoginCallback {
    public void onSuccess(Map<String, String> result);
    public void onError(int errorCode, String errorMessage);
    public void onCancel();
}
