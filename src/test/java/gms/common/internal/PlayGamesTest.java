/*
 * Robolectric tests that open the real menu and game activities and check what reaches
 * SdkRegistry, GameConfig and the shared preferences. SdkRegistry's recorded achievements, scores
 * and player, and GameConfig.signedIn, are static state, so setUp clears them before every test.
 * The menu and game helpers build an activity and then drain the main looper, so the activity's
 * posted work has run before any assertion. The sync helper feeds a made-up server achievement
 * list to ServicesCallbackHandler directly, and the last test uses it to check how the stored
 * level and local unlocks are merged.
 */
package gms.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import achievement.AchievementEntry;
import achievement.AchievementList;
import app.game.GameConfig;
import app.game.GameEngine;
import com.android.vending.licensing.NotLicensedService;
import com.google.android.gms.common.data.DataHolder;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.solnolio.backflipmadness.BackflipMadnessApplication;
import com.solnolio.backflipmadness.GameActivity;
import com.solnolio.backflipmadness.MainMenuActivity;
import com.solnolio.backflipmadness.R;
import games.LoadedData;
import gameservices.SdkRegistry;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import progress.Achievements;

/**
 * Play Games and Scoreloop as the game uses them: sign-in and achievement sync at the menu's start,
 * the achievements and leaderboards screens, the player's name on the game screen, the score and
 * unlocks at a level's end, and Scoreloop over the application's life.
 */
@RunWith(RobolectricTestRunner.class)
public final class PlayGamesTest {

    public Application app;

    /**
     * Clearing the static registry and sign-in flag first keeps one test's submissions and sign-in
     * from passing into the next.
     */
    @Before
    public void setUp() {
        SdkRegistry.reset();
        GameConfig.signedIn = false;
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 1000 ms duration with no preparation delay, so
        // ShadowMediaPlayer can prepare any sound the activities load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Binding to the Play Store licensing component yields NotLicensedService, which answers
        // every licence check as not licensed.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", NotLicensedService.class.getName()), new NotLicensedService());
    }

