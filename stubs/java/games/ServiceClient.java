// Stand-in for the Play Games SDK's achievements and leaderboards client (the games service is not
// part of this project): it keeps what it is sent in SdkRegistry. Achievements may arrive from the
// game thread, so the collections are used under their own locks.
package games;

import achievement.AchievementEntry;
import achievement.AchievementList;

import com.google.android.gms.common.data.DataHolder;

import gameservices.GamesClient;
import gameservices.SdkRegistry;

import remote.AchievementRequest;
import remote.RequestQueue;

import tasks.TaskResult;

public final class ServiceClient implements RequestQueue {

    public final GamesClient client;

    public ServiceClient(final GamesClient client) {
        this.client = client;
    }

    /** Adds the score to SdkRegistry.scores. */
    public final void execute(final ScoreRequest request) {
        synchronized (SdkRegistry.scores) {
            SdkRegistry.scores.add(request);
        }
    }

    /**
     * The task holds a LoadedData whose AchievementList has one entry, in state 0 (unlocked), for
     * each achievement in SdkRegistry.achievements.
     */
    public final TaskResult execute(final StatusRequest request) {
        final Object[] rows;
        synchronized (SdkRegistry.achievements) {
            rows = new Object[SdkRegistry.achievements.size()];
            int i = 0;
            for (final String id : SdkRegistry.achievements) {
                rows[i++] = new AchievementEntry(id, 0);
            }
        }
        return new TaskResult(new LoadedData(new AchievementList(new DataHolder(rows))));
    }

    /** Unlocks the achievement: adds its id to SdkRegistry.achievements. */
    @Override
    public final void submit(final AchievementRequest request) {
        synchronized (SdkRegistry.achievements) {
            SdkRegistry.achievements.add(request.id);
        }
    }
}
