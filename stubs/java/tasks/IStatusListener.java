// Stand-in for the Play Games SDK's completion listener interface (the games service is not part
// of this project).
package tasks;

/**
 * Receives a completed task, successful or not.
 */
public interface IStatusListener {

    void onComplete(TaskResult task);
}