    /**
     * Runs every task queued on the main looper, including ones queued while it runs.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ActivityController<MainMenuActivity> menu() {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted.
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        idle();
        return menu;
    }

    public ActivityController<GameActivity> game(int level, int difficulty) {
        // The game screen reads the level and its difficulty from these two extras.
        Intent intent = new Intent(app, GameActivity.class).putExtra("level", level).putExtra("difficulty", difficulty);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        return game;
    }

    @Test
    public void startSignsInAndSyncsAchievements() {
        // With stored level 3 and local achievement 2, the sync is expected to submit levels[0..2]
        // and then achievementIds[1]. Local number n pairs with achievementIds[n - 1].
        app.getSharedPreferences("player_level", 0).edit().putInt("level", 3).commit();
        Achievements.setAchievedLocally(app, 2);
        ActivityController<MainMenuActivity> menu = menu();
        MainMenuActivity activity = menu.get();
        assertTrue(GameConfig.signedIn);
        assertTrue(activity.findViewById(R.id.button_achievements).isEnabled());
        assertTrue(activity.findViewById(R.id.button_leaderboards).isEnabled());
        String[] levels = GameConfig.levelAchievementIds;
        // List.copyOf keeps the registry's order, so the submission order is checked as well as
        // the set.
        assertEquals(List.of(levels[0], levels[1], levels[2], GameConfig.achievementIds[1]), List.copyOf(SdkRegistry.achievements));
        menu.destroy();
    }

    @Test
    public void achievementsAndLeaderboardsOpenTheirScreens() {
        ActivityController<MainMenuActivity> menu = menu();
        MainMenuActivity activity = menu.get();
        activity.findViewById(R.id.button_achievements).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
        // Each screen is started for a result with its own request code: 9003 for achievements and
        // 9004 for leaderboards.
        assertEquals(9003, started.requestCode);
        activity.findViewById(R.id.button_leaderboards).performClick();
        idle();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started.intent.getAction());
        assertEquals(9004, started.requestCode);
        menu.destroy();
    }

    @Test
    public void gameScreenShowsThePlayersName() {
        ActivityController<MainMenuActivity> menu = menu();
        // The menu opens first, so its sign-in has run before the game screen reads the player.
        ActivityController<GameActivity> game = game(1, 0);
        TextView name = game.get().findViewById(R.id.player_name);
        assertEquals(SdkRegistry.player.displayName, name.getText().toString());
        // This rules out the unknown_player placeholder being shown in place of a real name.
        assertFalse(name.getText().toString().equals(app.getString(R.string.unknown_player)));
        game.destroy();
        menu.destroy();
    }

    @Test
    public void levelEndSubmitsScoreAndUnlock() {
        ActivityController<MainMenuActivity> menu = menu();
        // Level 2 at difficulty 1; the checks below expect a level 3 unlock and leaderboard
        // GAME_SERVICE_IDS[1].
        ActivityController<GameActivity> game = game(2, 1);
        GameActivity activity = game.get();
        // Held lock: the game thread cannot step the engine between these lines.
        synchronized (activity.lock) {
            GameEngine engine = activity.game;
            engine.finished = true;
            engine.score = 1200;
            engine.attempts = 3;
            // The message is handled directly instead of sent, so it runs at once, inside the
            // lock, on the engine state set just above.
            activity.messageHandler.handleMessage(Message.obtain(activity.messageHandler, 20));
        }
        idle();
        assertEquals(1, SdkRegistry.scores.size());
        assertEquals(GameActivity.GAME_SERVICE_IDS[1], SdkRegistry.scores.get(0).leaderboardId);
        // The submitted value is 2700, not the 1200 set as the engine's score.
        assertEquals(2700, SdkRegistry.scores.get(0).score);
        assertTrue(SdkRegistry.achievements.contains(GameConfig.unlockAchievementIds[2]));
        assertTrue(Achievements.isLevelUnlocked(app, 3));
        game.destroy();
        menu.destroy();
    }

    @Test
    public void applicationRunsScoreloopUntilTerminate() {
        // The cast works because Robolectric creates the application class named in the manifest.
        BackflipMadnessApplication application = (BackflipMadnessApplication) app;
        ScoreloopManagerSingleton manager = ScoreloopManagerSingleton.get();
        // By this point the application has already set itself as both Scoreloop's context and its
        // observer.
        assertSame(application, manager.context);
        assertSame(application, manager.observer);
        assertTrue(manager.observer.onCanStartGamePlay());
        application.onTerminate();
        // After onTerminate the singleton is expected to be gone, so get() returns null.
        assertNull(ScoreloopManagerSingleton.get());
    }

    /** Runs the achievement sync (type 7) on a server list of (id, state) pairs. */
    public static void sync(Activity activity, Object... idsAndStates) {
        // Integer division drops an odd trailing argument; three arguments give one row. Ids must
        // be Strings and states Integers, or the casts throw.
        Object[] rows = new Object[idsAndStates.length / 2];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new AchievementEntry((String) idsAndStates[2 * i], (Integer) idsAndStates[2 * i + 1]);
        }
        DataHolder holder = new DataHolder(rows);
        new ServicesCallbackHandler(7, activity).onSuccess(new LoadedData(new AchievementList(holder)));
        // The sync's buffer is closed once both of its loops are through.
        assertTrue(holder.closed);
    }

    @Test
    public void syncKeepsLevelRisingCappedAndMergesServerUnlocks() {
        ActivityController<MainMenuActivity> menu = menu();
        MainMenuActivity activity = menu.get();
        String[] levels = GameConfig.levelAchievementIds;
        String[] ids = GameConfig.achievementIds;
        // A stored level above 5 is saved as 5.
        app.getSharedPreferences("player_level", 0).edit().putInt("level", 7).commit();
        // Even with an empty server list, the stored 7 is cut to 5 and the top level achievement,
        // levels[4], is submitted.
        sync(activity);
        assertEquals(5, app.getSharedPreferences("player_level", 0).getInt("level", 0));
        assertTrue(SdkRegistry.achievements.contains(levels[4]));
        // A lower server level does not lower the stored one; a higher one raises it.
        app.getSharedPreferences("player_level", 0).edit().putInt("level", 3).commit();
        // levels[1] stands for level 2, below the stored 3, so the level stays 3. levels[3] stands
        // for level 4 and raises it to 4.
        sync(activity, levels[1], 0);
        assertEquals(3, app.getSharedPreferences("player_level", 0).getInt("level", 0));
        sync(activity, levels[3], 0);
        assertEquals(4, app.getSharedPreferences("player_level", 0).getInt("level", 0));
        // Unlocked (state 0) server entries are recorded locally and resubmitted; others are not.
        sync(activity, ids[3], 0, ids[5], 1, levels[4], 1);
        assertTrue(Achievements.isAchievedLocally(app, 4));
        assertFalse(Achievements.isAchievedLocally(app, 6));
        assertTrue(SdkRegistry.achievements.contains(ids[3]));
        assertFalse(SdkRegistry.achievements.contains(ids[5]));
        assertEquals(4, app.getSharedPreferences("player_level", 0).getInt("level", 0));
        menu.destroy();
    }
}
