package ui.game;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * Activity class to allow standard pause mechanism.
 */
public abstract class PausableActivity extends Activity 
{
	/**
	 * Flag to indicate whether or not the activity has been created
	 */
	public boolean created;
	
	/**
	 * Flag to indicate whether or not the activity is paused
	 */
	public boolean paused;
	
	/**
	 * Initializes activity members and audio volume control
	 */
	@Override
	public void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		// Makes the hardware volume keys adjust media audio while this activity is in front.
		setVolumeControlStream (AudioManager.STREAM_MUSIC);
		
		// Initial state
		created = true;
		// Nothing in this class clears created, so it stays true for the rest of the activity's
		// life.
		paused = false;
	}	
	
	/**
	 * Sets the paused flag to true
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		paused = true;
	}
	
	/**
	 * Sets the paused flag to false
	 */
	@Override
	public void onResume()
	{
		super.onResume();		
		paused = false;
	}
}
