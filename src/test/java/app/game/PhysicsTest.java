package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.physics.bodies.Bike;
import app.physics.bodies.PolygonBody;
import app.physics.bodies.ShapedBody;
import app.render.GameThread;
import com.solnolio.backflipmadness.GameActivity;
import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The physics under the game screen (level 0, world built by GameRenderer through the GL
 * stand-in), stepped by the test with the game thread ended: a head striking the floor loses the
 * attempt through GameEngine.beginContact, and in free play a touch grabs a part of the limp
 * figure (QueryAABB, QueryCallback) with a MouseJoint that a move drags and a release lets go.
 */
@RunWith(RobolectricTestRunner.class)
public final class PhysicsTest {
    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    public GameEngine game;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameConfig.showTrainingDialog = true;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts level 0, skips the training and answers the get-ready dialog with button. */
    public void start(int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level", 0);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        LevelsTest.idle();
        // The test steps the engine itself: the game thread ends, as in onDestroy.
        GameThread thread = activity.gameThread;
        synchronized (thread.pauseLock) {
            thread.running = false;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        LevelsTest.click(DialogInterface.BUTTON_NEUTRAL);
        LevelsTest.click(button);
        game = activity.game;
    }

    @Test
    public void headStrikeLosesAttempt() {
        start(DialogInterface.BUTTON_POSITIVE);
        Bike player = game.player;
        assertEquals(3, game.attempts);
        synchronized (activity.lock) {
            // Standing on the open floor (y 0), then turned upside down (180 degrees about one
            // point) with the head 0.2 above the floor, falling at 3 m/s.
            player.reset(0.0f, 0.0f, true);
            float pivotY = (player.activeParts[9].y + 0.2f) / 2;
            for (ShapedBody part : player.activeParts) {
                part.body.setTransform(-part.x, 2 * pivotY - part.y, (float) Math.PI);
                part.body.setLinearVelocity(0.0f, -3.0f);
            }
        }
        // Crouch, jump and flip with the action button: in the flip a struck head ends the ride.
        press();
        press();
        press();
        assertEquals(4, player.currentStep);
        for (int i = 0; i < 30 && player.motorsEnabled; i++) {
            step(1);
        }
        // Lost as the head (part 9) reaches the floor, before any other part.
        assertFalse(player.motorsEnabled);
        assertTrue(player.activeParts[9].body.getPosition().y < 0.2f);
        for (ShapedBody part : player.activeParts) {
            assertTrue(player.activeParts[9].y <= part.y);
        }
        assertEquals(2, game.attempts);
        LevelsTest.idle();
        assertEquals("2", activity.livesText.getText().toString());
        assertSame(activity.restartIcon, activity.actionButton.getDrawable());
    }

    @Test
    public void freePlayTouchGrabsBody() {
        start(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, game.gameState);
        step(60);
        // A lost ride leaves the figure limp: only then do touches grab.
        synchronized (activity.lock) {
            game.fail(false);
        }
        step(1);
        // The host GL keeps no matrices; these are what a device's GL hands glGetFloatv after
        // onSurfaceChanged (gluPerspective) and render (gluLookAt).
        Matrix.perspectiveM(game.projectionMatrix, 0, 45, game.screenWidth / game.screenHeight, 1, 250);
        Matrix.setLookAtM(game.modelViewMatrix, 0, game.cameraX, game.cameraY, game.cameraZ, game.cameraX, game.cameraY, 0, 0, 1, 0);
        ShapedBody chest = game.player.activeParts[8];
        float x = chest.body.getPosition().x, y = chest.body.getPosition().y;
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertNotNull(game.mouseJoint);
        // The part under the touched point (QueryCallback's testPoint) is one of the drawn half's.
        Body grabbed = game.queryCallback.fixture.getBody();
        assertTrue(Arrays.asList(game.player.activeParts).contains(grabbed.getUserData()));
        float angle = grabbed.getAngle(), localX = x - grabbed.getPosition().x, localY = y - grabbed.getPosition().y;
        // A move drags that point a metre up; the soft joint holds it there, sagging under the
        // hanging figure.
        touch(MotionEvent.ACTION_MOVE, x, y + 1);
        step(120);
        float turn = grabbed.getAngle() - angle, cos = (float) Math.cos(turn), sin = (float) Math.sin(turn);
        float held = grabbed.getPosition().y;
        assertEquals(x, grabbed.getPosition().x + cos * localX - sin * localY, 0.5f);
        assertEquals(y + 1, held + sin * localX + cos * localY, 0.5f);
        // A release lets it go: the joint is gone and the part falls.
        touch(MotionEvent.ACTION_UP, x, y + 1);
        assertNull(game.mouseJoint);
        assertNull(game.queryCallback.fixture);
        step(30);
        assertTrue(grabbed.getPosition().y < held - 0.5f);
    }

    @Test
    public void crateRestsLevelOnAFigurePart() {
        // A plank in the figure parts' collision group (-2): both lower strips of the crate share
        // that group and pass it, so the crate settles level on its main block.
        World world = new World(new Vector2(0, -10));
        BodyDef def = new BodyDef();
        def.position.set(0, -0.2f);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(3, 0.1f);
        FixtureDef plank = new FixtureDef();
        plank.shape = shape;
        plank.filter.groupIndex = -2;
        world.createBody(def).createFixture(plank);
        PolygonBody crate = new PolygonBody(world, 0);
        for (int i = 0; i < 120; i++) {
            world.step(0.016666668f, 72, 48);
        }
        assertEquals(0, crate.body.getAngle(), 0.01f);
        assertEquals(0.631f - 0.252f, crate.body.getPosition().y, 0.02f);
    }

    /** A touch on the screen point where world point (x, y, 0) is drawn. */
    public void touch(int action, float x, float y) {
        float[] window = new float[3];
        GLU.gluProject(x, y, 0, game.modelViewMatrix, 0, game.projectionMatrix, 0, game.viewport, 0, window, 0);
        long time = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(time, time, action, window[0], game.screenHeight - window[1], 0));
    }

    /** A press of the action button. */
    public void press() {
        long time = SystemClock.uptimeMillis();
        activity.actionButton.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.actionButton.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the engine for frames of 1/60 s, as the game thread does. */
    public void step(int frames) {
        LevelsTest.step(game, activity, frames);
    }
}
