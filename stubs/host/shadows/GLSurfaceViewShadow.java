// Host stand-in (Robolectric only): stands in for GLSurfaceView's GL thread and surface, which the
// host never creates, so there the renderer is never called.
package shadows;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Calls the renderer as a device's GL thread does. The surface comes after onResume, once the view
 * is attached: onSurfaceCreated and onSurfaceChanged then run on the main thread with the view's
 * size (800x480 before layout). Each requestRender then runs onDrawFrame on the caller's thread
 * until onPause takes the surface away. The calls are made one at a time, as on the one GL thread,
 * and get a GL10 that does nothing.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowGLSurfaceView {
    /** A GL10 whose calls do nothing and answer 0, false or null. */
    public static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
	    (proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
		    ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);

    @RealObject
    public GLSurfaceView view;

    public GLSurfaceView.Renderer renderer;

    /** Between onResume and onPause. */
    public boolean resumed;

    /** The surface exists: the renderer has had onSurfaceCreated and onSurfaceChanged. */
    public boolean hasSurface;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
	renderer = r;
    }

    /** Both modes draw only on requestRender here. */
    @Implementation
    protected void setRenderMode(int mode) {
    }

    @Implementation
    protected synchronized void onResume() {
	resumed = true;
	// Runs once the view is attached, as the surface comes with the window.
	view.post(this::createSurface);
    }

    @Implementation
    protected synchronized void onPause() {
	resumed = false;
	hasSurface = false;
    }

    @Implementation
    protected synchronized void requestRender() {
	if (hasSurface) {
	    renderer.onDrawFrame(gl);
	}
    }

    public final synchronized void createSurface() {
	if (!resumed || hasSurface || renderer == null) {
	    return;
	}
	int w = view.getWidth();
	int h = view.getHeight();
	if (w == 0 || h == 0) {
	    w = 800;
	    h = 480;
	}
	renderer.onSurfaceCreated(gl, null);
	renderer.onSurfaceChanged(gl, w, h);
	hasSurface = true;
    }
}
