/*
 * Runs the game screen. onCreate builds the GameEngine, a GLSurfaceView that draws only on
 * request, and a GameThread, and the renderer and the thread share one lock object. Touches, keys
 * and button clicks are passed to the engine while holding the thread's gameLock, so input does
 * not interleave with the game thread. The lifecycle methods set the thread's paused and running
 * flags under its pauseLock, wake it with notifyAll, and create or release the music and ambient
 * players. Numbered game states pick both the widget setup (applyGameState) and the dialog shown
 * (showStateDialog), whose buttons report back through numbered DialogClickListener actions. All
 * fields are set in onCreate, so every other method depends on it having run first.
 */
package com.solnolio.backflipmadness;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;


import app.game.EntityRegistry;
import app.game.GameConfig;
import app.game.GameEngine;
import app.game.MeshBuffers;
import app.game.PlayerProgress;

import app.physics.bodies.PhysicsSprite;

import app.render.GameRenderer;
import app.render.GameThread;

import progress.Achievements;

import util.Checks;

import games.GamesCall;
import gameservices.SdkRegistry;
import tasks.TaskResult;
import gameservices.GamesClientFactory;

import ui.game.DialogCancelListener;
import ui.game.DialogClickListener;
import ui.game.MessageHandler;
import ui.game.PausableActivity;
import ui.game.SystemUiHelper;
import ui.game.ViewUpdater;

/**
 * The touch listener is attached only to the action button, and onTouch returns false for any
 * other view.
 */
public class GameActivity extends PausableActivity implements View.OnTouchListener {

    public static final String[] GAME_SERVICE_IDS = {"YOUR_GAME_SERVICE_ID_1", "YOUR_GAME_SERVICE_ID_2", "YOUR_GAME_SERVICE_ID_3"};
    public GLSurfaceView glView;
    public GameThread gameThread;
    public GameEngine game;
    public MediaPlayer musicPlayer;
    public MediaPlayer ambientPlayer;
    /**
     * Created in onCreate before the GameRenderer and GameThread are built, and handed to both, so
     * applyGameState and those two objects all synchronize on the same monitor.
     */
    public Object lock;
    public View menuView;
    public View playerInfoView;
    public TextView scoreText;
    public TextView levelText;
    public TextView pointsText;
    public TextView experienceText;
    public TextView livesText;
    public TextView replayText;
    public ProgressBar experienceBar;
    public ImageButton replayButton;
    /**
     * Six backflip icons. The first button starts on index 1 and the second on index 0.
     */
    public Drawable[] backflipIcons;
    public ImageButton backflipButton1;
    public ImageButton backflipButton2;
    public Drawable[] standIcons;
    public ImageButton switchSideButton;
    /**
     * Indexed by the engine's difficulty, so that value must stay within 0..2.
     */
    public Drawable[] speedIcons;
    public ImageButton modeButton;
    /**
     * Index 0 is the "on" icon and index 1 the "off" icon. onClick picks the index from the music
     * state it had before the toggle.
     */
    public Drawable[] musicIcons;
    public ImageButton musicButton;
    public Drawable[] soundIcons;
    public ImageButton soundButton;
    public Drawable restartIcon;
    public ImageButton actionButton;
    public MessageHandler messageHandler;
    /**
     * Read from the "challenge" intent extra. When set, the mode button is disabled so the speed
     * cannot be changed.
     */
    public boolean challengeMode;

