// Host stand-in (Robolectric only): stands in for the device's OpenGL ES driver behind the static
// android.opengl.GLES10 calls, which the host leaves as silent no-ops (glGetString gives null,
// glGenTextures hands out nothing).
package shadows;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers glGetString as a plain OpenGL ES 1.1 driver would and hands out increasing texture names
 * from glGenTextures; every other GLES10 call stays the host's no-op.
 */
@Implements(GLES10.class)
public final class GLES10Shadow {
    /** The last texture name handed out; names start at 1, 0 is no texture. */
    public static int lastTextureId;

    @Implementation
    protected static String glGetString(int name) {
	switch (name) {
	    case GLES10.GL_VENDOR:
		return "Host";
	    case GLES10.GL_RENDERER:
		return "Host stand-in";
	    case GLES10.GL_VERSION:
		return "OpenGL ES-CM 1.1";
	    case GLES10.GL_EXTENSIONS:
		return "";
	    default:
		return null;
	}
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
	for (int i = 0; i < n; i++) {
	    textures[offset + i] = ++lastTextureId;
	}
    }
}
