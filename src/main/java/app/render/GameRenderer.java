/*
 * Drives the game's OpenGL ES 1.x drawing for a GLSurfaceView. onSurfaceCreated sets fixed GL
 * state and decides whether vertex buffer objects are used. In engine state 0 it also builds the
 * physics world, the two-sided player body, saved progress, particles, the level and one vertex
 * buffer for all meshes, and it always uploads the GL buffers and required textures.
 * onSurfaceChanged reads the track and player made there to size the view and clamp the camera.
 * onDrawFrame renders while holding the shared lock, and GameEngine's public fields are the state
 * shared throughout.
 */
package app.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import com.solnolio.math.Vector2;
import com.solnolio.physics.World;

import app.game.QueryCallback;
import app.game.AssetLoader;
import app.game.EntityRegistry;
import app.game.GameConfig;
import app.game.GameEngine;
import app.game.MeshBuffers;
import app.game.PlayerProgress;

import particles.Particle;
import particles.ParticleGroup;

import app.physics.bodies.Bike;
import app.physics.bodies.LimbJoint;
import app.physics.bodies.PhysicsSprite;
import app.physics.bodies.ShapedBody;
import app.physics.bodies.StageObstacle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * Light parameters for the fixed-function pipeline, applied only when lighting is on. The
     * position's w of 0 makes LIGHT0 a directional light.
     */
    public static final float[] ambientColor	= { 0.6F, 0.6F, 0.6F, 1.0F };
    public static final float[] diffuseColor	= {1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] lightPosition	= {-0.5F, 1.0F, 1.0F, 0.0F};
    public final GameEngine game;
    /**
     * Frames are drawn while holding this monitor, so anything that changes game state under the
     * same object cannot run in the middle of a draw.
     */
    public final Object lock;
    /**
     * Set on each surface creation and passed to both render and loadFrame, so everything drawn
     * uses the same vertex source: buffer objects or client-side arrays.
     */
    public boolean useVbo;

    public GameRenderer(GameEngine game, Object lock) {
	this.game = game;
	this.lock = lock;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
	synchronized (lock) {
	    game.render(gl, useVbo);
	}
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
	double rFOV;
	float separationRatio;
	// A zero width or height is raised to 1 so the w/h ratio below never becomes infinite or NaN.
	if (w == 0) {
	    w = 1;
	}
	if (h == 0) {
	    h = 1;
	}
	rFOV = Math.toRadians(45);
	// aspectY is tan(22.5°) ≈ 0.414, the half-height seen per unit of distance for the 45°
	// vertical field of view. The tan/atan pair cancels out, so aspectX is aspectY·w/h; at 800×480
	// that is 0.414·1.667 ≈ 0.69.
	game.aspectX = (float) Math.tan((float) Math.atan((game.aspectY = (float) Math.tan(rFOV / 2)) * ((float) w / (float) h)) * 2 / 2);
	separationRatio = 0.5F;
	// The distance at which the visible half-width (distance·aspectX) equals half the track width.
	// For example, width 100 and aspectX 0.69 give about 72.5, and any result is capped at 80.
	game.maxCameraDistance = game.track.width * separationRatio / game.aspectX;
	if (game.maxCameraDistance > 80) {
	    game.maxCameraDistance = 80;
	}
	GLES10.glViewport(0, 0, w, h);
	GLES10.glMatrixMode(GLES10.GL_PROJECTION);
	GLES10.glLoadIdentity();
	// The 45° angle here must match rFOV, or the view extents computed from aspectX/aspectY would
	// not match what is drawn.
	GLU.gluPerspective(gl, 45, (float) w / (float) h, 1, 250);
	GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
	GLES10.glLoadIdentity();
	// Copies the projection just set, and the identity modelview, into the engine's arrays.
	// Together with viewport below, these are the engine's copy of the current view transform.
	GLES11.glGetFloatv(GLES11.GL_PROJECTION_MATRIX, game.projectionMatrix, 0);
	GLES11.glGetFloatv(GLES11.GL_MODELVIEW_MATRIX, game.modelViewMatrix, 0);
	game.screenWidth = w;
	game.screenHeight = h;
	game.viewport[0] = 0;
	game.viewport[1] = 0;
	game.viewport[2] = w;
	game.viewport[3] = h;
	// In state 0 the camera starts 8 units away with a vertical offset of 1.
	if (game.screenState == 0) {
	    game.cameraDistanceTarget = 8;
	    game.cameraOffsetX = 0;
	    game.cameraOffsetY = 1;
	}
	if (game.cameraDistanceTarget > game.maxCameraDistance) {
	    game.cameraDistanceTarget = game.maxCameraDistance;
	}
	float playerX = game.player.x;
	float playerY = game.player.y;
	// viewWidth and viewHeight are half-extents at the camera distance. For example, cameraZ 8
	// with aspectY 0.414 gives viewHeight ≈ 3.31.
	game.cameraZ = game.cameraDistanceTarget;
	game.viewWidth = game.cameraZ * game.aspectX;
	game.viewHeight = game.cameraZ * game.aspectY;
	// keep the camera offset inside the track bounds, for this size's view extents
	if (game.cameraOffsetX > (game.track.rightOffset - game.viewWidth - playerX)) {
	    game.cameraOffsetX = game.track.rightOffset - game.viewWidth - playerX;
	} else if (game.cameraOffsetX < (game.track.leftOffset + game.viewWidth - playerX)) {
	    game.cameraOffsetX = game.track.leftOffset + game.viewWidth - playerX;
	}
	if (game.cameraOffsetY > (game.track.topOffset - game.viewHeight - playerY)) {
	    game.cameraOffsetY = game.track.topOffset - game.viewHeight - playerY;
	} else if (game.cameraOffsetY < (game.track.bottomOffset + game.viewHeight - playerY)) {
	    game.cameraOffsetY = game.track.bottomOffset + game.viewHeight - playerY;
	}
	game.cameraX = playerX + game.cameraOffsetX;
	game.cameraY = playerY + game.cameraOffsetY;
	game.track.aspectRatio = game.screenWidth / game.screenHeight;
	game.track.inverseAspectRatio = game.screenHeight / game.screenWidth;
	// After the first layout the engine is moved to state 1 and message 0 is posted to the
	// handler.
	if (game.screenState == 0) {
	    game.setState(1);
	    game.handler.sendEmptyMessage(0);
	}
	// These track-part offsets are applied after the bounds clamps above, so they are not clamped
	// here.
	if (game.cameraDampingActive) {
	    if (game.cameraFollow) {
		game.cameraOffsetX = game.track.getPartOffsetX();
		game.cameraOffsetY = game.track.getPartOffsetY();
		game.cameraDistanceTarget = game.track.getPartOffsetZ();
	    }
	}
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
	Context context;
	ArrayList<PhysicsSprite> bodies;
	// Low quality trades image quality for speed: fastest perspective hint, no dithering and no
	// lighting.
	if (GameConfig.lowQualityGraphics) {
	    GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST);
	    GLES10.glDisable(GLES10.GL_DITHER);
	    GameEngine.useLighting = false;
	} else {
	    GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_NICEST);
	    GLES10.glEnable(GLES10.GL_DITHER);
	    GameEngine.useLighting = true;
	}
	GLES10.glClearColor(0F, 0F, 0F, 1F);
	GLES10.glShadeModel(GLES10.GL_SMOOTH);
	GLES10.glEnable(GLES10.GL_DEPTH_TEST);
	GLES10.glDepthFunc(GLES10.GL_LEQUAL);
	GLES10.glEnable(GLES10.GL_TEXTURE_2D);
	GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
	final int clearMask = GLES10.GL_DEPTH_BUFFER_BIT | GLES10.GL_COLOR_BUFFER_BIT;
	GLES10.glClear(clearMask);
	GLES10.glColor4f(1F, 1F, 1F, 1F);
	// This blend function expects premultiplied-alpha colours. Blending itself is not enabled
	// here.
	GLES10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	// Triangles must be wound counter-clockwise to face the viewer, or they are culled.
	GLES10.glEnable(GLES10.GL_CULL_FACE);
	GLES10.glFrontFace(GLES10.GL_CCW);
	if (game.useLighting) {
	    GLES10.glEnable(GLES10.GL_LIGHTING);
	    GLES10.glEnable(GLES10.GL_LIGHT0);
	    GLES10.glLightModelfv(GLES10.GL_LIGHT_MODEL_AMBIENT, ambientColor, 0);
	    GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_DIFFUSE, diffuseColor, 0);
	    GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lightPosition, 0);
	}
	// Vertex, texture-coordinate and normal arrays are enabled once here for every later draw.
	GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
	GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
	GLES10.glEnableClientState(GLES10.GL_NORMAL_ARRAY);
	String extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
	String version = GLES10.glGetString(GLES10.GL_VERSION);
	String renderer = GLES10.glGetString(GLES10.GL_RENDERER);
	// PixelFlinger is Android's software renderer. Safe mode is treated the same way, forcing
	// client-side arrays.
	boolean emulated = renderer.contains("PixelFlinger");
	if (GameConfig.safeMode) {
	    emulated = true;
	}
	boolean apiOne = version.contains("1.0");
	// Buffer objects are used unless rendering is software, or unless the GL version string
	// contains "1.0" and the extension list lacks vertex_buffer_object.
	if (emulated || (apiOne && !extensions.contains("vertex_buffer_object"))) {
	    useVbo = false;
	} else {
	    useVbo = true;
	}
	context = game.context;
	// Only in state 0 are the world, player, level and mesh arrays built. In other states they are
	// left as they are, and the code after this block re-uploads GL buffers and textures from the
	// existing MeshBuffers and asset data.
	if (game.screenState == 0) {
	    int meshVertexCount, meshIndexCount;
	    game.random = new Random();
	    // Per-slot mesh tables sized for 32 slots. The vertex arrays of active slots are copied
	    // into one array further down and then released.
	    GameConfig.slotActive = new boolean[32];
	    GameConfig.slotVertices = new float[32][];
	    GameConfig.slotVertexCounts = new int[32];
	    GameConfig.slotOffsets = new int[32];
	    Vector2 gravity = new Vector2(0, -9.8F);
	    game.world = new World(gravity);
	    game.world.setAutoClearForces(false);
	    game.world.setContactListener(game);
	    game.bodies = new ArrayList<PhysicsSprite>();
	    game.track = new StageObstacle(game.world, 2, game.levelIndex);

	    // player: two sets of 16 body parts, each linked by 15 joints
	    World world = game.world;
	    Bike bike = new Bike(0);
	    bike.leftParts = new ShapedBody[16];
	    ShapedBody[] rightParts = bike.rightParts = new ShapedBody[16];
	    bike.frontMotors = new LimbJoint[15];
	    LimbJoint[] rightJoints = bike.rearMotors = new LimbJoint[15];
	    bike.activeParts = bike.leftParts;
	    bike.activeMotors = bike.frontMotors;
	    bike.stepIndex = 0;
	    bike.timer = 0;
	    int[] poses = new int[6];
	    bike.sequence = poses;
	    poses[0] = 1;
	    poses[1] = 2;
	    poses[2] = 3;
	    poses[3] = Bike.phaseA[0];
	    poses[4] = Bike.phaseB[0];
	    poses[5] = 9;
	    bike.sequenceLength = 5;
	    bike.active = true;
	    // Left-half parts get ids 0–15 and right-half parts 16–31, all created in the same world.
	    for (int i = 0; i < 16; i++) {
		bike.rightParts[i] = new ShapedBody(world, i + 16);
		bike.leftParts[i] = new ShapedBody(world, i);
	    }
	    ShapedBody[] left = bike.leftParts;
	    ShapedBody[] right = bike.rightParts;
	    // Parts 4 and 11 cannot rotate in either half.
	    right[4].setFixedRotation(true);
	    right[11].setFixedRotation(true);
	    left[4].setFixedRotation(true);
	    left[11].setFixedRotation(true);
	    LimbJoint[] leftJoints = bike.frontMotors;
	    // Both halves connect the same 15 pairs of parts, but the right half lists them in a
	    // different order. For example, left joint 3 links parts 7–10 while right joint 3 links
	    // 7–3, so a joint index does not name the same link on both sides.
	    leftJoints[0] = new LimbJoint(world, left[9].body, left[8].body, 0, true);
	    leftJoints[1] = new LimbJoint(world, left[8].body, left[6].body, 1, true);
	    leftJoints[2] = new LimbJoint(world, left[6].body, left[7].body, 2, true);
	    leftJoints[3] = new LimbJoint(world, left[7].body, left[10].body, 3, true);
	    leftJoints[4] = new LimbJoint(world, left[7].body, left[3].body, 4, true);
	    leftJoints[5] = new LimbJoint(world, left[10].body, left[12].body, 5, true);
	    leftJoints[6] = new LimbJoint(world, left[12].body, left[11].body, 6, true);
	    leftJoints[7] = new LimbJoint(world, left[3].body, left[5].body, 7, true);
	    leftJoints[8] = new LimbJoint(world, left[5].body, left[4].body, 8, true);
	    leftJoints[9] = new LimbJoint(world, left[8].body, left[13].body, 9, true);
	    leftJoints[10] = new LimbJoint(world, left[8].body, left[0].body, 10, true);
	    leftJoints[11] = new LimbJoint(world, left[13].body, left[14].body, 11, true);
	    leftJoints[12] = new LimbJoint(world, left[14].body, left[15].body, 12, true);
	    leftJoints[13] = new LimbJoint(world, left[0].body, left[1].body, 13, true);
	    leftJoints[14] = new LimbJoint(world, left[1].body, left[2].body, 14, true);
	    LimbJoint[] rightJointList = bike.rearMotors;
	    rightJointList[0] = new LimbJoint(world, right[9].body, right[8].body, 0, false);
	    rightJointList[1] = new LimbJoint(world, right[8].body, right[6].body, 1, false);
	    rightJointList[2] = new LimbJoint(world, right[6].body, right[7].body, 2, false);
	    rightJointList[3] = new LimbJoint(world, right[7].body, right[3].body, 3, false);
	    rightJointList[4] = new LimbJoint(world, right[7].body, right[10].body, 4, false);
	    rightJointList[5] = new LimbJoint(world, right[3].body, right[5].body, 5, false);
	    rightJointList[6] = new LimbJoint(world, right[5].body, right[4].body, 6, false);
	    rightJointList[7] = new LimbJoint(world, right[10].body, right[12].body, 7, false);
	    rightJointList[8] = new LimbJoint(world, right[12].body, right[11].body, 8, false);
	    rightJointList[9] = new LimbJoint(world, right[8].body, right[0].body, 9, false);
	    rightJointList[10] = new LimbJoint(world, right[8].body, right[13].body, 10, false);
	    rightJointList[11] = new LimbJoint(world, right[0].body, right[1].body, 11, false);
	    rightJointList[12] = new LimbJoint(world, right[1].body, right[2].body, 12, false);
	    rightJointList[13] = new LimbJoint(world, right[13].body, right[14].body, 13, false);
	    rightJointList[14] = new LimbJoint(world, right[14].body, right[15].body, 14, false);
	    // Motors are switched on and every joint is put on segment 1 for its side before the first
	    // step is applied.
	    bike.setMotorsEnabled(true);
	    for (LimbJoint joint : leftJoints) {
		joint.selectSegment(true, 1);
	    }
	    for (LimbJoint joint : rightJointList) {
		joint.selectSegment(false, 1);
	    }
	    bike.dynamic = true;
	    bike.facingRight = true;
	    bike.applyStep(1);
	    // The half that is not drawn leaves the world, as setFacing does with an outgoing half.
	    for (ShapedBody part : right)
		part.body.setActive(false);
	    game.player = bike;

	    game.playerLevel = new PlayerProgress();
	    // Progress comes from private preferences, defaulting to level 1 with 0 experience. The
	    // threshold is 1000·level², so level 3 needs 9000.
	    SharedPreferences pref = context.getSharedPreferences("player_level", Context.MODE_PRIVATE);
	    game.playerLevel.level = pref.getInt("level", 1);
	    game.playerLevel.experience = pref.getInt("experience", 0);
	    game.playerLevel.experienceToNext = game.playerLevel.level * 1000 * game.playerLevel.level;
	    game.player.setDifficulty(game.playerLevel.level);
	    game.handler.sendMessage(game.handler.obtainMessage(18, game.playerLevel.level, 0));
	    // At level 5 only the level message is sent, and the experience message is skipped.
	    if (game.playerLevel.level != 5) {
		game.handler.sendMessage(game.handler.obtainMessage(5, game.playerLevel.experience, game.playerLevel.experienceToNext));
	    }
	    game.player.setDifficulty(game.playerLevel.level);
	    // 4 groups of 32 particles. Texture slot 2 is marked as required so the loop below uploads
	    // it.
	    if (game.particlesEnable) {
		game.particleGroups = new ParticleGroup[4];
		for (int i = 0; i < game.particleGroups.length; i++) {
		    ParticleGroup group = game.particleGroups[i] = new ParticleGroup();
		    AssetLoader.texturesRequired[2] = true;
		    group.particles = new Particle[32];
		    for (int x = 0; x < 32; x++) {
			group.particles[x] = new Particle();
		    }
		}
	    }
	    // The level is built only after the track and player exist, because it is handed both.
	    GameConfig.buildLevel(game.levelIndex, game.world, game.bodies, game.track, game.player);
	    // Only dynamic bodies get a history buffer and a place in the replay registry.
	    if (game.replayEnable) {
		bodies = game.bodies;
		game.replay = new EntityRegistry();
		game.replay.entities = new ArrayList<PhysicsSprite>();
		for (PhysicsSprite body : bodies) {
		    if (body.dynamic) {
			body.allocateHistory();
			game.replay.entities.add(body);
		    }
		}
	    }
	    game.handler.sendMessage(game.handler.obtainMessage(13, game.player.facingRight ? 1 : 0, 0));
	    game.queryCallback = new QueryCallback();
	    // Starts from the built-in index count. loadMeshData returns the updated count, and if it
	    // throws IOException the built-in count is kept.
	    meshIndexCount = MeshBuffers.indexData.length;
	    try {
		meshIndexCount = GameConfig.loadMeshData(context, meshIndexCount);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    int meshFloatArrays = 2, vertexFloatTotal, offset;
	    // Two float sources are concatenated: the built-in vertexData, then every active slot's
	    // vertices in slot order.
	    float[][] meshVertexData = new float[meshFloatArrays][];
	    meshVertexData[0] = MeshBuffers.vertexData;
	    meshVertexCount = 0;
	    for (int i = 0; i < 32; i++) {
		if (GameConfig.slotActive[i]) {
		    meshVertexCount += GameConfig.slotVertices[i].length;
		}
	    }
	    meshVertexData[1] = new float[meshVertexCount];
	    offset = 0;
	    for (int i = 0; i < 32; i++) {
		if (GameConfig.slotActive[i]) {
		    for (int j = 0; j < GameConfig.slotVertices[i].length; j++) {
			meshVertexData[1][offset++] = GameConfig.slotVertices[i][j];
		    }
		}
		// Each slot array is dropped once copied, whether or not it was active, and the table
		// itself is released afterwards.
		GameConfig.slotVertices[i] = null;
	    }
	    GameConfig.slotVertices = null;
	    vertexFloatTotal = 0;
	    for (int i = 0; i < meshFloatArrays; i++) {
		vertexFloatTotal += meshVertexData[i].length;
	    }
	    final int vertexStride = 32;
	    // 32/8 works out to 4 bytes per float, so 1000 floats allocate 4000 bytes. Native byte
	    // order is what GL expects for client data.
	    ByteBuffer vbb = ByteBuffer.allocateDirect(vertexFloatTotal * vertexStride / 8);
	    vbb.order(ByteOrder.nativeOrder());
	    MeshBuffers.vertexBuffer = vbb.asFloatBuffer();
	    for (int i = 0; i < meshFloatArrays; i++) {
		MeshBuffers.vertexBuffer.put(meshVertexData[i]);
	    }
	    // Rewound so GL, and the upload below, read from the first float.
	    MeshBuffers.vertexBuffer.position(0);
	    meshVertexData[0] = null;
	    meshVertexData[1] = null;
	    if (useVbo) {
		// Each index equals its position, so vertices are drawn in stored order. Indices are
		// 16-bit chars, 2 bytes each.
		char[] indices = new char[meshIndexCount];
		for (char i = 0; i < meshIndexCount; i++) {
		    indices[i] = i;
		}
		vbb = ByteBuffer.allocateDirect(meshIndexCount * 2);
		vbb.order(ByteOrder.nativeOrder());
		MeshBuffers.indexBuffer = vbb.asCharBuffer();
		MeshBuffers.indexBuffer.put(indices);
		MeshBuffers.indexBuffer.position(0);
	    }
	}
	// Sizes are given in bytes: 4 per float and 2 per char. Each target is unbound after upload so
	// later draws using client arrays are not read as offsets into a bound buffer.
	if (useVbo) {
	    int[] buffers = new int[1];
	    GLES11.glGenBuffers(1, buffers, 0);
	    MeshBuffers.vertexBufferId = buffers[0];
	    GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, MeshBuffers.vertexBufferId);
	    GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, 4 * MeshBuffers.vertexBuffer.capacity(), MeshBuffers.vertexBuffer,
		    GLES11.GL_STATIC_DRAW);
	    GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
	    GLES11.glGenBuffers(1, buffers, 0);
	    MeshBuffers.indexBufferId = buffers[0];
	    GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, MeshBuffers.indexBufferId);
	    GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, 2 * MeshBuffers.indexBuffer.capacity(), MeshBuffers.indexBuffer,
		    GLES11.GL_STATIC_DRAW);
	    GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
	int textureIndex;
	String texturePath;
	// Quality 0 picks full-size paths and 2 picks low. Any other value, including every screen
	// size when graphics are low, picks medium.
	int quality = GameConfig.lowQualityGraphics ? 2 : GameConfig.screenSize;
	GLES10.glHint(GLES11.GL_GENERATE_MIPMAP_HINT, GLES10.GL_NICEST);
	for (int j = 0; j < 38; j++) {
	    if (AssetLoader.texturesRequired[j]) {
		textureIndex = j;
		// In ninja mode slot 10 loads slot 36's file, but the id is stored back under slot 10, so
		// code that looks up texture 10 gets the swapped image.
		if (textureIndex == 10 && GameConfig.ninjaMode) {
		    textureIndex = 36;
		}
		if (quality == 0) {
		    texturePath = "textures/" + AssetLoader.texturePaths[textureIndex];
		} else if (quality == 2) {
		    texturePath = "textures/" + AssetLoader.texturePathsLow[textureIndex];
		} else {
		    texturePath = "textures/" + AssetLoader.texturePathsMedium[textureIndex];
		}
		if (textureIndex == 36) {
		    textureIndex = 10;
		}
		try {
		    // Each texture path is an asset directory. When it holds several files, they are read
		    // in listing order and joined into one byte array.
		    String[] texturePartFilenames = context.getAssets().list(texturePath);
		    int texturePartCount = texturePartFilenames.length;
		    int[] texturePartSizes = new int[texturePartFilenames.length];
		    byte[] textureData = null;
		    if (texturePartCount > 1) {
			int totalTextureSize = 0;
			for (int i = 0; i < texturePartCount; i++) {
			    InputStream is = context.getAssets().open(texturePath + "/" + texturePartFilenames[i]);
			    texturePartSizes[i] = is.available();
			    totalTextureSize += texturePartSizes[i];
			    is.close();
			}
			textureData = new byte[totalTextureSize];
			int bytesRead = 0;
			for (int i = 0; i < texturePartCount; i++) {
			    InputStream is = context.getAssets().open(texturePath + "/" + texturePartFilenames[i]);
			    new DataInputStream(is).readFully(textureData, bytesRead, texturePartSizes[i]);
			    bytesRead += texturePartSizes[i];
			    is.close();
			}
		    } else {
			InputStream is = context.getAssets().open(texturePath + "/" + texturePartFilenames[0]);
			Log.i("", texturePath + "/" + texturePartFilenames[0]);
			int textureFileSize = is.available();
			textureData = new byte[textureFileSize];
			new DataInputStream(is).readFully(textureData);
			is.close();
		    }
		    // 52-byte header: height, width, bits per pixel and alpha flag
		    ByteBuffer textureHeaderBuffer = ByteBuffer.allocateDirect(52);
		    textureHeaderBuffer.order(ByteOrder.nativeOrder());
		    textureHeaderBuffer.put(textureData, 0, 52);
		    textureHeaderBuffer.position(0);
		    // Reads the int fields at byte offsets 4, 8, 24 and 40 of the header, in native order.
		    IntBuffer textureHeader = textureHeaderBuffer.asIntBuffer();
		    int textureHeight = textureHeader.get(1);
		    int textureWidth = textureHeader.get(2);
		    int bitsPerPixel = textureHeader.get(6);
		    boolean hasAlpha = textureHeader.get(10) != 0;
		    Log.i("", "textures width = " + textureWidth + " height " + textureHeight + " bpp = " + bitsPerPixel + " hasAlpha "
			    + hasAlpha);
		    int textureFormat, textureInternalFormat;
		    final int textureType;
		    // A 16-bit depth picks 4444 packing with alpha and 565 without; any other depth is
		    // uploaded as unsigned bytes.
		    if (hasAlpha) {
			textureFormat = GLES10.GL_RGBA;
			textureInternalFormat = GLES10.GL_RGBA;
			if (bitsPerPixel == 16) {
			    textureType = GLES10.GL_UNSIGNED_SHORT_4_4_4_4;
			} else {
			    textureType = GLES10.GL_UNSIGNED_BYTE;
			}
		    } else {
			textureFormat = GLES10.GL_RGB;
			textureInternalFormat = GLES10.GL_RGB;
			if (bitsPerPixel == 16) {
			    textureType = GLES10.GL_UNSIGNED_SHORT_5_6_5;
			} else {
			    textureType = GLES10.GL_UNSIGNED_BYTE;
			}
		    }
		    // Only the bytes after the 52-byte header are pixel data. The buffer is rewound so the
		    // upload starts at the first pixel.
		    ByteBuffer textureDataBuffer = ByteBuffer.allocateDirect(textureData.length);
		    textureDataBuffer.order(ByteOrder.nativeOrder());
		    textureDataBuffer.put(textureData, 52, textureData.length - 52);
		    textureDataBuffer.position(0);
		    int[] textures = new int[1];
		    GLES10.glGenTextures(1, textures, 0);
		    int textureId = textures[0];
		    GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
		    AssetLoader.lastTextureId = textureId;
		    // Textures other than 13, 14 and 15 get trilinear filtering. GENERATE_MIPMAP is set
		    // before glTexImage2D so the mip levels are derived from the uploaded image.
		    if (textureIndex != 13 && textureIndex != 14 && textureIndex != 15) {
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
			GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES10.GL_TRUE);
			GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, textureInternalFormat, textureWidth, textureHeight, 0, textureFormat,
				textureType, textureDataBuffer);

		    } else if (textureIndex != 31) {
			// Textures 13, 14 and 15 get plain linear filtering with no mipmaps.
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
			GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
			GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, textureInternalFormat, textureWidth, textureHeight, 0, textureFormat,
				textureType, textureDataBuffer);
		    }
		    // The GL id is stored under the slot index, after the ninja-mode swap back to 10. If
		    // an IOException occurs, nothing is stored for that slot.
		    AssetLoader.textureIds[textureIndex] = textureId;
		} catch (IOException e) {
		    Log.e("", texturePath, e);
		}
		// The temporary byte arrays are unreferenced at this point, so a collection is requested
		// after each texture.
		System.gc();
	    }
	}
	// Bodies load their frame data only after the buffers and textures exist, using the same VBO
	// choice.
	for (PhysicsSprite body : (ArrayList<PhysicsSprite>) game.bodies) {
	    body.loadFrame(useVbo);
	}
    }
}
