// Stand-in for the Play Games SDK's player (the games service is not part of this project).
package tasks;

/**
 * A games service player.
 */
public final class PlayerInfo {

    public final String displayName;

    public PlayerInfo(final String displayName) {
        this.displayName = displayName;
    }
}
