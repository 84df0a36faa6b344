/*
 * Runs the update loop on its own thread. Each pass hands game.update the seconds since the
 * previous pass and requests a render under the shared game lock, then pads the pass out to about
 * 16 ms and blocks while paused.
 */
package app.render;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import app.game.GameEngine;

public final class GameThread extends Thread {
    public final GLSurfaceView glView;

    public final GameEngine game;

    public boolean running;
    public boolean paused;
    public final Object pauseLock;
    public final Object gameLock;

    public GameThread(GameEngine engine, GLSurfaceView view, Object lock) {
	super();
	game = engine;
	glView = view;
	gameLock = lock;
	pauseLock = new Object();
	setName("GameThread");
    }

    @Override
    public final void run() {
	running = true;
	long elapsedTime, startTime = SystemClock.uptimeMillis();
	while (running) {
	    long curTime = SystemClock.uptimeMillis();
	    elapsedTime = curTime - startTime;
	    synchronized (gameLock) {
		game.update(elapsedTime * 0.001F);
		glView.requestRender();
	    }
	    // elapsedTime now measures only this pass's work. The sleep fills the rest of a 16 ms
	    // pass, roughly 60 passes per second.
	    elapsedTime = SystemClock.uptimeMillis() - curTime;
	    if (elapsedTime < 16L) {
		try {
		    Thread.sleep(16L - elapsedTime);
		} catch (InterruptedException e) {
		}
	    }
	    synchronized (pauseLock) {
		if (paused) {
		    while (paused) {
			try {
			    pauseLock.wait();
			} catch (InterruptedException e) {
			}
		    }
		    // The start time is reset after a pause so the paused time is not passed as one huge
		    // update step.
		    startTime = SystemClock.uptimeMillis();
		} else {
		    startTime = curTime;
		}
	    }
	}

    }

}
