package ui.game;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Implements hiding of the system user interface.*/
public abstract class SystemUiHelper
{
	/**The View.setSystemUiVisibility method obtained by reflection, or null if unavailable.*/
	public static final Method setSystemUiVisibilityMethod;
	static
	{
		// Try to obtain the method to set the hide mode of the status- and navigation-bar.
		Method method = null;
		try
		{
			// Looked up by reflection so this class still loads where View lacks the method. The
			// field then stays null and hideSystemUi does nothing.
			method = View.class.getMethod ("setSystemUiVisibility", Integer.TYPE);
		}
		catch (NoSuchMethodException exception) {}
		setSystemUiVisibilityMethod = method;
	}
	
	/**Hides the system user interface for the specified view.*/
	public static void hideSystemUi (final View view)
	{
		// The LAYOUT flags keep content laid out as if the bars were hidden, so the layout does
		// not jump when the bars show or hide.
		if (setSystemUiVisibilityMethod != null)
		{
			// Build a bitmask value that implements a sticky immersive mode.
			int flags =
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |	
			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_FULLSCREEN |
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			
			// Set the hide mode of the status- and navigation-bar using reflection.
			try
			{
				// The flag constants are compile-time ints inlined here, so only the call itself
				// needs reflection; invoke boxes flags to Integer. Any invocation failure is
				// ignored and leaves the bars as they were.
				setSystemUiVisibilityMethod.invoke (view, flags);
			}
			catch (IllegalArgumentException exception) {}
			catch (IllegalAccessException exception) {}
			catch (InvocationTargetException exception) {}
		}
	}
}
