// Stand-in for the Google Play services task completion source (not part of this project).
package tasks;

/**
 * Receives the result of a service call.
 */
public final class ResultHolder {

    public Object result;

    public final void setResult(final Object result) {
        this.result = result;
    }
}
