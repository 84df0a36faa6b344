// Stand-in for the Scoreloop client library's game-play observer (a defunct service, not part of
// this project).
package com.scoreloop.client.android.ui;

/**
 * Asked whether game play may start.
 */
public interface OnCanStartGamePlayObserver {

    boolean onCanStartGamePlay();
}
