package app.game;

import app.physics.bodies.PhysicsSprite;

import java.util.ArrayList;

/**
 * The replay: the dynamic sprites whose frames are recorded (at most 1220) while recording is set,
 * and played back from frame 0 to frameCount.
 */
public final class EntityRegistry {
    public ArrayList<PhysicsSprite> entities;
    /** The frame being recorded or played. */
    public int frame;
    /** Frames the last recording holds. */
    public int frameCount;
    /** Set while recording. */
    public boolean recording;
    /** Recording goes on until stopTimer passes about a second. */
    public boolean stopPending;
    public float stopTimer;

    /**
     * Ends a recording. When delayed the recording goes on for about a second more (GameEngine.update
     * then calls stop(false)); without it the recording ends now and its frames are kept for playback.
     */
    public final void stop(boolean delayed) {
        if (recording) {
            if (delayed) {
                stopPending = true;
                stopTimer = 0.0f;
            } else {
                recording = false;
                stopPending = false;
                frameCount = frame;
            }
        }
    }
}