    /**
     * Changes the game state and resets the engine under the shared lock, then sets the widgets
     * for that state. It finds and changes views, so it has to run on the thread that owns them.
     * States 0, 1 and 3 first apply the first training hint. State 2 applies none. A value outside
     * 0..3 only stores the state and resets, with no widget changes. Example: state 3 disables
     * both backflip buttons, hides lives and shows the crouch instructions.
     */
    public static void applyGameState(GameActivity gameActivity, int wantedGameState) {
        synchronized (gameActivity.lock) {
            TextView instructionsText = gameActivity.findViewById(R.id.training_instructions);
            GameEngine game = gameActivity.game;
            game.gameState = wantedGameState;
            String[] trainingHints = GameConfig.trainingHints;
            switch (wantedGameState) {
                case 0:
                    GameConfig.applyTrainingHint(trainingHints[0]);
                    break;
                case 1:
                    GameConfig.applyTrainingHint(trainingHints[0]);
                    break;
                case 3:
                    GameConfig.applyTrainingHint(trainingHints[0]);
                    break;
            }
            game.reset(true);
            switch (wantedGameState) {
                case 0:
                    gameActivity.backflipButton1.setEnabled(true);
                    gameActivity.backflipButton2.setEnabled(true);
                    gameActivity.livesText.setVisibility(View.VISIBLE);
                    instructionsText.setVisibility(View.GONE);
                    break;
                case 1:
                    gameActivity.backflipButton1.setEnabled(true);
                    gameActivity.backflipButton2.setEnabled(true);
                    gameActivity.livesText.setVisibility(View.GONE);
                    instructionsText.setVisibility(View.GONE);
                    gameActivity.findViewById(R.id.button_next_spawn).setVisibility(View.VISIBLE);
                    break;
                // State 2 is the only state that disables the mode and restart buttons, and no
                // other state here enables them again.
                case 2:
                    gameActivity.backflipButton1.setEnabled(true);
                    gameActivity.backflipButton2.setEnabled(true);
                    gameActivity.modeButton.setEnabled(false);
                    gameActivity.livesText.setVisibility(View.VISIBLE);
                    gameActivity.findViewById(R.id.button_restart).setEnabled(false);
                    instructionsText.setVisibility(View.GONE);
                    break;
                case 3:
                    gameActivity.backflipButton1.setEnabled(false);
                    gameActivity.backflipButton2.setEnabled(false);
                    gameActivity.livesText.setVisibility(View.GONE);
                    instructionsText.setVisibility(View.VISIBLE);
                    instructionsText.setText(R.string.training_instructions_crouch);
                    break;
            }
        }
    }

