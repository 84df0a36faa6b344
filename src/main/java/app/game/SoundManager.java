package app.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solnolio.backflipmadness.R;

/**
 * The game's ten short sounds in one SoundPool: jingles 0 to 2 play at normal speed, effects 3 to 9
 * at the rate setRate gives (slower on the easier difficulties).
 */
public final class SoundManager {
    /**
     * By sound number: 0 level complete, 1 success, 2 miss, 3 and 4 hit, 5 move, 6 fall, 7 crash,
     * 8 jump, 9 land.
     */
    public static final int[] soundResources = {
        R.raw.sound_level_complete, R.raw.sound_success, R.raw.sound_miss, R.raw.sound_hit_1,
        R.raw.sound_hit_2, R.raw.sound_move, R.raw.sound_fall, R.raw.sound_crash, R.raw.sound_jump,
        R.raw.sound_land
    };
    public Context context;
    public SoundPool soundPool;
    /** Pool ids of the loaded sounds. */
    public int[] soundIds;
    /** Last stream of each sound, -1 for none. */
    public int[] streamIds;
    /** Whether each sound's stream was started since the pool was built. */
    public boolean[] streamActive;
    public boolean enabled;
    /** Playback rate of the effects. */
    public float rate = 1.0f;

    /** Builds the pool and loads the ten sounds, when sound is enabled and no pool exists. */
    public final void resume() {
        if (enabled && soundPool == null) {
            SoundPool pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundIds = new int[10];
            for (int i = 0; i < 10; i++) {
                soundIds[i] = pool.load(context, soundResources[i], 1);
            }
            soundPool = pool;
        }
    }

    /** Stops every sound and frees the pool; resume builds it again. */
    public final void pause() {
        SoundPool pool = soundPool;
        soundPool = null;
        if (pool != null) {
            pool.release();
        }
        for (int i = 0; i < 10; i++) {
            streamIds[i] = -1;
            streamActive[i] = false;
        }
    }

    /** Plays effect n (3 to 9) at the current rate. */
    public final void playSound(int n) {
        play(n, rate);
    }

    /** Plays jingle n (0 to 2) at normal speed. */
    public final void playJingle(int n) {
        play(n, 1.0f);
    }

    /** Sets the rate of the effects, the playing ones included. */
    public final void setRate(float newRate) {
        rate = newRate;
        SoundPool pool = soundPool;
        if (pool != null) {
            for (int i = 3; i < 10; i++) {
                if (streamActive[i]) {
                    pool.setRate(streamIds[i], newRate);
                }
            }
        }
    }

    private void play(int n, float playRate) {
        SoundPool pool = soundPool;
        if (enabled && pool != null) {
            streamIds[n] = pool.play(soundIds[n], 1.0f, 1.0f, 1, 0, playRate);
            streamActive[n] = true;
        }
    }
}
