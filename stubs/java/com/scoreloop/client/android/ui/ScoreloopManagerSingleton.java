// Stand-in for the Scoreloop client library's manager (a defunct service, not part of this
// project): it connects to nothing and needs no game secret.
package com.scoreloop.client.android.ui;

import android.content.Context;

/**
 * The one Scoreloop manager of the process, from init until destroy.
 */
public final class ScoreloopManagerSingleton {

    /** The manager made by init, or null. */
    public static ScoreloopManagerSingleton instance;

    public final Context context;

    public OnCanStartGamePlayObserver observer;

    public ScoreloopManagerSingleton(final Context context) {
        this.context = context;
    }

    /** Makes the manager for context; the secret is not used. */
    public static void init(final Context context, final String secret) {
        instance = new ScoreloopManagerSingleton(context);
    }

    public static ScoreloopManagerSingleton get() {
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public final void setOnCanStartGamePlayObserver(final OnCanStartGamePlayObserver observer) {
        this.observer = observer;
    }
}
