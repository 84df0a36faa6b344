package app.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Scrolling pans the camera offset from the player by the world distance the finger moved. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GameEngine game;

    public GestureListener(GameEngine game) {
        this.game = game;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        GameEngine game = this.game;
        // The view spans twice viewHeight world units over screenHeight pixels.
        float unitsPerPixel = 2.0f * game.viewHeight / game.screenHeight;
        game.cameraOffsetX += distanceX * unitsPerPixel;
        game.cameraOffsetY -= distanceY * unitsPerPixel;
        // While the camera is placed for a spawn point, the player's view is kept for its retries.
        if (game.cameraSnapPending) {
            game.savedOffsetX = game.cameraOffsetX;
            game.savedOffsetY = game.cameraOffsetY;
            game.savedCameraDistance = game.cameraDistanceTarget;
            game.hasSavedCamera = true;
        }
        // Not consumed, so the scale detector still sees the move.
        return false;
    }
}
