package ui;

import android.media.MediaPlayer;

import com.solnolio.backflipmadness.MainMenuActivity;

/**
 * When the warning sound ends, the warning gives way to the menu.
 */
public final class SoundCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public final MainMenuActivity activity;
  
  public SoundCompletionListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCompletion(MediaPlayer player)
  {
    activity.setScreenState(2);
  }
}
