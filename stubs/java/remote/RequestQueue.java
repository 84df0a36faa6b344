// Stand-in for the Play Games SDK's achievement submission queue (the games service is not part
// of this project).
package remote;

public interface RequestQueue {

    void submit(AchievementRequest request);
}
