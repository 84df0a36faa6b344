package app.game;

import java.nio.CharBuffer;
import java.nio.FloatBuffer;

/**
 * The shared mesh: the static placeholder vertices below, followed in the buffers by the frames
 * GameConfig.loadMeshData loads. A vertex is 8 floats (x y z, u v, nx ny nz) and index i is vertex i.
 */
public final class MeshBuffers {
    /**
     * Left, bottom, right and top of the 14 body-part quads ShapedBody draws as 4-vertex strips from
     * vertex 4 * n (indexOffset / 2), each the size of its part's outline.
     */
    private static final float[] partBounds = {
        -0.098f, -0.114f, 0.098f, 0.114f,
        -0.139f, -0.112f, 0.137f, 0.114f,
        -0.139f, -0.112f, 0.134f, 0.114f,
        -0.123f, -0.066f, 0.093f, 0.107f,
        -0.073f, -0.168f, 0.073f, 0.171f,
        -0.105f, -0.148f, 0.105f, 0.150f,
        -0.105f, -0.148f, 0.105f, 0.150f,
        -0.046f, -0.073f, 0.043f, 0.073f,
        -0.046f, -0.073f, 0.043f, 0.073f,
        -0.105f, -0.294f, 0.114f, 0.273f,
        -0.105f, -0.294f, 0.114f, 0.273f,
        -0.082f, -0.200f, 0.082f, 0.241f,
        -0.082f, -0.200f, 0.082f, 0.241f,
        -0.132f, -0.046f, 0.130f, 0.046f
    };
    /**
     * Static mesh of 88 vertices: body parts at 0 to 55, unused 56 to 79, the full-screen background
     * quad at 80 to 83 (StageObstacle) and the particle quad at 84 to 87 (GameEngine).
     */
    public static final float[] vertexData = new float[88 * 8];
    /** The static mesh's indices, 0 to 87. */
    public static final char[] indexData = new char[88];
    public static FloatBuffer vertexBuffer;
    public static CharBuffer indexBuffer;
    public static int vertexBufferId;
    public static int indexBufferId;
    public static int vertexCount;
    public static int indexCount;

    static {
        for (int i = 0; i < 14; i++) {
            putQuad(i * 4, partBounds[i * 4], partBounds[i * 4 + 1], partBounds[i * 4 + 2], partBounds[i * 4 + 3]);
        }
        putQuad(80, -1.0f, -1.0f, 1.0f, 1.0f);
        putQuad(84, -0.03f, -0.03f, 0.03f, 0.03f);
        for (char i = 0; i < 88; i++) {
            indexData[i] = i;
        }
    }

    /** Writes a quad facing +z as a triangle strip: bottom left, bottom right, top left, top right. */
    private static void putQuad(int vertex, float left, float bottom, float right, float top) {
        float[] corners = {left, bottom, 0.0f, 0.0f, right, bottom, 1.0f, 0.0f, left, top, 0.0f, 1.0f, right, top, 1.0f, 1.0f};
        for (int i = 0; i < 4; i++) {
            int at = (vertex + i) * 8;
            vertexData[at] = corners[i * 4];
            vertexData[at + 1] = corners[i * 4 + 1];
            vertexData[at + 2] = 0.0f;
            vertexData[at + 3] = corners[i * 4 + 2];
            vertexData[at + 4] = corners[i * 4 + 3];
            vertexData[at + 5] = 0.0f;
            vertexData[at + 6] = 0.0f;
            vertexData[at + 7] = 1.0f;
        }
    }
}