    /**
     * Anything not VISIBLE, including GONE, counts as hidden and becomes visible. Hiding uses
     * INVISIBLE, so the views keep their layout space. The player info panel always follows the
     * menu.
     */
    public final void toggleMenu() {
        boolean visible = this.menuView.getVisibility() != View.VISIBLE;
        this.menuView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.playerInfoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the field, so a later
     * playAmbient builds a new player. Calling it when no player exists does nothing.
     */
    public final void stopAmbient() {
        if (this.ambientPlayer != null) {
            if (this.ambientPlayer.isPlaying()) {
                this.ambientPlayer.stop();
            }
            this.ambientPlayer.release();
            this.ambientPlayer = null;
        }
    }

    public final void stopMusic() {
        if (this.musicPlayer != null) {
            if (this.musicPlayer.isPlaying()) {
                this.musicPlayer.stop();
            }
            this.musicPlayer.release();
            this.musicPlayer = null;
        }
    }

    /**
     * Shows the dialog for one game state. Each button carries a numbered DialogClickListener
     * action and each cancel a numbered DialogCancelListener action. State 5, state 1 and any
     * unlisted value show nothing.
     */
    public final void showStateDialog(int gameState) {
        AlertDialog.Builder dialogBuilder;
        switch (gameState) {
            case 0:
                // Shows the level number counting from 1. A difficulty name is used only for
                // difficulty 0..2, and any other value is shown as "Unknown".
                String message = getString(R.string.get_ready_message_format, this.game.levelIndex + 1, GameConfig.difficulty < 3 ? GameConfig.levelNames[GameConfig.difficulty] : "Unknown");
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.get_ready).setMessage(message).setPositiveButton(R.string.play, new DialogClickListener(this, 13)).setOnCancelListener(new DialogCancelListener(3, this)).setNegativeButton(R.string.free_play, new DialogClickListener(this, 10)).setCancelable(true).show();
                return;
            case 2:
                String pauseMessage = getString(R.string.pause_message_format, this.game.levelIndex + 1, GameConfig.difficulty < 3 ? GameConfig.levelNames[this.game.difficulty] : "Unknown");
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.pause).setMessage(pauseMessage).setPositiveButton(R.string.resume, new DialogClickListener(this, 15)).setNegativeButton(R.string.quit, new DialogClickListener(this, 14)).setOnCancelListener(new DialogCancelListener(4, this)).setCancelable(true).show();
                return;
            case 3:
                int score = this.game.score;
                int attempts = this.game.attempts;
                int bonus;
                // Each remaining attempt adds 500. Example: score 1200 with 3 attempts gives a
                // bonus of 1500 and a total of 2700. A count of zero or below is shown as 0 with
                // no bonus.
                if (attempts > 0) {
                    bonus = attempts * 500;
                } else {
                    attempts = 0;
                    bonus = 0;
                }
                int totalScore = bonus + score;
                String resultTitle = getString(R.string.results_title_format, Achievements.formatResultTitle(this.game.levelIndex, totalScore));
                // Level index 8 gets the all-levels message, with actions 2, 1 and 0 in place of
                // next level 18, play again 17 and free play 16. Both versions cannot be
                // cancelled, so the player must pick a button.
                if (this.game.levelIndex != 8) {
                    String resultMessage = getString(R.string.results_success_format, score, attempts, totalScore);
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(resultTitle).setMessage(resultMessage).setPositiveButton(R.string.next_level, new DialogClickListener(this, 18)).setNegativeButton(R.string.play_again, new DialogClickListener(this, 17)).setNeutralButton(R.string.free_play, new DialogClickListener(this, 16)).setCancelable(false).show();
                } else {
                    String resultMessage = getString(R.string.results_success_all_levels_format, score, attempts, totalScore);
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(resultTitle).setMessage(resultMessage).setPositiveButton(R.string.quit, new DialogClickListener(this, 2)).setNegativeButton(R.string.play_again, new DialogClickListener(this, 1)).setNeutralButton(R.string.free_play, new DialogClickListener(this, 0)).setCancelable(false).show();
                    return;
                }
                return;
            case 4:
                int points = this.game.score;
                int levelIndex = this.game.levelIndex;
                // The target score depends on the level. Levels 3–4 need 6000, 5–6 need 7000 and
                // 7–8 need 8000. Levels 0–2 and any other index keep 5000.
                int pointsGoal = 5000;
                switch (levelIndex) {
                    case 3:
                    case 4:
                        pointsGoal = 6000;
                        break;
                    case 5:
                    case 6:
                        pointsGoal = 7000;
                        break;
                    case 7:
                    case 8:
                        pointsGoal = 8000;
                        break;
                }
                int scoreRemaining = pointsGoal - points;
                String pointsTitle = getString(R.string.results_title_format, Achievements.formatResultTitle(this.game.levelIndex, points));

                int negativeButtonText;
                String pointsMessage;

                // Example: level 4 with 5200 points leaves 800 to go, so the short message is
                // shown and the negative button reads Quit. At or above the goal it reads Next
                // level, but it sends action 4 in both cases.
                if (scoreRemaining > 0) {
                    pointsMessage = getString(R.string.results_points_short_format, points, scoreRemaining);
                    negativeButtonText = R.string.quit;

                } else {
                    pointsMessage = getString(R.string.results_format, points);
                    negativeButtonText = R.string.next_level;
                }
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(pointsTitle).setMessage(pointsMessage).setPositiveButton(R.string.retry, new DialogClickListener(this, 5)).setNegativeButton(negativeButtonText, new DialogClickListener(this, 4)).setNeutralButton(R.string.free_play, new DialogClickListener(this, 3)).setCancelable(false).show();
                return;
            case 5:
            default:
                return;
            case 6:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.quit).setMessage(R.string.quit_message).setPositiveButton(R.string.quit, new DialogClickListener(this, 8)).setNeutralButton(R.string.free_play, new DialogClickListener(this, 7)).setNegativeButton(R.string.play, new DialogClickListener(this, 6)).setCancelable(true).show();
                return;
            case 7:
                // States 7, 8 and 9 each give one listener to every button of their dialog, with a
                // separate cancel action.
                DialogInterface.OnClickListener listener = new DialogClickListener(this, 9);
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.training).setMessage(R.string.training_start_message).setPositiveButton(R.string.learn, listener).setNegativeButton(R.string.skip_dont_ask, listener).setNeutralButton(R.string.skip, listener).setOnCancelListener(new DialogCancelListener(0, this)).setCancelable(true).show();
                return;
            case 8:
                DialogInterface.OnClickListener listener2 = new DialogClickListener(this, 11);
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.congratulations).setMessage(R.string.training_success_message).setPositiveButton(R.string.play, listener2).setNegativeButton(R.string.free_play, listener2).setNeutralButton(R.string.learn, listener2).setOnCancelListener(new DialogCancelListener(1, this)).setCancelable(true).show();
                return;
            case 9:
                DialogInterface.OnClickListener listener3 = new DialogClickListener(this, 12);
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.training).setMessage(R.string.training_failure_message).setPositiveButton(R.string.retry, listener3).setNegativeButton(R.string.cancel, listener3).setOnCancelListener(new DialogCancelListener(2, this)).setCancelable(true).show();
                return;
        }
    }

    /**
     * Plays only when sound is on and music is off. If a player already exists, it is resumed when
     * stopped and left alone when playing. Otherwise a looping track is chosen by level. Level 0
     * gets the city track at half volume, 1–4 forest, 5–6 city, and any other level wind at full
     * volume.
     */
    public final void playAmbient() {
        if (GameConfig.soundEnabled && !GameConfig.musicEnabled) {
            if (this.ambientPlayer != null) {
                if (this.ambientPlayer.isPlaying()) {
                    return;
                }
                this.ambientPlayer.start();
                return;
            }
            float volume = 1.0f;
            int soundId = R.raw.ambient_wind;
            switch (this.game.levelIndex) {
                case 0:
                    soundId = R.raw.ambient_city;
                    volume = 0.5f;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    soundId = R.raw.ambient_forest;
                    break;
                case 5:
                case 6:
                    soundId = R.raw.ambient_city;
                    break;
            }
            this.ambientPlayer = MediaPlayer.create(this, soundId);
            this.ambientPlayer.setLooping(true);
            this.ambientPlayer.setVolume(volume, volume);
            this.ambientPlayer.start();
        }
    }

    /**
     * Resumes a player that exists but is not playing. Otherwise creates a looping game track, and
     * only if music is enabled.
     */
    public final void playMusic() {
        if (GameConfig.musicEnabled) {
            if (this.musicPlayer != null) {
                if (this.musicPlayer.isPlaying()) {
                    return;
                }
                this.musicPlayer.start();
                return;
            }
            this.musicPlayer = MediaPlayer.create(this, R.raw.music_game);
            this.musicPlayer.setLooping(true);
            this.musicPlayer.start();
        }
    }

    /**
     * Request code 101 closes the activity. Other codes only reach the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (requestCode == 101) {
            finish();
        }
    }

    /**
     * Handles rec (no action), the music toggle, the menu and quit here. Any other clicked view id
     * goes to the engine under gameLock.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.button_rec:
                break;
            case R.id.button_music:
                // Example: music on gives iconIndex 1, musicOn becomes 0, and the "off" icon is
                // shown. The new state is stored with commit, which writes synchronously.
                int iconIndex = GameConfig.musicEnabled ? 1 : 0;
                int musicOn = iconIndex ^ 1;
                GameConfig.musicEnabled = musicOn != 0;
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("music", musicOn != 0).commit();
                this.musicButton.setImageDrawable(this.musicIcons[iconIndex]);
                // Turning music on stops the ambient track first, so the two never play together.
                // Turning it off releases the music and then lets playAmbient decide, which plays
                // only if sound is enabled.
                if (musicOn != 0) {
                    stopAmbient();
                    if (GameConfig.musicEnabled && this.musicPlayer == null) {
                        this.musicPlayer = MediaPlayer.create(this, R.raw.music_game);
                        this.musicPlayer.setLooping(true);
                    }
                    playMusic();
                    Toast.makeText(this, R.string.music_on, Toast.LENGTH_SHORT).show();
                } else {
                    stopMusic();
                    playAmbient();
                    Toast.makeText(this, R.string.music_off, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_menu_open:
                toggleMenu();
                break;
            case R.id.button_quit:
                showStateDialog(6);
                break;
            default:
                GameThread gameThread = this.gameThread;
                synchronized (gameThread.gameLock) {
                    gameThread.game.onButtonClick(viewId);
                }
                break;
        }
    }

    /**
     * The engine is built before the widgets because the mode and sound icons are read from its
     * difficulty and soundEnabled. The lock is built before the renderer and thread that share it.
     * Missing extras default to difficulty 0, level 1 and no challenge.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        SystemUiHelper.hideSystemUi(getWindow().getDecorView());
        this.messageHandler = new MessageHandler(this);
        Intent intent = getIntent();
        int difficulty = intent.getIntExtra("difficulty", 0);
        int levelIndex = intent.getIntExtra("level", 1);
        this.challengeMode = intent.getBooleanExtra("challenge", false);
        this.game = new GameEngine(this, this, this.messageHandler, levelIndex, difficulty);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        this.menuView = findViewById(R.id.menu);
        this.playerInfoView = findViewById(R.id.player_info);
        this.scoreText = findViewById(R.id.score_value);
        this.levelText = findViewById(R.id.player_level_value);
        this.pointsText = findViewById(R.id.points);
        this.experienceText = findViewById(R.id.experience_points);
        this.livesText = findViewById(R.id.lives);
        TextView playerNameText = findViewById(R.id.player_name);
        // Placeholder name that stays until the asynchronous player lookup below fills it in, and
        // stays for good when not signed in.
        playerNameText.setText(R.string.unknown_player);
        if (GameConfig.signedIn) {
            // Fails this check unless the games SDK registry reports that it is initialized,
            // before the application is read from it.
            Checks.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", SdkRegistry.initialized);
            Application application = SdkRegistry.getApplication();
            // Load the signed-in player and show the name once it arrives
            (new TaskResult(GamesClientFactory.create(application))).then(new GamesCall(6)).addCallback(new ViewUpdater(playerNameText, 0));
        }
        this.replayText = findViewById(R.id.replay_text);
        this.experienceBar = findViewById(R.id.experience_bar);
        this.replayButton = findViewById(R.id.button_replay);
        Resources resources = getResources();
        this.backflipIcons = new Drawable[6];
        this.backflipIcons[0] = resources.getDrawable(R.drawable.ic_game_backflip_none);
        this.backflipIcons[1] = resources.getDrawable(R.drawable.ic_game_backflip_normal);
        this.backflipIcons[2] = resources.getDrawable(R.drawable.ic_game_backflip_pike);
        this.backflipIcons[3] = resources.getDrawable(R.drawable.ic_game_backflip_open);
        this.backflipIcons[4] = resources.getDrawable(R.drawable.ic_game_backflip_flash);
        this.backflipIcons[5] = resources.getDrawable(R.drawable.ic_game_backflip_straight);
        this.backflipButton1 = findViewById(R.id.button_backflip1);
        this.backflipButton2 = findViewById(R.id.button_backflip2);
        this.backflipButton1.setImageDrawable(this.backflipIcons[1]);
        this.backflipButton2.setImageDrawable(this.backflipIcons[0]);
        this.standIcons = new Drawable[2];
        this.standIcons[0] = resources.getDrawable(R.drawable.ic_game_stand_right);
        this.standIcons[1] = resources.getDrawable(R.drawable.ic_game_stand_left);
        this.switchSideButton = findViewById(R.id.button_switch_side);
        this.speedIcons = new Drawable[3];
        this.speedIcons[0] = resources.getDrawable(R.drawable.ic_game_speed_normal);
        this.speedIcons[1] = resources.getDrawable(R.drawable.ic_game_speed_slow);
        this.speedIcons[2] = resources.getDrawable(R.drawable.ic_game_speed_very_slow);
        this.modeButton = findViewById(R.id.button_mode);
        this.modeButton.setImageDrawable(this.speedIcons[this.game.difficulty]);
        this.modeButton.setEnabled(!this.challengeMode);
        this.musicIcons = new Drawable[2];
        this.musicIcons[0] = resources.getDrawable(R.drawable.ic_music_on);
        this.musicIcons[1] = resources.getDrawable(R.drawable.ic_music_off);
        this.musicButton = findViewById(R.id.button_music);
        this.musicButton.setImageDrawable(this.musicIcons[GameConfig.musicEnabled ? 0 : 1]);
        this.soundIcons = new Drawable[2];
        this.soundIcons[0] = resources.getDrawable(R.drawable.ic_game_sound_on);
        this.soundIcons[1] = resources.getDrawable(R.drawable.ic_game_sound_off);
        this.soundButton = findViewById(R.id.button_sound);
        this.soundButton.setImageDrawable(this.soundIcons[this.game.soundEnabled ? 0 : 1]);
        this.restartIcon = resources.getDrawable(R.drawable.ic_game_restart);
        this.actionButton = findViewById(R.id.button_action);
        this.actionButton.setOnTouchListener(this);
        this.lock = new Object();
        GameRenderer gameRenderer = new GameRenderer(this.game, this.lock);
        this.glView = findViewById(R.id.gl_surface_view);
        this.glView.setEGLConfigChooser(true);
        this.glView.setRenderer(gameRenderer);
        // Frames are drawn only when requestRender is called.
        // The game thread is given the view for that.
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.gameThread = new GameThread(this.game, this.glView, this.lock);
    }

    /**
     * Stops audio, then under pauseLock clears both paused and running. This lets a thread waiting
     * while paused wake on notifyAll and see that it should stop. Player level and experience are
     * saved to the "player_level" preferences, the shared mesh buffers are cleared and the world
     * is deleted before the wake-up. The method then waits for the thread to end, and interrupts
     * it if that wait is interrupted.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopMusic();
        stopAmbient();
        GameThread gameThread = this.gameThread;
        synchronized (gameThread.pauseLock) {
            gameThread.paused = false;
            gameThread.running = false;
            GameEngine gameEngine = gameThread.game;
            gameEngine.inputLocked = true;
            PlayerProgress playerLevel = gameEngine.playerLevel;
            Context context = gameEngine.context;
            // Saved synchronously with commit, so the values are written before the world is
            // deleted.
            context.getSharedPreferences("player_level", Context.MODE_PRIVATE).edit().putInt("level", playerLevel.level).putInt("experience", playerLevel.experience).commit();
            // Free the shared mesh buffers
            MeshBuffers.vertexCount = 0;
            MeshBuffers.indexCount = 0;
            // The buffers are static, so this clears them for every user of MeshBuffers.
            if (MeshBuffers.vertexBuffer != null) {
                MeshBuffers.vertexBuffer = null;
            }
            if (MeshBuffers.indexBuffer != null) {
                MeshBuffers.indexBuffer = null;
            }
            gameEngine.world.delete();
            gameThread.pauseLock.notifyAll();
        }
        try {
            this.gameThread.join();
        } catch (InterruptedException e) {
            this.gameThread.interrupt();
        }
    }

    /**
     * Back closes the menu if it is open, and otherwise asks to quit. Menu toggles the menu. Minus
     * moves the camera target farther away, while equals and plus both bring it closer. Keys not
     * listed go to the superclass, still under gameLock.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key handled here is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_MENU) {
                GameEngine gameEngine = this.game;
                // L is consumed without any action
                if (keyCode != KeyEvent.KEYCODE_L) {
                    // Under gameLock, like the touch and button paths, so a key cannot interleave with
                    // the game thread.
                    synchronized (this.gameThread.gameLock) {
                        switch (keyCode) {
                            // Each D-pad press changes the camera offset by 1.
                            case KeyEvent.KEYCODE_DPAD_UP:
                                gameEngine.cameraOffsetY = gameEngine.cameraOffsetY + 1.0f;
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                gameEngine.cameraOffsetY = gameEngine.cameraOffsetY - 1.0f;
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                gameEngine.cameraOffsetX = gameEngine.cameraOffsetX - 1.0f;
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                gameEngine.cameraOffsetX = gameEngine.cameraOffsetX + 1.0f;
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_SPACE:
                            case KeyEvent.KEYCODE_ENTER:
                                // Same round step as pressing the action button. After the break
                                // the method returns true below.
                                gameEngine.updateRound();
                                break;
                            case KeyEvent.KEYCODE_MINUS:
                                gameEngine.cameraDistanceTarget = gameEngine.cameraDistanceTarget + 1.0f;
                                return true;
                            case KeyEvent.KEYCODE_EQUALS:
                                gameEngine.cameraDistanceTarget = gameEngine.cameraDistanceTarget - 1.0f;
                                return true;
                            case KeyEvent.KEYCODE_PLUS:
                                gameEngine.cameraDistanceTarget = gameEngine.cameraDistanceTarget - 1.0f;
                                return true;
                            default:
                                return super.onKeyDown(keyCode, event);
                        }
                    }
                }
            } else {
                toggleMenu();
            }
            return true;
        } else if (this.menuView.getVisibility() == View.VISIBLE) {
            toggleMenu();
            return true;
        } else {
            showStateDialog(6);
            return true;
        }
    }

    /**
     * Pauses the GL view, then under pauseLock marks the thread paused and locks input. If replay
     * is enabled and present, it stops the replay with false and frees each sprite's history.
     * Music and ambient players are released rather than paused, so playMusic and playAmbient
     * build new ones later.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.glView.onPause();
        GameThread gameThread = this.gameThread;
        synchronized (gameThread.pauseLock) {
            gameThread.paused = true;
            GameEngine gameEngine = gameThread.game;
            gameEngine.inputLocked = true;
            if (gameEngine.replayEnable) {
                EntityRegistry entityRegistry = gameEngine.replay;
                if (entityRegistry != null) {
                    entityRegistry.stop(false);
                    for (PhysicsSprite sprite : entityRegistry.entities) {
                        sprite.releaseHistory();
                    }
                }
            }
            // The game sounds pause together with the thread.
            gameEngine.sound.pause();
        }
        stopMusic();
        stopAmbient();
    }

    /**
     * The engine's own resume runs before the paused flag clears and the thread is woken, so the
     * thread sees the engine already resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.glView.onResume();
        GameThread gameThread = this.gameThread;
        synchronized (gameThread.pauseLock) {
            gameThread.game.onResume();
            gameThread.paused = false;
            gameThread.pauseLock.notifyAll();
        }
    }

    /**
     * Only ACTION_DOWN advances the round. Every event on the action button, including moves and
     * releases, is still consumed.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() != R.id.button_action) {
            return false;
        }
        GameThread gameThread = this.gameThread;
        synchronized (gameThread.gameLock) {
            GameEngine gameEngine = gameThread.game;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                gameEngine.updateRound();
            }
        }
        return true;
    }

    /**
     * Every touch that reaches the activity goes to the engine under gameLock and is reported as
     * handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        GameThread gameThread = this.gameThread;
        synchronized (gameThread.gameLock) {
            gameThread.game.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Hides the system UI again each time focus returns.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemUiHelper.hideSystemUi(getWindow().getDecorView());
        }
        // Audio starts only when focus is gained while not paused, and the created field was
        // false. Since the field is then set to hasFocus, two gains in a row start audio once. A
        // loss followed by a gain starts it again.
        if (!this.paused && !this.created && hasFocus) {
            playMusic();
            playAmbient();
        }
        this.created = hasFocus;
    }
}
