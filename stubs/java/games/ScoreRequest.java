// Stand-in for the Play Games SDK's score submission (the games service is not part of this
// project).
package games;

/**
 * One score for one leaderboard.
 */
public final class ScoreRequest {

    public final String leaderboardId;
    public final long score;

    public ScoreRequest(final String leaderboardId, final long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }
}
