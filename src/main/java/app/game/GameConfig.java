package app.game;

import android.content.Context;

import com.solnolio.physics.World;

import app.physics.bodies.Bike;
import app.physics.bodies.StageObstacle;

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
