// Stand-in for the Play Games SDK's achievement submission (the games service is not part of this
// project).
package remote;

/**
 * One achievement to submit; the callers send kind 0, an unlock.
 */
public final class AchievementRequest {

    public final String id;
    public final int kind;

    public AchievementRequest(final String id, final int kind) {
        this.id = id;
        this.kind = kind;
    }
}
