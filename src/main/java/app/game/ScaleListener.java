package app.game;

import android.view.ScaleGestureDetector;

/** Pinch zoom: sets the camera distance, kept between 1 and maxCameraDistance. */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final GameEngine game;

    public ScaleListener(GameEngine game) {
        this.game = game;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        GameEngine game = this.game;
        float distance = game.cameraDistanceTarget / detector.getScaleFactor();
        if (distance < 1.0f) {
            distance = 1.0f;
        } else if (distance > game.maxCameraDistance) {
            distance = game.maxCameraDistance;
        }
        game.cameraDistanceTarget = distance;
        // While the camera is placed for a spawn point, the player's view is kept for its retries.
        if (game.cameraSnapPending) {
            game.savedOffsetX = game.cameraOffsetX;
            game.savedOffsetY = game.cameraOffsetY;
            game.savedCameraDistance = distance;
            game.hasSavedCamera = true;
        }
        return true;
    }
}
