package progress;

import android.content.Context;

import app.game.GameConfig;

/**
 * Progress kept in the "save" preferences: high scores ("highscore_<level>"), unlocked levels
 * ("level_unlocked_<level>"; level 0 is always open) and achievements reached on this device
 * ("achievement_<n>", n from 1 to 9).
 */
public final class Achievements {
    public static int getHighScore(Context context, int level) {
        return context.getSharedPreferences("save", Context.MODE_PRIVATE).getInt("highscore_" + level, 0);
    }

    public static boolean isLevelUnlocked(Context context, int level) {
        return level == 0 || context.getSharedPreferences("save", Context.MODE_PRIVATE).getBoolean("level_unlocked_" + level, false);
    }

    public static void unlockLevel(Context context, int level) {
        context.getSharedPreferences("save", Context.MODE_PRIVATE).edit().putBoolean("level_unlocked_" + level, true).commit();
    }

    public static boolean isAchievedLocally(Context context, int n) {
        return context.getSharedPreferences("save", Context.MODE_PRIVATE).getBoolean("achievement_" + n, false);
    }

    public static void setAchievedLocally(Context context, int n) {
        context.getSharedPreferences("save", Context.MODE_PRIVATE).edit().putBoolean("achievement_" + n, true).commit();
    }

    /** Records achievement n (1 to 9) and submits it to the games service. */
    public static void unlock(Context context, int n) {
        setAchievedLocally(context, n);
        GameConfig.unlockAchievement(GameConfig.achievementIds[n - 1]);
    }

    /** The results dialog's title text: the level, shown 1-based, and the score. */
    public static String formatResultTitle(int levelIndex, int score) {
        return "Level " + (levelIndex + 1) + ": " + score;
    }
}
