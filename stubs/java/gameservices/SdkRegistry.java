// Stand-in for the Play Games SDK's registry (the games service is not part of this project): it
// holds what the stand-in keeps in memory: the application, the one local player, and the
// achievements and scores submitted to it.
package gameservices;

import android.app.Activity;
import android.app.Application;

import games.ScoreRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import tasks.PlayerInfo;

/**
 * The games service's state for the whole process. attach() initialises it; until then the
 * callers' checks on initialized fail.
 */
public final class SdkRegistry {

    /** True once attach() has run. */
    public static boolean initialized;

    /** The application given by attach(), or null before it. */
    public static Application application;

    /** The one local player; signing in never asks anything. */
    public static final PlayerInfo player = new PlayerInfo("Local player");

    /**
     * Ids of the achievements unlocked so far, in the order first submitted, each once. Written
     * from more than one thread: use it under its own lock.
     */
    public static final LinkedHashSet<String> achievements = new LinkedHashSet<>();

    /** Every score submitted, in order; used under its own lock like achievements. */
    public static final ArrayList<ScoreRequest> scores = new ArrayList<>();

    private SdkRegistry() {
    }

    /** Initialises the service for the activity's application. */
    public static void attach(final Activity activity) {
        application = activity.getApplication();
        initialized = true;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Forgets everything held, back to the state before attach(): the memory lives as long as the
     * process, so tests that share one start each from here.
     */
    public static void reset() {
        synchronized (achievements) {
            achievements.clear();
        }
        synchronized (scores) {
            scores.clear();
        }
        application = null;
        initialized = false;
    }
}
