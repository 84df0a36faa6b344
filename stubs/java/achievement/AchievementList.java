// Stand-in for the Play Games SDK's achievement buffer (the games service is not part of this
// project).
package achievement;

import com.google.android.gms.common.data.DataHolder;

/**
 * The player's achievements, one AchievementEntry a row of dataHolder.
 */
public final class AchievementList {

    public final DataHolder dataHolder;

    public AchievementList(final DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    public final int getCount() {
        return dataHolder.rows.length;
    }

    public final Object get(final int position) {
        return dataHolder.rows[position];
    }
}
