// Stand-in for the Play Games SDK's achievement record (the games service is not part of this
// project).
package achievement;

/**
 * One achievement of the player; state 0 is unlocked.
 */
public final class AchievementEntry {

    public final String id;
    public final int state;

    public AchievementEntry(final String id, final int state) {
        this.id = id;
        this.state = state;
    }

    public final String getId() {
        return id;
    }

    public final int getState() {
        return state;
    }
}
