// Host stand-in (Robolectric only): stands in for the device's OpenGL ES driver behind the static
// android.opengl.GLES11 buffer calls, which the host leaves as silent no-ops (glGenBuffers hands
// out nothing).
package shadows;

import android.opengl.GLES11;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Hands out increasing buffer names from glGenBuffers; every other GLES11 call stays the host's
 * no-op.
 */
@Implements(GLES11.class)
public final class GLES11Shadow {
    /** The last buffer name handed out; names start at 1, 0 is no buffer. */
    public static int lastBufferId;

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
	for (int i = 0; i < n; i++) {
	    buffers[offset + i] = ++lastBufferId;
	}
    }
}
