package app.game;

import android.content.Context;

import com.solnolio.physics.World;

import app.physics.bodies.Bike;
import app.physics.bodies.BlendedBody;
import app.physics.bodies.Block;
import app.physics.bodies.Board;
import app.physics.bodies.Boat;
import app.physics.bodies.CircleBody;
import app.physics.bodies.Gate;
import app.physics.bodies.Hull;
import app.physics.bodies.LinkedSprite;
import app.physics.bodies.Pendulum;
import app.physics.bodies.Platform;
import app.physics.bodies.PolygonBody;
import app.physics.bodies.Post;
import app.physics.bodies.StageObstacle;
import app.physics.bodies.Stand;
import app.physics.bodies.TowerBlock;
import app.physics.bodies.Turret;
import app.physics.bodies.Vehicle;
import app.physics.bodies.Weight;

import api.GamesApiHolder;
import games.GamesClients;
import remote.AchievementRequest;
import remote.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Settings shared by the menu and the game screen, the games-service ids, the per-frame mesh tables
 * and the level builder. The settings start at the defaults MainMenuActivity.loadSettings gives them.
 */
public final class GameConfig {
    /** 0 normal, 1 easy, 2 very easy. */
    public static int difficulty;
    public static boolean musicEnabled;
    /** Sound effects; also allows the ambient sound. */
    public static boolean soundEnabled = true;
    /** The camera follows each spawn point's own offset and distance. */
    public static boolean improvedCamera = true;
    /** Software rendering hints and the low texture set. */
    public static boolean lowQualityGraphics;
    /** Blood particles. */
    public static boolean bloodEnabled = true;
    public static boolean replayEnabled = true;
    /** Slot 10 (the player) takes the texture of slot 36. */
    public static boolean ninjaMode;
    /** Treats the renderer as emulated, so no vertex buffer objects are used. */
    public static boolean safeMode;
    public static boolean showTrainingDialog = true;
    /** Screen size class, which picks the texture set: 0 large (full), 1 medium, 2 small (low). */
    public static int screenSize;
    /** Set by ViewUpdater once the games service has signed the player in. */
    public static boolean signedIn;
    public static boolean ambientPlaying;

    /** Difficulty names, indexed by difficulty. */
    public static final String[] levelNames = {"Normal", "Easy", "Very easy"};

    /** Hints of the training mode; applyTrainingHint makes one the current hint. */
    public static final String[] trainingHints = {
        "Press the action button to crouch, jump, tuck and land on the target."
    };
    /** The hint the training mode currently shows. */
    public static String currentTrainingHint;

    /** Achievements 1 to 9 (Achievements.unlock numbers), at index number - 1. */
    public static final String[] achievementIds = {
        "YOUR_ACHIEVEMENT_ID_1", "YOUR_ACHIEVEMENT_ID_2", "YOUR_ACHIEVEMENT_ID_3",
        "YOUR_ACHIEVEMENT_ID_4", "YOUR_ACHIEVEMENT_ID_5", "YOUR_ACHIEVEMENT_ID_6",
        "YOUR_ACHIEVEMENT_ID_7", "YOUR_ACHIEVEMENT_ID_8", "YOUR_ACHIEVEMENT_ID_9"
    };
    /** Player levels 1 to 5 reached, at index level - 1. */
    public static final String[] levelAchievementIds = {
        "YOUR_LEVEL_ACHIEVEMENT_ID_1", "YOUR_LEVEL_ACHIEVEMENT_ID_2", "YOUR_LEVEL_ACHIEVEMENT_ID_3",
        "YOUR_LEVEL_ACHIEVEMENT_ID_4", "YOUR_LEVEL_ACHIEVEMENT_ID_5"
    };
    /** Levels 0 to 8 finished for the first time, by level index. */
    public static final String[] unlockAchievementIds = {
        "YOUR_UNLOCK_ACHIEVEMENT_ID_1", "YOUR_UNLOCK_ACHIEVEMENT_ID_2", "YOUR_UNLOCK_ACHIEVEMENT_ID_3",
        "YOUR_UNLOCK_ACHIEVEMENT_ID_4", "YOUR_UNLOCK_ACHIEVEMENT_ID_5", "YOUR_UNLOCK_ACHIEVEMENT_ID_6",
        "YOUR_UNLOCK_ACHIEVEMENT_ID_7", "YOUR_UNLOCK_ACHIEVEMENT_ID_8", "YOUR_UNLOCK_ACHIEVEMENT_ID_9"
    };

    /** Mesh frames 0 to 31 that some sprite uses; set by the sprite constructors. */
    public static final boolean[] frameUsed = new boolean[32];
    /** Per frame: whether its mesh was loaded, its vertices (8 floats each), their count and offset. */
    public static boolean[] slotActive;
    public static float[][] slotVertices;
    public static int[] slotVertexCounts;
    /** First vertex of the frame in the vertex buffer, after the static mesh. */
    public static int[] slotOffsets;
    /** Per frame: indices to draw and the first of them (one index a vertex, in the same order). */
    public static final int[] indexCounts = new int[32];
    public static final int[] indexOffsets = new int[32];

