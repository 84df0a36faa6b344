// Stand-in for the Play Games SDK's loaded-data answer (the games service is not part of this
// project).
package games;

/**
 * What a load request answers; for the status request, an achievement.AchievementList.
 */
public final class LoadedData {

    public final Object result;

    public LoadedData(final Object result) {
        this.result = result;
    }
}
