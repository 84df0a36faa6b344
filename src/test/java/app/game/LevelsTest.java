package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.physics.bodies.Bike;
import app.physics.bodies.LinkedSprite;
import app.physics.bodies.StageObstacle;
import com.solnolio.backflipmadness.GameActivity;
import com.solnolio.backflipmadness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays every level of GameConfig.buildLevel on the game screen: the figure stands on each spawn
 * point after a second of steps, a backflip pressed at the training's timing lands on the part's
 * target and moves on to the next part, and landing on the last one finishes the level.
 */
@RunWith(RobolectricTestRunner.class)
public final class LevelsTest {

    @Test
    public void everyLevelIsPlayable() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameConfig.showTrainingDialog = false;
        for (int level = 0; level < 9; level++) {
            // A new player for each level: experience levels change the figure's damping and motors.
            RuntimeEnvironment.getApplication().getSharedPreferences("player_level", 0).edit().clear().commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                    .putExtra("level", level).putExtra("difficulty", 0);
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
            GameActivity activity = controller.get();
            idle();
            // The test steps the engine itself, so the game thread waits.
            synchronized (activity.gameThread.pauseLock) {
                activity.gameThread.paused = true;
            }
            click(DialogInterface.BUTTON_POSITIVE);
            GameEngine game = activity.game;
            StageObstacle track = game.track;
            Bike player = game.player;
            assertTrue("level " + level + " parts", track.partCount >= 2);
            for (int part = 0; part < track.partCount; part++) {
                String where = "level " + level + " part " + part;
                assertEquals(where, part, track.partIndex);
                LinkedSprite spawn = track.parts[part];
                step(game, activity, 60);
                // Feet on the spawn point, head well above them: standing, not fallen or lying.
                float feetX = (player.activeParts[4].x + player.activeParts[11].x) / 2;
                float feetY = (player.activeParts[4].y + player.activeParts[11].y) / 2;
                assertEquals(where + " feet x", spawn.x, feetX, 0.3f);
                assertEquals(where + " feet y", spawn.y + 0.05f, feetY, 0.15f);
                assertTrue(where + " upright", player.activeParts[0].y > feetY + 1);
                assertTrue(where + " motors", player.motorsEnabled);
                // Crouch, then jump, tuck and land at the training's prompts (0.55, 0.5 and 0.66 s;
                // from more than 10 m up the landing pose comes sooner), and let the round settle.
                int score = game.score;
                for (int frames : new int[] {33, 30, spawn.y - spawn.pivotY > 10 ? 28 : 40, 0}) {
                    synchronized (activity.lock) {
                        game.updateRound();
                    }
                    step(game, activity, frames);
                }
                for (int f = 0; f < 400 && track.partIndex == part && !game.finished; f++) {
                    step(game, activity, 1);
                }
                assertTrue(where + " landed", spawn.active && game.score > score);
            }
            idle();
            assertTrue("level " + level + " finished", game.finished);
            // The results dialog of a finished level (showStateDialog(3)).
            int format = level != 8 ? R.string.results_success_format : R.string.results_success_all_levels_format;
            assertEquals("level " + level + " results", activity.getString(format, game.score, game.attempts, game.score + 500 * game.attempts),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            controller.pause().stop().destroy();
        }
    }

    /** Runs the engine for frames of 1/60 s, as the game thread does. */
    public static void step(GameEngine game, GameActivity activity, int frames) {
        for (int i = 0; i < frames; i++) {
            synchronized (activity.lock) {
                game.update(0.016666668f);
            }
        }
    }

    public static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
