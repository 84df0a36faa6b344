// Stand-in for a Play Games SDK call selector (the games service is not part of this project).
package games;

import android.content.Intent;

import services.TextResult;

import tasks.PlayerInfo;

/**
 * One call of the games service, picked by number: 3 gives the achievements screen's Intent, 5
 * the leaderboards screen's Intent, 6 turns a player into its display name.
 */
public final class GamesCall {

    public final int call;

    public GamesCall(final int call) {
        this.call = call;
    }

    /**
     * Runs the call on input (the games client for 3 and 5, a PlayerInfo for 6). The Intents are
     * plain ones that name the screen; nothing on the device answers them.
     */
    public final Object apply(final Object input) {
        switch (call) {
            case 3:
                return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
            case 5:
                return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
            default:
                return new TextResult(((PlayerInfo)input).displayName);
        }
    }
}
