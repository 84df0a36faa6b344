/*
 * Drives GameActivity through Robolectric with the player's own inputs and checks the engine and
 * the screen after each one. start() builds the activity for a level index and a difficulty, then
 * sets the game thread's paused flag, so from then on only step() advances the engine. step()
 * calls update and then drains the main looper, so UI changes posted during those frames show up
 * before the assertions. Inputs reach the activity as they would from a player: press() touches
 * the action button, key() calls onKeyDown, tap() clicks a view and click() presses a button on
 * the latest dialog. crash(), land() and train() combine these into whole game situations.
 */
package com.solnolio.backflipmadness;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.game.GameConfig;
import app.game.GameEngine;
import app.physics.bodies.Bike;
import app.physics.bodies.LimbJoint;
import app.physics.bodies.LinkedSprite;
import app.physics.bodies.ShapedBody;
import gameservices.SdkRegistry;
import particles.ParticleGroup;
import progress.Achievements;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screen: GameActivity started directly, its world built by the GL stand-in. The game
 * thread is held and the engine stepped here in frames of 1/60 s under the activity's lock.
 */
@RunWith(RobolectricTestRunner.class)
public final class GameActivityTest {
    public Application app;
    /**
     * controller is set by start() and cleared by close(); a and g keep pointing at the last
     * screen's activity and its game until the next start().
     */
    public ActivityController<GameActivity> controller;
    public GameActivity a;
    public GameEngine g;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 1000 ms duration and no preparation delay, so the ambient
        // and music players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The settings as the menu loads them by default; static state outlives each test.
        GameConfig.showTrainingDialog = false;
        GameConfig.difficulty = 0;
        GameConfig.musicEnabled = GameConfig.signedIn = false;
        GameConfig.soundEnabled = GameConfig.bloodEnabled = GameConfig.replayEnabled = GameConfig.improvedCamera = true;
        // Clears what the game services registry recorded, so later checks on its achievements and
        // scores see only this test's submissions.
        SdkRegistry.reset();
    }

    @After
    public void tearDown() {
        // Destroys whatever screen the test left running.
        close();
    }

    @Test
    public void loadsTheWorldAndStartsFreePlay() {
        // The intent also carries difficulty 1. The get-ready message shows level index 1 as "2"
        // and difficulty 1 as "Easy".
        GameConfig.difficulty = 1;
        start(1, 1);
        // The track is the first body in the world and the player is the last.
        assertSame(g.track, g.bodies.get(0));
        assertSame(g.player, g.bodies.get(g.bodies.size() - 1));
        assertNull(a.findViewById(R.id.loading));
        assertTrue(a.gameThread.isAlive());
        assertEquals(a.getString(R.string.get_ready_message_format, 2, "Easy"), message());
        // On the get-ready dialog the negative button chooses free play (gameState 1). That shows
        // the next-spawn button and hides the lives counter.
        click(BUTTON_NEGATIVE);
        assertEquals(1, g.gameState);
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_next_spawn).getVisibility());
        assertEquals(View.GONE, a.livesText.getVisibility());
    }

    @Test
    public void trainingDialogSkipsOrStopsAsking() {
        GameConfig.showTrainingDialog = true;
        start(0, 0);
        assertEquals("Training", title());
        // Neutral skips training once and keeps asking. Negative skips it and also stores
        // show_training_dialog as false.
        click(BUTTON_NEUTRAL);
        assertEquals("Get ready", title());
        assertTrue(GameConfig.showTrainingDialog);
        start(0, 0);
        click(BUTTON_NEGATIVE);
        assertEquals("Get ready", title());
        assertFalse(GameConfig.showTrainingDialog);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("show_training_dialog", true));
    }

    @Test
    public void trainingLeadsThroughTheMovesToSuccessOrFailure() {
        GameConfig.showTrainingDialog = true;
        start(0, 0);
        // Positive starts the training (gameState 3), with the backflip button disabled.
        click(BUTTON_POSITIVE);
        assertEquals(3, g.gameState);
        assertFalse(a.backflipButton1.isEnabled());
        assertEquals(a.getString(R.string.training_instructions_crouch), text(R.id.training_instructions));
        assertEquals(List.of(a.getString(R.string.training_instructions_jump), a.getString(R.string.training_instructions_tack),
                a.getString(R.string.training_instructions_land)), train(false));
        assertEquals(a.getString(R.string.training_success_message), message());
        // A successful training records achievement 1 locally.
        assertTrue(Achievements.isAchievedLocally(a, 1));
        // The landing press hid the instructions; a restart (open to the player until this dialog
        // shows) brings the first one back.
        tap(R.id.button_restart);
        assertEquals(View.VISIBLE, a.findViewById(R.id.training_instructions).getVisibility());
        // Neutral on the result dialog runs the training again. This time train forces a failure,
        // and negative on the failure dialog returns to get-ready.
        click(BUTTON_NEUTRAL);
        train(true);
        assertEquals(a.getString(R.string.training_failure_message), message());
        click(BUTTON_NEGATIVE);
        assertEquals("Get ready", title());
    }

    @Test
    public void jumpStepsThroughTheMovesAndScoresOnTheTarget() {
        start(0, 0);
        click(BUTTON_POSITIVE);
        // Positive chooses level play (gameState 0), which starts with three lives at difficulty
        // 0.
        assertEquals(0, g.gameState);
        assertEquals("3", text(R.id.lives));
        // One second lets the figure settle before the first press moves it to step 2.
        step(60);
        press();
        assertEquals(2, g.player.currentStep);
        step(30);
        // The crouch really bends the hip towards its target.
        LimbJoint hip = g.player.activeMotors[3];
        // Allows up to 0.6 rad between the hip's actual angle and its target after half a second.
        assertEquals(hip.targetAngle, hip.joint.getJointAngle(), 0.6f);
        // Jump, tuck and land at the training's prompts (0.55, 0.5 and 0.66 s after the move
        // before): one whole backflip off the plate, onto the target below it.
        step(3);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, g.player.currentStep);
        step(30);
        key(KeyEvent.KEYCODE_SPACE);
        assertEquals(4, g.player.currentStep);
        step(40);
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(9, g.player.currentStep);
        // Waits up to two seconds for the figure to return to step 1, the state it takes once it
        // stands after a landing.
        for (int f = 0; f < 120 && g.player.currentStep != 1; f++) {
            step(1);
        }
        // A single turn scores between 900 and 1000, and the target part becomes active.
        int points = g.score;
        assertTrue(points + " points", points >= 900 && points <= 1000);
        assertTrue(g.track.parts[0].active);
        assertEquals("+ " + points, text(R.id.points));
        // Experience is points / 10 with integer division; 950 points gives "+ 95".
        assertEquals("+ " + points / 10, text(R.id.experience_points));
        // The score is zero-padded to six digits, so 950 shows as "000950".
        assertEquals(String.format("%06d", points), text(R.id.score_value));
        assertEquals(points / 10, a.experienceBar.getProgress());
    }

    @Test
    public void crashesCostAttemptsUntilTheLevelEnds() {
        start(0, 0);
        click(BUTTON_POSITIVE);
        // Lives start at 3. Each crash shows the lives left (2, then 1) and switches the action
        // button to the restart icon. After 40 frames blood particles are active, and a press
        // restarts the figure with its motors on.
        for (int lives = 2; lives > 0; lives--) {
            step(60);
            crash();
            assertEquals("" + lives, text(R.id.lives));
            assertSame(a.restartIcon, a.actionButton.getDrawable());
            step(40);
            assertTrue(blood());
            press();
            assertTrue(g.player.motorsEnabled);
        }
        step(60);
        // The third crash leaves 0 lives, shown in red.
        crash();
        assertEquals("0", text(R.id.lives));
        assertEquals(Color.RED, a.livesText.getCurrentTextColor());
        // Within 160 frames of the last crash the results dialog appears with 0 points. No high
        // score is stored, and positive restarts the level with three lives.
        step(160);
        assertEquals(a.getString(R.string.results_points_short_format, 0, 5000), message());
        assertEquals(0, Achievements.getHighScore(a, 0));
        click(BUTTON_POSITIVE);
        assertEquals("3", text(R.id.lives));
    }

    @Test
    public void controlButtons() {
        start(0, 0);
        click(BUTTON_POSITIVE);
        step(60);
        // Before any level-up, the backflip buttons only toast no_backflips.
        tap(R.id.button_backflip1);
        assertEquals(a.getString(R.string.no_backflips), ShadowToast.getTextOfLatestToast());
        levelUp();
        // After one level of experience, each button writes its backflip kind into a slot of the
        // player's sequence and shows the matching icon.
        tap(R.id.button_backflip1);
        assertEquals(5, g.player.sequence[3]);
        assertSame(a.backflipIcons[2], a.backflipButton1.getDrawable());
        tap(R.id.button_backflip2);
        assertEquals(4, g.player.sequence[4]);
        assertSame(a.backflipIcons[1], a.backflipButton2.getDrawable());
        tap(R.id.button_switch_side);
        assertFalse(g.player.facingRight);
        assertSame(a.standIcons[1], a.switchSideButton.getDrawable());
        step(60);
        assertStanding();
        // Restart puts the figure back facing right and resets the side icon.
        tap(R.id.button_restart);
        assertTrue(g.player.facingRight);
        assertSame(a.standIcons[0], a.switchSideButton.getDrawable());
        String[] names = {"Easy", "Very easy", "Normal"};
        // Each tap moves the difficulty one on: 0 to 1 ("Easy", 4 lives), then 2 ("Very easy", 5
        // lives), then back to 0 ("Normal", 3 lives). The lives follow 3 + difficulty, and the
        // time step follows GameEngine.timeSteps.
        for (int i = 0; i < 3; i++) {
            tap(R.id.button_mode);
            int difficulty = (i + 1) % 3;
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
            assertEquals(GameEngine.timeSteps[difficulty], g.timeStep, 0);
            assertEquals("" + (3 + difficulty), text(R.id.lives));
            assertSame(a.speedIcons[difficulty], a.modeButton.getDrawable());
        }
        tap(R.id.button_quit);
        // Neutral on the quit dialog leaves level play for free play rather than closing the
        // screen.
        click(BUTTON_NEUTRAL);
        assertEquals(1, g.gameState);
        tap(R.id.button_next_spawn);
        // The next-spawn button moves the spawn to track part 1.
        assertEquals(1, g.track.partIndex);
        step(60);
        assertStanding();
        // After a second the figure stands within 0.3 of part 1's x, measured at the midpoint of
        // activeParts 4 and 11.
        assertEquals(g.track.parts[1].x, (g.player.activeParts[4].x + g.player.activeParts[11].x) / 2, 0.3f);
    }

    @Test
    public void menuButtonsAndKeys() {
        start(0, 0);
        click(BUTTON_POSITIVE);
        tap(R.id.button_menu_open);
        assertEquals(View.VISIBLE, a.menuView.getVisibility());
        // Turning sound off stores "sound" as false, releases the sound pool and shows sound icon
        // 1. Turning it back on rebuilds the pool and restarts the ambient player.
        tap(R.id.button_sound);
        assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("sound", true));
        assertNull(g.sound.soundPool);
        assertSame(a.soundIcons[1], a.soundButton.getDrawable());
        tap(R.id.button_sound);
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
        assertNotNull(g.sound.soundPool);
        assertTrue(a.ambientPlayer.isPlaying());
        // Music replaces the ambient player: turning music on releases the ambient player, and
        // turning it off releases the music player and brings the ambient one back.
        tap(R.id.button_music);
        assertEquals("Music on", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("music", false));
        assertTrue(a.musicPlayer.isPlaying());
        assertNull(a.ambientPlayer);
        assertSame(a.musicIcons[0], a.musicButton.getDrawable());
        tap(R.id.button_music);
        assertEquals("Music off", ShadowToast.getTextOfLatestToast());
        assertNull(a.musicPlayer);
        assertTrue(a.ambientPlayer.isPlaying());
        // The menu key toggles the menu closed here and open again on the next press. Back first
        // closes an open menu, and only a second back asks to quit.
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.INVISIBLE, a.menuView.getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, a.menuView.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(a.getString(R.string.quit_message), message());
        // Negative on the quit dialog keeps the activity; positive finishes it.
        click(BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        click(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void replayPlaysTheRecordedJumpBack() {
        start(0, 0);
        click(BUTTON_POSITIVE);
        step(60);
        // The replay button stays hidden until there is a crash to replay.
        assertEquals(View.INVISIBLE, a.replayButton.getVisibility());
        crash();
        assertEquals(View.VISIBLE, a.replayButton.getVisibility());
        step(30);
        ShapedBody chest = g.player.activeParts[6];
        float crashedX = chest.x;
        tap(R.id.button_replay);
        assertEquals(View.VISIBLE, a.replayText.getVisibility());
        int frames = g.replay.frameCount;
        // The recording must hold more than the 30 frames stepped since the crash.
        assertTrue(frames > 30);
        step(1);
        // The first replayed frame puts the chest at its first recorded x, away from where it lay
        // after the crash.
        assertEquals(chest.historyX[0], chest.x, 0);
        assertNotEquals(crashedX, chest.x, 0.1f);
        // Once every recorded frame has played, the screen returns to state 1 and the replay label
        // hides.
        step(frames);
        assertEquals(1, g.screenState);
        assertEquals(View.INVISIBLE, a.replayText.getVisibility());
    }

    @Test
    public void finishingALevelStoresProgressOnlyOnImprovement() {
        // With sign-in on and the registry marked as initialized, achievements and scores are sent
        // to SdkRegistry's lists.
        GameConfig.signedIn = true;
        SdkRegistry.application = app;
        SdkRegistry.initialized = true;
        // Starts at level 1 with 950 experience, so the first landing's 90 to 100 experience
        // reaches level 2, whose bar holds 4000.
        prefs("player_level").edit().putInt("level", 1).putInt("experience", 950).commit();
        start(0, 0);
        click(BUTTON_POSITIVE);
        step(60);
        land(1);
        assertEquals("2", text(R.id.player_level_value));
        assertEquals(4000, a.experienceBar.getMax());
        assertEquals(2, prefs("player_level").getInt("level", 0));
        assertTrue(SdkRegistry.achievements.contains(GameConfig.levelAchievementIds[1]));
        step(160);
        land(1);
        step(160);
        // The expected total adds 1500 to the landing score. The success message shows the score,
        // the 3 lives and that total.
        int total = g.score + 1500;
        assertTrue(ShadowToast.showedToast("Level 2 unlocked!"));
        assertTrue(ShadowToast.showedToast("New high score: " + total));
        assertEquals(total, Achievements.getHighScore(a, 0));
        assertTrue(Achievements.isLevelUnlocked(a, 1));
        assertTrue(SdkRegistry.achievements.contains(GameConfig.unlockAchievementIds[0]));
        assertEquals(total, SdkRegistry.scores.get(0).score);
        assertEquals("Level 1: " + total, title());
        assertEquals(a.getString(R.string.results_success_format, g.score, 3, total), message());
        // Played again with an attempt lost: a lower total, so nothing new is stored or shown.
        click(BUTTON_NEGATIVE);
        // Toasts are counted here so the replay can prove that a lower total shows no new high
        // score or unlock toast.
        int toasts = ShadowToast.shownToastCount();
        step(60);
        crash();
        step(40);
        press();
        step(60);
        land(1);
        step(160);
        land(1);
        step(160);
        assertTrue(g.finished);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(total, Achievements.getHighScore(a, 0));
        // Positive on the results dialog closes the game screen.
        click(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void freePlayGravityAndCamera() {
        start(0, 0);
        click(BUTTON_NEGATIVE);
        step(30);
        // Five quick taps 100 ms apart at the same spot toggle lunar gravity. It is applied, and
        // its toast shown, on the next frame.
        for (int t = 1000; t <= 1400; t += 100) {
            a.onTouchEvent(touch(MotionEvent.ACTION_DOWN, t, 400));
            a.onTouchEvent(touch(MotionEvent.ACTION_UP, t + 10, 400));
        }
        step(1);
        assertTrue(g.lunarGravity);
        assertEquals("Lunar gravity on", ShadowToast.getTextOfLatestToast());
        float x = g.cameraOffsetX;
        // A one-finger drag leftwards (x 400 to 300; y stays at 240 in touch()) moves the camera
        // offset to higher x.
        a.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 3000, 400));
        a.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3020, 350));
        a.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3040, 300));
        a.onTouchEvent(touch(MotionEvent.ACTION_UP, 3060, 300));
        assertTrue(g.cameraOffsetX > x);
        float distance = g.cameraDistanceTarget;
        a.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5000, 300));
        // A second pointer (index 1) joins at x 500. Spreading the fingers from 200 px apart to
        // 600 px lowers the camera distance target, which zooms in.
        a.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5010, 300, 500));
        a.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 5020, 200, 600));
        a.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 5030, 100, 700));
        assertTrue(g.cameraDistanceTarget < distance);
        x = g.cameraOffsetX;
        float y = g.cameraOffsetY;
        distance = g.cameraDistanceTarget;
        // Each key moves the camera by 1. Up twice and down once gives y + 1, and right once gives
        // x + 1. Minus twice and plus once give distance + 1, so minus moves the camera further
        // away.
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_PLUS}) {
            key(code);
        }
        assertEquals(y + 1, g.cameraOffsetY, 0.001f);
        assertEquals(x + 1, g.cameraOffsetX, 0.001f);
        assertEquals(distance + 1, g.cameraDistanceTarget, 0.001f);
    }

    @Test
    public void pauseAndResumeStopAndRestartSoundThreadAndReplay() throws InterruptedException {
        start(0, 0);
        click(BUTTON_POSITIVE);
        assertTrue(a.ambientPlayer.isPlaying());
        // Losing focus and pausing stops the game thread and releases the ambient player, the
        // sound pool and the player's position history.
        controller.windowFocusChanged(false).pause();
        assertTrue(a.gameThread.paused);
        assertTrue(threadWaits(true));
        assertNull(a.ambientPlayer);
        assertNull(g.sound.soundPool);
        assertNull(g.player.historyX);
        // Resume and regained focus start the thread again and rebuild all three.
        controller.resume().windowFocusChanged(true);
        idle();
        assertFalse(a.gameThread.paused);
        assertTrue(threadWaits(false));
        assertTrue(a.ambientPlayer.isPlaying());
        assertNotNull(g.sound.soundPool);
        assertNotNull(g.player.historyX);
    }

    @Test
    public void landingScoreFollowsTurnsAndDoubles() {
        start(0, 0);
        click(BUTTON_NEGATIVE);
        step(60);
        // A landing with no turn scores nothing, so the points text stays hidden.
        land(0);
        assertEquals(View.INVISIBLE, a.pointsText.getVisibility());
        land(1);
        int one = points();
        assertTrue(one + " for one turn", one >= 900 && one <= 1000);
        land(2);
        assertTrue(points() + " for two turns", points() >= 1900 && points() <= 2000);
        // Two backflips in a row (the second kind set by its button) score double.
        levelUp();
        tap(R.id.button_backflip2);
        // Four presses five frames apart go through a sequence that includes both backflips, which
        // sets doubleScore before the landing.
        for (int i = 0; i < 4; i++) {
            press();
            step(5);
        }
        assertTrue(g.doubleScore);
        land(1);
        assertTrue(points() + " for a double", points() >= 1800 && points() <= 2000);
    }

    @Test
    public void experienceLevelsUpAtItsThresholdUntilFive() {
        // Level 4 with 15950 experience: one landing reaches level 5. The bar's maximum is 25000
        // and its progress is held at that maximum.
        prefs("player_level").edit().putInt("level", 4).putInt("experience", 15950).commit();
        start(0, 0);
        click(BUTTON_NEGATIVE);
        step(60);
        assertEquals("4", text(R.id.player_level_value));
        land(1);
        assertEquals("5", text(R.id.player_level_value));
        assertEquals(25000, a.experienceBar.getMax());
        assertEquals(25000, a.experienceBar.getProgress());
        assertEquals(5, prefs("player_level").getInt("level", 0));
        // At level 5 a landing still shows points but no experience text.
        land(1);
        assertEquals(View.VISIBLE, a.pointsText.getVisibility());
        assertEquals(View.INVISIBLE, a.experienceText.getVisibility());
        // A later game at level 2 offers only level 2's backflips: the first kind's button goes
        // from the second back to the first.
        close();
        prefs("player_level").edit().putInt("level", 2).putInt("experience", 0).commit();
        start(0, 0);
        click(BUTTON_NEGATIVE);
        tap(R.id.button_backflip1);
        tap(R.id.button_backflip1);
        // The second tap wraps the first button back to Bike.phaseA[0].
        assertEquals(Bike.phaseA[0], g.player.sequence[3]);
    }

    /** Starts the game screen on level index level, and holds the game thread. */
    public void start(int level, int difficulty) {
        // Closing first lets a test call start() twice in a row.
        close();
        Intent intent = new Intent(app, GameActivity.class).putExtra("level", level).putExtra("difficulty", difficulty);
        // setup() takes the activity through create, start, resume and visible before the world is
        // checked.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        a = controller.get();
        g = a.game;
        // Runs the tasks that loading the world posted to the main thread.
        idle();
        // The flag is written inside pauseLock. From this point g changes only through step() and
        // the helpers that lock a.lock.
        synchronized (a.gameThread.pauseLock) {
            a.gameThread.paused = true;
        }
    }

    public void close() {
        if (controller != null) {
            // Goes through the lifecycle in order and is a no-op when nothing is open.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Runs the engine for frames of 1/60 s, as the game thread does, then the main looper. */
    public void step(int frames) {
        for (int i = 0; i < frames; i++) {
            synchronized (a.lock) {
                g.update(0.016666668f);
            }
        }
        // Drains the looper once, after all frames, so the UI reflects the last frame.
        idle();
    }

    /** Plays the training: presses at each instruction until a dialog shows; crash after the last. */
    public List<String> train(boolean crash) {
        List<String> seen = new ArrayList<>();
        press();
        // Capped at 400 frames (about 6.7 s). Stops as soon as the latest dialog shows, which
        // needs a dialog to have been shown earlier.
        for (int f = 0, stage = 1; f < 400 && !dialog().isShowing(); f++) {
            step(1);
            // The world waits at each new instruction for the press.
            if (g.inputLocked && g.flipStage > stage) {
                // stage holds the last flip stage seen, so each new instruction is read and
                // pressed once. Stages 2, 3 and 4 yield jump, tuck and land.
                stage = g.flipStage;
                seen.add(text(R.id.training_instructions));
                press();
                // In crash mode, the press that reaches stage 4 is followed by a forced fail under
                // the lock.
                if (crash && g.flipStage == 4) {
                    synchronized (a.lock) {
                        g.fail(true);
                    }
                }
            }
        }
        return seen;
    }

    /** Crouches and jumps without a tuck, which ends on the figure's back. */
    public void crash() {
        // Crouch, wait 20 frames, then jump with no tuck. Motors switching off within 200 frames
        // marks the crash.
        press();
        step(20);
        press();
        for (int f = 0; f < 200 && g.player.motorsEnabled; f++) {
            step(1);
        }
        assertFalse(g.player.motorsEnabled);
    }

    /** Drops the figure, in its landing pose after the given whole turns, onto the current target. */
    public void land(int turns) {
        Bike p = g.player;
        synchronized (a.lock) {
            // Puts the figure 0.5 above the current target part's pivot.
            LinkedSprite part = g.track.parts[g.track.partIndex];
            p.reset(part.pivotX, part.pivotY + 0.5f, part.hinged);
            // Jumps straight to the end of the sequence and applies step 9, the step the landing
            // key reaches in play.
            p.stepIndex = p.sequenceLength;
            p.applyStep(9);
            for (ShapedBody body : p.activeParts) {
                // Keeps each body's position and turns it by whole circles, so land(2) sets 4π.
                body.body.setTransform(body.body.getPosition(), turns * 2 * (float) Math.PI);
            }
        }
        // Waits up to two seconds for the figure to stand, at step 1 with its motors on.
        for (int f = 0; f < 120 && p.currentStep != 1; f++) {
            step(1);
        }
        assertEquals(1, p.currentStep);
        assertTrue(p.motorsEnabled);
    }

    /** Gives the experience of one player level, as landings do. */
    public void levelUp() {
        synchronized (a.lock) {
            // Adds the 1000 experience of one player level under the lock, as the engine's own
            // scoring would.
            g.addExperience(1000);
        }
        idle();
    }

    public SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences(name, 0);
    }

    public void assertStanding() {
        Bike p = g.player;
        assertTrue(p.motorsEnabled);
        // Standing means the motors are on and part 0 is more than 1 above the midpoint of parts 4
        // and 11.
        assertTrue(p.activeParts[0].y > (p.activeParts[4].y + p.activeParts[11].y) / 2 + 1);
    }

    public boolean blood() {
        boolean active = false;
        for (ParticleGroup group : g.particleGroups) {
            // True when at least one particle group is active.
            active |= group.active;
        }
        return active;
    }

    public boolean threadWaits(boolean waits) throws InterruptedException {
        // Polls every 10 ms for up to two seconds until the thread's WAITING state matches, then
        // reports whether it does.
        for (int i = 0; i < 200 && (a.gameThread.getState() == Thread.State.WAITING) != waits; i++) {
            Thread.sleep(10);
        }
        return (a.gameThread.getState() == Thread.State.WAITING) == waits;
    }

    public int points() {
        // Drops the "+ " prefix, so "+ 950" gives 950.
        return Integer.parseInt(text(R.id.points).substring(2));
    }

    public void press() {
        // Sends only a down touch at x 1. The action button acts on the press itself.
        a.actionButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 1));
        idle();
    }

    public void key(int code) {
        // Calls onKeyDown directly; no key-up follows.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    public void tap(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a touchscreen event with one finger per x, ids 0 to n-1, all at y 240. The event time
     * is what gesture checks such as the quick taps compare.
     */
    public static MotionEvent touch(int action, long time, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 240;
        }
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    public static AlertDialog dialog() {
        // Returns the latest alert dialog, whether or not it is still showing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    public static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    public static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
