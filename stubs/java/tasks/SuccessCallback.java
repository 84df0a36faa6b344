// Stand-in for the Play Games SDK's success listener interface (the games service is not part of
// this project).
package tasks;

/**
 * Receives a successful task's result.
 */
public interface SuccessCallback {

    void onSuccess(Object result);
}
