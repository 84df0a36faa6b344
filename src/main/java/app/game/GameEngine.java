package app.game;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLU;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.solnolio.backflipmadness.R;
import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.Contact;
import com.solnolio.physics.ContactImpulse;
import com.solnolio.physics.ContactListener;
import com.solnolio.physics.Fixture;
import com.solnolio.physics.Manifold;
import com.solnolio.physics.World;
import com.solnolio.physics.WorldManifold;
import com.solnolio.physics.joints.MouseJoint;
import com.solnolio.physics.joints.MouseJointDef;
import com.solnolio.physics.joints.RevoluteJoint;

import progress.Achievements;
import particles.Particle;
import particles.ParticleGroup;
import app.physics.bodies.Bike;
import app.physics.bodies.LinkedSprite;
import app.physics.bodies.LimbJoint;
import app.physics.bodies.PhysicsSprite;
import app.physics.bodies.ShapedBody;
import app.physics.bodies.StageObstacle;
import ui.game.MessageHandler;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class GameEngine implements ContactListener {
    public static final float[] timeSteps = {0.016666668f, 0.025f, 0.05f};
    public final Context context;
    public final MessageHandler handler;
    public QueryCallback queryCallback;
    public Random random;
    public int gameState;
    public boolean replayEnable;
    public boolean particlesEnable;
    public boolean cameraFollow;
    public SoundManager sound;
    public MouseJoint mouseJoint;
    public final int levelIndex;
    public int attempts;
    public boolean finished;
    public int flipStage;
    public float stageTimer;
    public EntityRegistry replay;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public boolean inputLocked;
    public float accumulator;
    public int tapCount;
    public long lastTapTime;
    public boolean lunarGravity;
    public float idleTimer;
    public float settleTimer;
    public boolean roundEnded;
    public int score;
    public int pendingScore;
    public int pendingExperience;
    public PlayerProgress playerLevel;
    public float comboTimer;
    public boolean doubleScore;
    public World world;
    public int difficulty;
    public float timeStep;
    public ArrayList bodies;
    public ParticleGroup[] particleGroups;
    public Bike player;
    public StageObstacle track;
    public float cameraX;
    public float cameraY;
    public float cameraZ;
    public float cameraDistanceTarget;
    public float flipAngle;
    public float maxCameraDistance;
    public final float[] modelViewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final int[] viewport = new int[4];
    public final float[] unprojectedPoint = new float[4];
    public float cameraOffsetX;
    public float cameraOffsetY;
    public float viewHeight;
    public float viewWidth;
    public float aspectX;
    public float aspectY;
    public float touchDepth;
    public int screenState;
    public float screenWidth;
    public float screenHeight;
    public boolean soundEnabled;
    public float savedOffsetX;
    public float savedOffsetY;
    public float savedCameraDistance;
    public boolean hasSavedCamera;
    public boolean cameraSnapPending;
    public boolean cameraDampingActive;

    static {
        System.loadLibrary("physics");
    }
    public static boolean useLighting;

    public GameEngine(Activity activity, Context context, MessageHandler messageHandler, int levelIndex, int difficulty) {
        this.context = context;
        handler = messageHandler;
        this.levelIndex = levelIndex;
        this.difficulty = difficulty;
        timeStep = timeSteps[difficulty];

        int attempts = 3;
        switch(difficulty) {
            case 1:
                attempts = 4;
                break;
            case 2:
                attempts = 5;
        }
        this.attempts = attempts;
        messageHandler.sendMessage(messageHandler.obtainMessage(6, this.attempts, 0));
        screenState = -1;
        setState(0);
    }

    public final void addExperience(int n) {
        if (lunarGravity) return;
        PlayerProgress playerLevel = this.playerLevel;
        if (playerLevel.level < 5) {
            playerLevel.experience += n;
            if (playerLevel.experience >= playerLevel.experienceToNext) {
                playerLevel.experience -= playerLevel.experienceToNext;
                playerLevel.level++;
                if (playerLevel.level < 5) {
                    playerLevel.experienceToNext = playerLevel.level * 1000 * playerLevel.level;
                } else {
                    playerLevel.experienceToNext = 25000;
                    playerLevel.experience = 25000;
                }
                context.getSharedPreferences("player_level", Context.MODE_PRIVATE).edit().putInt("level", playerLevel.level)
                        .putInt("experience", playerLevel.experience).commit();
                sound.playJingle(1);
                player.setDifficulty(playerLevel.level);
                handler.sendMessage(handler.obtainMessage(18, playerLevel.level, 0));
            }
        }
        handler.sendMessage(handler.obtainMessage(5, playerLevel.experience, playerLevel.experienceToNext));
    }

    public final void advanceSpawn() {
        if (screenState == 2) {
            setState(1);
        }

        switch(gameState) {
            case 0:
            case 2: {
                if (track.partIndex >= track.partCount - 1) {
                    if (gameState != 2) sound.playJingle(0);
                    inputLocked = true;
                    finished = true;
                    roundEnded = true;
                    handler.sendEmptyMessage(20);
                    break;
                } else {
                    track.partIndex++;
                    if (track.partIndex >= track.partCount) track.partIndex = 0;
                    track.parts[track.partIndex].drawEnabled = true;
                    hasSavedCamera = false;
                    reset(false);
                }
                break;
            }
            case 1: {
                track.partIndex++;
                if (track.partIndex >= track.partCount) track.partIndex = 0;
                track.parts[track.partIndex].drawEnabled = false;
                hasSavedCamera = false;
                reset(false);
                break;
            }
            default:
                reset(false);
                break;
        }
    }

    public final void updateRound() {
        if (roundEnded) {
            return;
        }

        cameraDampingActive = false;
        cameraSnapPending = false;
        if (player.motorsEnabled) {
            if (player.fallen) {
                reset(false);
                return;
            }

            switch(gameState) {
                case 3: {
                    inputLocked = false;
                    switch(flipStage) {
                        case 0: {
                            flipStage++;
                            break;
                        }
                        case 4: {
                            handler.sendMessage(handler.obtainMessage(19, -1, 0));
                            break;
                        }
                    }
                    roundEnded = true;
                    break;
                }
            }
    
            if (screenState == 2) {
                setState(1);
                handler.sendEmptyMessage(10);
                player.facingRight = player.flipped;
            } else {
                final int currentStep = player.currentStep;
                switch(player.nextStep()) {
                    case 1: {
                        break;
                    }
                    case 2: {
                        if (replayEnable) {
                            replay.frame = 0;
                            replay.recording = true;
                            replay.stopPending = false;
                            handler.sendEmptyMessage(8);
                        }
                        break;
                    }
                    case 3: {
                        sound.playSound(5);
                        break;
                    }
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8: {
                        if (cameraFollow) {
                            cameraOffsetX *= 0.5f;
                            cameraOffsetY *= 0.9f;
                        }
                        sound.playSound(8);
                        switch(currentStep) {
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8: {
                                doubleScore = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (gameState != 3 && idleTimer > 0.5f) {
            reset(false);
        }
    }

    @Override
    public final void beginContact(Contact contact) {
        final Body a = contact.getFixtureA().getBody();
        final Body b = contact.getFixtureB().getBody();
        final PhysicsSprite sprite1 = (PhysicsSprite) a.getUserData();
        final PhysicsSprite sprite2 = (PhysicsSprite) b.getUserData();
        final int id1 = sprite1.typeId;
        final int id2 = sprite2.typeId;
        if (id1 == 0) {
            handleContact(contact, sprite1.frameIndex, id2);
        } else if (id2 == 0) {
            handleContact(contact, sprite2.frameIndex, id1);
        }
    }

    @Override
    public final void endContact(Contact contact) {
        final PhysicsSprite sprite1 = (PhysicsSprite) contact.getFixtureA().getBody().getUserData();
        final PhysicsSprite sprite2 = (PhysicsSprite) contact.getFixtureB().getBody().getUserData();

        final int id1 = sprite1.typeId;
        final int id2 = sprite2.typeId;
        if (id1 == 0 && id2 != 0 && id2 != 13) {
            handleContactEnd(sprite1.frameIndex);
        } else if (id2 == 0 && id1 != 0 && id1 != 13) {
            handleContactEnd(sprite2.frameIndex);
        }
    }

    public final void handleContact(Contact contact, int frameIdx, int otherTypeId) {
        if (otherTypeId == 0) {
            return;
        }
        switch(frameIdx) {
            case 11:
                if (player.motorsEnabled) {
                    if (player.currentStep == 9 && !player.angleCaptured) {
                        sound.playSound(9);
                        player.captureAngle();
                    }
                    player.pending = true;
                    player.fallen = false;
                }
                break;
            case 4: {
                if (player.motorsEnabled) {
                    if (player.currentStep == 9 && !player.angleCaptured) {
                        sound.playSound(9);
                        player.captureAngle();
                    }
                    player.active = true;
                    player.fallen = false;
                }
                break;
            }
            case 9: {
                if (player.currentStep != 2 || player.fallen) {
                    WorldManifold worldManifold = contact.getWorldManifold();
                    float x;
                    float y;
                    if (worldManifold.getNumberOfContactPoints() > 0) {
                        x = worldManifold.getPoints()[0].x;
                        y = worldManifold.getPoints()[0].y;
                    } else {
                        x = player.x;
                        y = player.y;
                    }

                    if (particlesEnable && otherTypeId != 15 && otherTypeId != 18 && otherTypeId != 13 && otherTypeId != 14) {
                        for (ParticleGroup particleGroup : particleGroups) {
                            final Random random = this.random;
                            if (!particleGroup.active) {
                                for (Particle particle : particleGroup.particles) {
                                    particle.active = true;
                                    particle.x = x;
                                    particle.y = y;
                                    particle.z = 0.0f;
                                    particle.velocityX = (random.nextFloat() - 0.5f) * 3.0f;
                                    particle.velocityY = (random.nextFloat() - 0.5f) * 3.0f;
                                    particle.velocityZ = (random.nextFloat() - 0.5f) * 3.0f;
                                    particle.alpha = 0.0f;
                                    particle.fading = false;
                                }
                                particleGroup.active = true;
                                break;
                            }
                        }
                    }
                }
                // fall through: hitting these parts may also end the ride
            }
            case 0:
            case 3:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
                if (player.motorsEnabled && (player.currentStep != 1 && player.currentStep != 2 || player.fallen)) {
                    sound.playSound(7);
                    fail(true);
                }
                break;
        }
    }

    public final void handleContactEnd(int frameIdx) {
        switch(frameIdx) {
            case 0:
            case 3: {
                if (!player.motorsEnabled || player.currentStep == 1 || player.currentStep == 9 || player.currentStep == 2) {
                    return;
                }
                sound.playSound(9);
                fail(false);
                break;
            }
            case 1:
            case 2:
            case 5:
                if (player.motorsEnabled && player.currentStep != 1 && player.currentStep != 9 && player.currentStep != 2 && player.pauseTimer > 0.4f) {
                    sound.playSound(9);
                    fail(false);
                }
                break;
            case 4: {
                if (player.currentStep == 2) {
                    player.active = false;
                }
                break;
            }
            case 11: {
                if (player.currentStep == 2) {
                    player.pending = false;
                }
                break;
            }
            case 13:
                if (!player.motorsEnabled || player.currentStep == 1 || player.currentStep == 2) {
                    return;
                }
                sound.playSound(9);
                fail(false);
                break;
            case 12:
                if (!player.motorsEnabled || player.currentStep == 1 || player.currentStep == 9 || player.currentStep == 3 || player.currentStep == 2) {
                    return;
                }
                sound.playSound(9);
                fail(false);
                break;
            case 14:
            case 15:
                if (player.motorsEnabled && player.currentStep != 1 && player.currentStep != 9 && player.currentStep != 2 && player.pauseTimer > 0.4f) {
                    sound.playSound(9);
                    fail(false);
                }
                break;
        }
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse contactImpulse) {
    }

    @Override
    public final void preSolve(Contact contact, Manifold oldManifold) {
    }

    public final void fail(boolean hit) {
        player.setMotorsEnabled(false);
        resetCamera();
        if (gameState != 3) {
            if (replayEnable) {
                handler.sendEmptyMessage(7);
            }

            if (attempts > 1) {
                handler.sendEmptyMessage(1);
                useAttempt();
            } else {
                roundEnded = true;
                settleTimer = 0.001f;
                handler.sendMessage(handler.obtainMessage(6, 0, 0));
            }
            idleTimer = 0.0f;
        }

        if (hit) {
            sound.playSound(this.random.nextBoolean() ? 3 : 4);
        }
    }

    public final void useAttempt() {
        if (gameState == 0 || gameState == 2) {
            --attempts;
            if (attempts <= 0) {
                finished = false;
                handler.sendEmptyMessage(20);
            }

            handler.sendMessage(handler.obtainMessage(6, this.attempts, 0));
        }
    }

    public final void onResume() {
        if (replayEnable) {
            handler.sendEmptyMessage(10);
            handler.sendEmptyMessage(8);
            if (screenState == 2) {
                player.facingRight = player.flipped;
                setState(1);
            }
            EntityRegistry replay = this.replay;
            if (replay != null) {
                for (PhysicsSprite sprite : replay.entities) {
                    sprite.allocateHistory();
                }
            }
        }
        if (inputLocked && screenState != 0) {
            inputLocked = false;
        }
        sound.resume();
    }

    public final void onTouchEvent(MotionEvent event) {
        if (screenState != 1 && screenState != 2) {
            return;
        }
        float x = event.getX();
        int action = event.getAction();
        // rapid taps are counted in free mode
        if (gameState == 1 && action == MotionEvent.ACTION_DOWN) {
            long eventTime = event.getEventTime();
            if (eventTime - lastTapTime < 250L) {
                tapCount++;
            } else {
                tapCount = 0;
            }
            lastTapTime = eventTime;
        }
        if (player.motorsEnabled) {
            if (gestureDetector.onTouchEvent(event)) {
                return;
            }
            scaleDetector.onTouchEvent(event);
            return;
        }
        if (screenState != 2) {
            float[] point = unprojectedPoint;
            if (action == MotionEvent.ACTION_DOWN) {
                if (mouseJoint != null) {
                    return;
                }
                float y = event.getY();
                GLU.gluUnProject(x, screenHeight - y, touchDepth, modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, point, 0);
                float worldX = point[0] / point[3];
                float worldY = point[1] / point[3];
                queryCallback.point.set(worldX, worldY);
                world.QueryAABB(queryCallback, worldX - 0.005f, worldY - 0.005f, worldX + 0.005f, worldY + 0.005f);
                Fixture fixture = queryCallback.fixture;
                if (fixture != null) {
                    Body body = fixture.getBody();
                    MouseJointDef def = new MouseJointDef();
                    def.collideConnected = true;
                    def.bodyA = track.body;
                    def.bodyB = body;
                    def.target.set(worldX, worldY);
                    def.maxForce = 5000.0f;
                    mouseJoint = (MouseJoint) world.createJoint(def);
                    body.setAwake(true);
                    return;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (mouseJoint != null) {
                    world.destroyJoint(mouseJoint);
                    queryCallback.fixture = null;
                    mouseJoint = null;
                    return;
                }
            } else if (action == MotionEvent.ACTION_MOVE && mouseJoint != null) {
                float y = event.getY();
                GLU.gluUnProject(x, screenHeight - y, touchDepth, modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, point, 0);
                mouseJoint.setTarget(point[0] / point[3], point[1] / point[3]);
                return;
            }
        }
        if (gestureDetector.onTouchEvent(event)) {
            return;
        }
        scaleDetector.onTouchEvent(event);
    }

    public final void onButtonClick(int buttonId) {
        switch(buttonId) {
            default: {
                return;
            }
            case R.id.button_mode: {
                if (roundEnded) {
                    return;
                }

                ++difficulty;
                if (difficulty > 2) {
                    difficulty = 0;
                }

                if (gameState == 0) {
                    reset(true);
                }

                timeStep = timeSteps[difficulty];
                int resId;
                switch(difficulty) {
                    case 1:
                        resId = R.string.difficulty_easy;
                        break;
                    case 2:
                        resId = R.string.difficulty_very_easy;
                        break;
                    default:
                        resId = R.string.difficulty_normal;
                        break;
                }
                handler.sendMessage(handler.obtainMessage(14, difficulty, 0));
                handler.sendMessage(handler.obtainMessage(17, resId, 0));
                break;
            }
            case R.id.button_sound: {
                boolean soundOn;
                int id;
                int n = (soundOn = !soundEnabled) ? 1 : 0;
                soundEnabled = soundOn;
                GameConfig.soundEnabled = soundOn;
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putBoolean("sound", soundEnabled).commit();
                if (sound.enabled = n != 0) {
                    sound.resume();
                } else {
                    sound.pause();
                }

                if (!(n == 0 || GameConfig.ambientPlaying)) {
                    handler.activity.playAmbient();
                }

                handler.sendMessage(handler.obtainMessage(15, n ^ 1, 0));
                if (soundEnabled) id = R.string.sound_on; else id = R.string.sound_off;
                handler.sendMessage(handler.obtainMessage(17, id, 0));
                break;
            }
            case R.id.button_switch_side:
                if (roundEnded) {
                    return;
                }

                if (screenState == 1) {
                    char newFacing = '\0';
                    if (player.motorsEnabled && player.currentStep == 1) {
                        player.setFacing(!player.facingRight);
                        newFacing = player.facingRight ? '\u0001' : '\u0002';
                    }

                    if (newFacing != '\0') {
                        if (newFacing != '\u0001') {
                            if (newFacing != '\u0002') {
                                return;
                            }

                            sound.playSound(5);
                            handler.sendMessage(handler.obtainMessage(13, 0, 0));
                            if (!replayEnable) {
                                return;
                            }
                        } else {
                            sound.playSound(5);
                            handler.sendMessage(handler.obtainMessage(13, 1, 0));
                            if (!replayEnable) {
                                return;
                            }
                        }

                        replay.stop(false);
                    } else if (gameState == 1 && !player.motorsEnabled) {
                        player.reset(player.x, player.y, player.facingRight);
                        sound.playSound(5);
                        handler.sendEmptyMessage(2);
                    }
                }
                break;
            case R.id.button_replay:  {
                if (!replayEnable) {
                    return;
                }

                if (screenState == 1) {
                    setState(2);
                    player.flipped = player.facingRight;
                } else if (screenState == 2) {
                    replay.stop(false);
                    replay.frame = 0;
                    handler.sendEmptyMessage(9);
                } else {
                    return;
                }

                player.facingRight = player.wasFacingRight;
                break;
            }
            case R.id.button_next_spawn:
                advanceSpawn();
                break;
            case R.id.button_backflip2: {
                if (gameState == 3) {
                    return;
                }

                if (playerLevel.level != 1) {
                    handler.sendMessage(handler.obtainMessage(12, player.advanceRightPhase(), 0));
                } else {
                    handler.sendMessage(handler.obtainMessage(17, R.string.no_backflips, 0));
                }
                break;
            }
            case R.id.button_backflip1: {
                if (gameState != 3) {
                    if (playerLevel.level != 1) {
                        handler.sendMessage(handler.obtainMessage(11, player.advanceLeftPhase(), 0));
                    } else {
                        handler.sendMessage(handler.obtainMessage(17, R.string.no_backflips, 0));
                    }
                    return;
                }
                break;
            }
            case R.id.button_restart:
                if (gameState == 3) {
                    handler.sendMessage(handler.obtainMessage(19, 0, 0));
                }

                boolean levelReset = true;
                if (gameState == 1) {
                    levelReset = false;
                }
                reset(levelReset);
                break;
        }
    }

    public final void render(GL10 gl, boolean useVbo) {
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT | GLES10.GL_DEPTH_BUFFER_BIT);
        if (screenState == 1 || screenState == 2) {
            GLES10.glLoadIdentity();
            float eyeX = cameraX;
            float eyeY = cameraY;
            GLU.gluLookAt(gl, eyeX, eyeY, cameraZ, eyeX, eyeY, 0.0f, 0.0f, 1.0f, 0.0f);
            if (!player.motorsEnabled) {
                // Kept for unprojecting touches
                GLES11.glGetFloatv(GLES11.GL_MODELVIEW_MATRIX, modelViewMatrix, 0);
            }
            if (useVbo) {
                GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, MeshBuffers.vertexBufferId);
                GLES11.glVertexPointer(3, GLES10.GL_FLOAT, 32, 0);
                GLES11.glTexCoordPointer(2, GLES10.GL_FLOAT, 32, 12);
                GLES11.glNormalPointer(GLES10.GL_FLOAT, 32, 20);
                GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, MeshBuffers.indexBufferId);
            } else {
                GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 32, ((Buffer) MeshBuffers.vertexBuffer).position(0));
                GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 32, ((Buffer) MeshBuffers.vertexBuffer).position(3));
                GLES10.glNormalPointer(GLES10.GL_FLOAT, 32, ((Buffer) MeshBuffers.vertexBuffer).position(5));
            }
            for (PhysicsSprite sprite : (ArrayList<PhysicsSprite>) bodies) {
                sprite.draw(useVbo);
            }
            if (particlesEnable) {
                boolean firstActive = true;
                for (ParticleGroup particleGroup : particleGroups) {
                    if (particleGroup.active) {
                        if (firstActive) {
                            if (useLighting) {
                                GLES10.glDisable(GLES10.GL_LIGHTING);
                            }
                            GLES10.glEnable(GLES10.GL_BLEND);
                            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
                            firstActive = false;
                        }
                        AssetLoader.bindTexture(2);
                        for (Particle particle : particleGroup.particles) {
                            if (particle.active) {
                                GLES10.glPushMatrix();
                                GLES10.glColor4f(1.0f, 1.0f, 1.0f, particle.alpha);
                                GLES10.glTranslatef(particle.x, particle.y, particle.z);
                                if (useVbo) {
                                    GLES11.glDrawElements(GLES10.GL_TRIANGLE_STRIP, 4, GLES10.GL_UNSIGNED_SHORT, 168);
                                } else {
                                    GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 84, 4);
                                }
                                GLES10.glPopMatrix();
                            }
                        }
                        GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                    }
                }
                if (!firstActive) {
                    if (useLighting) {
                        GLES10.glEnable(GLES10.GL_LIGHTING);
                    }
                    GLES10.glDisable(GLES10.GL_BLEND);
                }
            }
            if (useVbo) {
                GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
                GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
            }
        }
    }

    public final void reset(boolean levelReset) {
        if (screenState == 2) {
            handler.sendEmptyMessage(10);
            player.facingRight = player.flipped;
            setState(1);
        }

        if (mouseJoint != null) {
            world.destroyJoint(mouseJoint);
            queryCallback.fixture = null;
            mouseJoint = null;
        }

        if (gameState != 3) {
            if (levelReset) {
                final boolean firstPartEnabled = (gameState == 0 || gameState == 2);
                for (LinkedSprite part : track.parts) {
                    part.active = false;
                    part.drawEnabled = false;
                }
                track.partIndex = 0;
                track.parts[0].drawEnabled = firstPartEnabled;
                score = 0;
                handler.sendMessage(handler.obtainMessage(3, score, 0));
                switch(difficulty) {
                    case 1:
                        attempts = 4;
                        break;
                    case 2:
                        attempts = 5;
                        break;
                    default:
                        attempts = 3;
                        break;
                }
                handler.sendMessage(handler.obtainMessage(6, attempts, 0));
            }
        } else {
            flipStage = 0;
            stageTimer = 0.0f;
        }
        handler.sendEmptyMessage(2);
        if (replayEnable) {
            replay.stop(false);
        }

        for (PhysicsSprite sprite : (ArrayList<PhysicsSprite>) bodies) {
            if ((sprite.typeId != 0) && sprite.dynamic) {
                sprite.x = sprite.startX;
                sprite.y = sprite.startY;
                sprite.prevX = sprite.x;
                sprite.prevY = sprite.y;
                sprite.prevAngle = 0.0f;
                Body body = sprite.body;
                body.setLinearVelocity(0.0f, 0.0f);
                body.setAngularVelocity(0.0f);
                body.setTransform(sprite.x, sprite.y, 0.0f);
            }
        }

        if (particlesEnable) for (ParticleGroup particleGroup : particleGroups) particleGroup.active = false;

        cameraOffsetX = 0.0f;
        if (levelReset) {
            cameraDistanceTarget = 8.0f;
            cameraOffsetY = 1.0f;
            viewWidth = aspectX * cameraZ;
            viewHeight = aspectY * cameraZ;
            hasSavedCamera = false;
        } else {
            cameraOffsetY = 0.0f;
        }

        player.reset(track.getPartX(), track.getPartY(), track.isActive());
        handler.sendMessage(handler.obtainMessage(13, player.facingRight ? 1 : 0, 0));
        if (cameraFollow) {
            cameraSnapPending = true;
            cameraDampingActive = true;
            if (hasSavedCamera) {
                cameraOffsetX = savedOffsetX;
                cameraOffsetY = savedOffsetY;
                cameraDistanceTarget = savedCameraDistance;
            } else {
                cameraOffsetX = track.getPartOffsetX();
                cameraOffsetY = track.getPartOffsetY();
                cameraDistanceTarget = track.getPartOffsetZ();
            }
        }
        world.clearForces();
        world.step(0.016666668f, 72, 48);
        world.clearForces();

        for (PhysicsSprite sprite : (ArrayList<PhysicsSprite>) bodies) sprite.syncFromBody();

        doubleScore = false;
        finished = false;
        inputLocked = false;
        roundEnded = false;
        pendingScore = 0;
        pendingExperience = 0;
        settleTimer = 0.0f;
        idleTimer = 0.0f;
    }

    public final void resetCamera() {
        if (cameraFollow) {
            cameraOffsetX = 0.0f;
            cameraOffsetY = 1.0f;
            if (cameraDistanceTarget > 10.0f) {
                cameraDistanceTarget = 10.0f;
            } else {
                cameraDistanceTarget = 8.0f;
            }
            viewWidth = aspectX * cameraZ;
            viewHeight = aspectY * cameraZ;
        }
    }

    public final void setState(int state) {
        if (screenState == state) {
            return;
        }

        screenState = state;
        switch(state) {
            case 0:
                particlesEnable = GameConfig.bloodEnabled;
                replayEnable = GameConfig.replayEnabled;
                soundEnabled = GameConfig.soundEnabled;
                cameraFollow = GameConfig.improvedCamera;

                inputLocked = true;

                scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
                gestureDetector = new GestureDetector(context, new GestureListener(this));
                SoundManager soundManager = new SoundManager();
                soundManager.context = context;
                soundManager.streamIds = new int[10];
                soundManager.streamActive = new boolean[10];
                for (int i = 0; i < 10; i++) {
                    soundManager.streamIds[i] = -1;
                }
                sound = soundManager;

                if (soundManager.enabled = soundEnabled) {
                    soundManager.resume();
                } else {
                    soundManager.pause();
                }
                break;
            case 2:
                if (!replayEnable) {
                    return;
                }

                replay.stop(false);
                replay.frame = 0;
                handler.sendEmptyMessage(9);
                break;
        }
    }    

    public final void update(float deltaTime) {
        if (inputLocked) {
            return;
        }
        if (screenState != 1) {
            if (screenState == 2) {
                if (replayEnable) {
                    EntityRegistry replay = this.replay;
                    for (PhysicsSprite sprite : replay.entities) {
                        sprite.restoreState(replay.frame);
                    }
                    if (++replay.frame >= replay.frameCount) {
                        handler.sendEmptyMessage(10);
                        player.facingRight = player.flipped;
                        setState(1);
                    }
                }
                updateCamera(deltaTime, false);
            }
            return;
        }

        // fixed-step simulation, at most three steps per frame
        accumulator += deltaTime;
        int steps = (int) Math.floor(accumulator / timeStep);
        if (steps > 0) {
            accumulator -= steps * timeStep;
        }
        float alpha = accumulator / timeStep;
        int stepCount = Math.min(steps, 3);
        for (int step = 0; step < stepCount; step++) {
            for (PhysicsSprite sprite : (ArrayList<PhysicsSprite>) bodies) {
                sprite.syncFromBody();
            }
            world.step(0.016666668f, 72, 48);
            if ((comboTimer += 0.016666668f) > 3.0f) {
                comboTimer = 0.0f;
                handler.sendMessage(handler.obtainMessage(4, 0, 0));
            }
            if (gameState == 3) {
                switch (flipStage) {
                    case 1:
                        if ((stageTimer += 0.016666668f) > 0.55f) {
                            inputLocked = true;
                            flipStage++;
                            stageTimer = 0.0f;
                            roundEnded = false;
                            handler.sendMessage(handler.obtainMessage(19, 1, 0));
                        }
                        break;
                    case 2:
                        if ((stageTimer += 0.016666668f) > 0.5f) {
                            inputLocked = true;
                            flipStage++;
                            stageTimer = 0.0f;
                            roundEnded = false;
                            handler.sendMessage(handler.obtainMessage(19, 2, 0));
                        }
                        break;
                    case 3:
                        if ((stageTimer += 0.016666668f) > 0.66f) {
                            inputLocked = true;
                            flipStage++;
                            stageTimer = 0.0f;
                            roundEnded = false;
                            handler.sendMessage(handler.obtainMessage(19, 3, 0));
                        }
                        break;
                    case 4:
                        if ((stageTimer += 0.016666668f) > 2.0f) {
                            flipStage = 0;
                            stageTimer = 0.0f;
                            if (player.motorsEnabled) {
                                handler.sendMessage(handler.obtainMessage(16, 8, 0));
                                Achievements.unlock(context, 1);
                            } else {
                                handler.sendMessage(handler.obtainMessage(16, 9, 0));
                            }
                        }
                        break;
                }
            }

            Bike player = this.player;
            player.pauseTimer += 0.016666668f;
            float sumX = 0.0f;
            float sumY = 0.0f;
            for (ShapedBody limb : player.activeParts) {
                sumX += limb.x;
                sumY += limb.y;
            }
            player.x = sumX / 16.0f;
            player.y = sumY / 16.0f;
            int result;
            if (player.motorsEnabled) {
                for (LimbJoint limbJoint : player.activeMotors) {
                    RevoluteJoint joint = limbJoint.joint;
                    float angleError = joint.getJointAngle() - limbJoint.targetAngle;
                    joint.setMotorSpeed(-limbJoint.damping * angleError);
                }
                if (player.angleCaptured && player.currentStep != 1) {
                    player.angleCaptured = false;
                    player.stepIndex = 0;
                    result = player.applyStep(1);
                } else if (player.currentStep == 2 && !player.pending && !player.active) {
                    if (!player.fallen && player.y < player.timer) {
                        player.fallen = true;
                        for (LimbJoint limbJoint : player.activeMotors) {
                            limbJoint.joint.enableMotor(false);
                        }
                        result = 4;
                    } else {
                        result = 0;
                    }
                } else {
                    if (player.currentStep == 1 && Math.abs(player.activeParts[11].body.getLinearVelocity().y) < 0.001f) {
                        // damp horizontal sliding while standing still
                        for (ShapedBody limb : player.activeParts) {
                            Vector2 linearVelocity = limb.body.getLinearVelocity();
                            float dampedX = linearVelocity.x * 0.75f;
                            limb.body.setLinearVelocity(dampedX, linearVelocity.y);
                        }
                    }
                    result = 0;
                }
            } else {
                result = 0;
            }

            if (result == 2 || result == 3) {
                sound.playSound(9);
                resetCamera();
                if (gameState != 3) {
                    int degrees = Math.round(Math.abs(player.angleOffset * 57.295776f));
                    int turns = 0;
                    for (; degrees > 180; degrees -= 360) {
                        turns++;
                    }
                    int points;
                    if (turns < 1) {
                        points = 0;
                    } else {
                        float landingAccuracy = (360 - Math.abs(degrees)) / 360.0f;
                        turns--;
                        points = Math.round(landingAccuracy * 100.0f + turns * 100) * 10;
                    }
                    if (doubleScore) {
                        doubleScore = false;
                        points *= 2;
                    }
                    int experience;
                    if (playerLevel.level == 5) {
                        experience = 0;
                    } else {
                        experience = (int) (points * 0.1f);
                    }
                    switch(gameState) {
                        case 0:
                        case 2:
                            if (track.isTouching(player)) {
                                track.parts[track.partIndex].active = true;
                                sound.playJingle(1);
                                comboTimer = 0.0f;
                                handler.sendMessage(handler.obtainMessage(4, points, experience));
                                score += points;
                                handler.sendMessage(handler.obtainMessage(3, score, 0));
                                addExperience(experience);
                            } else {
                                pendingScore = points;
                                pendingExperience = experience;
                            }
                            settleTimer = 0.001f;
                            roundEnded = true;
                            break;
                        case 1: {
                            comboTimer = 0.0f;
                            handler.sendMessage(handler.obtainMessage(4, points, experience));
                            score += points;
                            handler.sendMessage(handler.obtainMessage(3, score, 0));
                            addExperience(experience);
                            score = 0;
                            break;
                        }
                    }

                    if (replayEnable) {
                        handler.sendEmptyMessage(7);
                        replay.stop(true);
                    }
                    if (gameState == 0 || gameState == 2) {
                        settleTimer = 0.001f;
                        roundEnded = true;
                    }
                }
            } else if (result == 4) {
                sound.playSound(6);
            } else if (result == 5) {
                fail(true);
                resetCamera();
            }

            switch(difficulty) {
                case 0:
                    sound.setRate(1.0f);
                    break;
                case 1:
                    sound.setRate(0.9f);
                    break;
                case 2: {
                    sound.setRate(0.80f);
                    break;
                }
            }
        }
        world.clearForces();
        for (PhysicsSprite sprite : (ArrayList<PhysicsSprite>) bodies) {
            sprite.interpolate(alpha);
        }
        if (replayEnable) {
            EntityRegistry replay = this.replay;
            if (replay.recording) {
                for (PhysicsSprite sprite : replay.entities) {
                    sprite.saveState(replay.frame);
                }
                replay.frame++;
                if (replay.stopPending && (replay.stopTimer += deltaTime) > 0.999f) {
                    replay.stop(false);
                }
                if (replay.frame >= 1220) {
                    replay.stop(false);
                }
            }
        }
        if (particlesEnable) {
            for (ParticleGroup particleGroup : particleGroups) {
                if (particleGroup.active) {
                    particleGroup.active = false;
                    for (Particle particle : particleGroup.particles) {
                        if (particle.active) {
                            particle.x = particle.velocityX * deltaTime + particle.x;
                            float gravityStep = 4.0f * deltaTime;
                            particle.velocityY = particle.velocityY - gravityStep;
                            particle.y = particle.velocityY * deltaTime + particle.y;
                            particle.z = particle.velocityZ * deltaTime + particle.z;
                            // fade in until fully visible, then fade out
                            particle.alpha = particle.fading ? particle.alpha - 1.25f * deltaTime : particle.alpha + gravityStep;
                            if (particle.alpha > 1.0f) {
                                particle.alpha = 1.0f;
                                particle.fading = true;
                            } else if (particle.alpha < 0.0f) {
                                particle.alpha = 0.0f;
                                particle.fading = false;
                                particle.active = false;
                            }
                            particleGroup.active = true;
                        }
                    }
                }
            }
        }
        switch (gameState) {
            case 1:
                // rapid taps in free mode toggle lunar gravity
                if (tapCount > 3) {
                    tapCount = 0;
                    Vector2 gravity;
                    int resId;
                    if (lunarGravity = !lunarGravity) {
                        gravity = new Vector2(0.0f, -1.63f);
                        resId = R.string.lunar_gravity_on;
                    } else {
                        gravity = new Vector2(0.0f, -9.8f);
                        resId = R.string.lunar_gravity_off;
                    }
                    world.setGravity(gravity);
                    handler.sendMessage(handler.obtainMessage(17, resId, 0));
                }
                idleTimer += deltaTime;
                break;
            case 0:
            case 2: {
                float timer = settleTimer;
                if (timer > 0.0f && (settleTimer = timer + deltaTime) > 2.5f) {
                    settleTimer = 0.0f;
                    if (player.motorsEnabled) {
                        if (!track.parts[track.partIndex].active) {
                            if (!track.isTouching(player)) {
                                pendingScore = 0;
                                pendingExperience = 0;
                                sound.playJingle(2);
                                reset(false);
                            } else {
                                track.parts[track.partIndex].active = true;
                                sound.playJingle(1);
                                comboTimer = 0.0f;
                                handler.sendMessage(handler.obtainMessage(4, pendingScore, pendingExperience));
                                score += pendingScore;
                                handler.sendMessage(handler.obtainMessage(3, score, 0));
                                addExperience(pendingExperience);
                                pendingScore = 0;
                                pendingExperience = 0;
                                advanceSpawn();
                            }
                        } else {
                            advanceSpawn();
                        }
                    } else {
                        useAttempt();
                    }
                }
                idleTimer += deltaTime;
                break;
            }
        }
        updateCamera(deltaTime, true);
    }

    public final void updateCamera(float deltaTime, boolean updateDepth) {
        Bike player = this.player;
        float targetX = player.x;
        float targetY = player.y;
        float frames = deltaTime / 0.016666668f;
        float followX = 0.05f * frames;
        float followY = frames * 0.1f;
        float followZ = 0.5f * followX;
        float newX = cameraX * (1.0f - followX) + (targetX + cameraOffsetX) * followX;
        cameraX = newX;
        float newY = cameraY * (1.0f - followY) + (targetY + cameraOffsetY) * followY;
        cameraY = newY;
        float newZ = cameraZ * (1.0f - followZ) + cameraDistanceTarget * followZ;
        cameraZ = newZ;
        float width = aspectX * newZ;
        viewWidth = width;
        float height = aspectY * newZ;
        viewHeight = height;
        // keep the view inside the track bounds
        float limit = track.rightOffset - width;
        if (newX > limit) {
            cameraX = limit;
        } else {
            limit = track.leftOffset + width;
            if (newX < limit) {
                cameraX = limit;
            }
        }
        limit = track.topOffset - height;
        if (newY > limit) {
            cameraY = limit;
        } else {
            limit = track.bottomOffset + height;
            if (newY < limit) {
                cameraY = limit;
            }
        }
        if (updateDepth && !player.motorsEnabled) {
            touchDepth = (1.0f - 1.0f / newZ) / 0.996f;
        }
    }
}