    /** Makes hint the current training hint. */
    public static void applyTrainingHint(String hint) {
        currentTrainingHint = hint;
    }

    /** Submits the achievement to the games service when the player is signed in. */
    public static void unlockAchievement(String id) {
        if (signedIn) {
            final GamesApiHolder holder = GamesClients.achievements();
            ((RequestQueue)holder.client).submit(new AchievementRequest(id, 0));
        }
    }

    /**
     * Adds the track, the level's own bodies and the player to bodies (in draw order) and gives the
     * track its parts.
     */
    public static void buildLevel(int levelIndex, World world, ArrayList bodies, StageObstacle track, Bike player) {
        // Draw order: the track, the level's own bodies, then the player. A part is a spawn point
        // (where the feet stand, on something solid), the side the player faces (true = right),
        // and the landing target on the ground behind it (centre x, ground height, half width).
        // The backflip carries the player backwards, so each target lies on the side the player
        // turns its back to. Spawns sit at an edge, so that a backflip timed as the training
        // prompts it (jump 0.55 s after the crouch, tuck 0.5 s later, land 0.66 s later, or
        // 0.46 s from more than 10 m up) goes over the edge and lands between the target's pins.
        final int background;
        final LinkedSprite[] parts;
        bodies.add(track);
        switch (levelIndex) {
            case 0:
                // Flat room (floor 0, walls at +-15): the plate at y 7, then a platform (top 2.53).
                background = 13;
                bodies.add(new BlendedBody(-6.0f, 5.0f, -3.0f));
                bodies.add(new Platform(world, 2, 8.0f, 0.0f));
                bodies.add(new Weight(world, 0, -10.0f, 0.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-0.92f, 7.0f, true, -2.75f, 0.0f, 1.0f),
                    new LinkedSprite(4.97f, 2.53f, true, 3.85f, 0.0f, 1.0f)
                };
                break;
            case 1:
                // Floor at y 1, walls at -20 and 16: a narrow platform (top 3.53), then a stand
                // (pads at 2.8).
                background = 14;
                bodies.add(new Platform(world, 0, -12.0f, 1.0f));
                bodies.add(new Stand(world, 17, 6.0f, 1.3f));
                bodies.add(new Board(world, -4.0f, 1.0f));
                bodies.add(new Hull(world, 0, -17.0f, 1.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-11.23f, 3.53f, false, -9.9f, 1.0f, 1.0f),
                    new LinkedSprite(7.13f, 2.8f, false, 8.35f, 1.0f, 1.0f)
                };
                break;
            case 2:
                // Floor at y 1, walls at -20 and 16: two stacked platforms (top 6.06) jumped from
                // both ends, and a narrow platform (top 3.53).
                background = 14;
                bodies.add(new Platform(world, 4, -10.0f, 1.0f));
                bodies.add(new Platform(world, 3, -10.0f, 3.53f));
                bodies.add(new Platform(world, 1, 8.0f, 1.0f));
                bodies.add(new Block(world, 0, 0.0f, 1.0f, 0.0f));
                bodies.add(new Post(world, 0, -2.0f, 1.0f, 0.0f, 0.0f));
                bodies.add(new Weight(world, 2, 12.0f, 1.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-7.28f, 6.06f, false, -5.7f, 1.0f, 1.0f),
                    new LinkedSprite(6.86f, 3.53f, true, 5.2f, 1.0f, 1.0f),
                    new LinkedSprite(-12.93f, 6.06f, true, -14.6f, 1.0f, 1.0f)
                };
                break;
            case 3:
                // Pit (floor 0, walls at +-25): the lip at the truck's right end (top 9.40), then
                // the left edge of a platform (top 2.53) twice.
                background = 14;
                bodies.add(new Vehicle(world, 0, -12.0f));
                bodies.add(new Platform(world, 2, 12.0f, 0.0f));
                bodies.add(new Gate(world, 0, 2.0f));
                bodies.add(new CircleBody(world, 20.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-6.71f, 9.395f, false, -5.15f, 0.0f, 1.2f),
                    new LinkedSprite(9.0f, 2.53f, true, 7.6f, 0.0f, 1.0f),
                    new LinkedSprite(8.97f, 2.53f, true, 7.8f, 0.0f, 1.0f)
                };
                break;
            case 4:
                // Pit (floor 0, walls at +-25): a boat (top 1.6), a narrow platform (top 2.53) and
                // another boat.
                background = 14;
                bodies.add(new Boat(world, 2, -10.0f));
                bodies.add(new Platform(world, 6, 0.0f, 0.0f));
                bodies.add(new Boat(world, 0, 10.0f));
                bodies.add(new PolygonBody(world, 20.0f));
                bodies.add(new Turret(world, 0, -20.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-10.56f, 1.6f, true, -12.3f, 0.0f, 1.0f),
                    new LinkedSprite(0.69f, 2.53f, false, 2.0f, 0.0f, 1.0f),
                    new LinkedSprite(11.4f, 1.615f, false, 13.6f, 0.0f, 1.0f)
                };
                break;
            case 5:
                // Room 66 wide (floor 0): the tower roof (top 12.81) from both ends, then a
                // platform (top 2.53).
                background = 13;
                bodies.add(new TowerBlock(world, 3, -15.0f));
                bodies.add(new Platform(world, 3, 20.0f, 0.0f));
                bodies.add(new Pendulum(27.0f));
                bodies.add(new Block(world, 2, 5.0f, 0.0f, 0.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-8.69f, 12.808f, false, -0.5f, 0.0f, 1.5f),
                    new LinkedSprite(17.095f, 2.53f, true, 15.7f, 0.0f, 1.0f),
                    new LinkedSprite(-21.34f, 12.808f, true, -29.2f, 0.0f, 1.5f)
                };
                break;
            case 6:
                // Room 100 wide (floor 0): the two tower roofs (tops 19.69) into the gap between
                // them, then the tall truck (top 12.40).
                background = 13;
                bodies.add(new TowerBlock(world, 0, 0.0f));
                bodies.add(new Vehicle(world, 1, 40.0f));
                bodies.add(new Hull(world, 1, -38.0f, 0.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-15.93f, 19.691f, false, -6.85f, 0.0f, 1.5f),
                    new LinkedSprite(15.93f, 19.691f, true, 6.85f, 0.0f, 1.5f),
                    new LinkedSprite(34.91f, 12.404f, true, 32.1f, 0.0f, 1.5f)
                };
                break;
            case 7:
                // Trap (floor 0, walls at -35 and 33): the block (top 8), the column by the left
                // wall (top 26) and the tall pillar (top 30).
                background = 15;
                bodies.add(new Turret(world, 2, 0.0f));
                bodies.add(new Gate(world, 1, -20.0f));
                bodies.add(new Post(world, 0, 5.0f, 0.0f, 0.0f, 0.0f));
                bodies.add(new Weight(world, 3, -15.0f, 0.0f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-7.19f, 8.0f, false, -5.65f, 0.0f, 1.0f),
                    new LinkedSprite(-30.25f, 26.0f, false, -27.3f, 0.0f, 1.5f),
                    new LinkedSprite(28.75f, 30.0f, false, 31.7f, 0.0f, 1.0f)
                };
                break;
            default:
                // Wide land with tunnels (floor 0, walls at +-100), on its flat stretches: a
                // platform, a stand, a boat, and a platform on the right-hand pad (y 0.5).
                background = 15;
                bodies.add(new Platform(world, 2, -73.0f, 0.0f));
                bodies.add(new Stand(world, 17, -25.0f, 0.3f));
                bodies.add(new CircleBody(world, -3.0f));
                bodies.add(new Weight(world, 1, 24.5f, 0.0f));
                bodies.add(new Boat(world, 3, 42.0f));
                bodies.add(new Platform(world, 4, 90.0f, 0.5f));
                parts = new LinkedSprite[] {
                    new LinkedSprite(-70.53f, 2.53f, false, -69.2f, 0.0f, 1.0f),
                    new LinkedSprite(-26.085f, 1.8f, true, -27.0f, 0.0f, 1.0f),
                    new LinkedSprite(41.45f, 1.6f, true, 39.6f, 0.3f, 1.0f),
                    new LinkedSprite(87.06f, 3.03f, true, 85.7f, 0.5f, 1.5f)
                };
                break;
        }
        bodies.add(player);
        track.setParts(background, parts);
    }

    /**
     * Loads the mesh of every frame marked in frameUsed from the asset meshes/frame_N.bin: native-order
     * floats, 8 a vertex (x y z, u v, nx ny nz), drawn as triangles. The frames follow the static mesh,
     * whose indexCount vertices come first, in frame order. Returns the total index count.
     */
    public static int loadMeshData(Context context, int indexCount) throws IOException {
        for (int i = 0; i < 32; i++) {
            if (frameUsed[i]) {
                InputStream is = context.getAssets().open("meshes/frame_" + i + ".bin");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                is.close();
                ByteBuffer data = ByteBuffer.wrap(bytes.toByteArray());
                data.order(ByteOrder.nativeOrder());
                float[] vertices = new float[data.capacity() / 4];
                data.asFloatBuffer().get(vertices);
                slotActive[i] = true;
                slotVertices[i] = vertices;
                slotVertexCounts[i] = vertices.length / 8;
                slotOffsets[i] = indexCount;
                indexCounts[i] = slotVertexCounts[i];
                indexOffsets[i] = indexCount;
                indexCount += slotVertexCounts[i];
            }
        }
        return indexCount;
    }
}
