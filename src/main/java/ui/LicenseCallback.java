package ui;

import android.content.Intent;

import com.solnolio.backflipmadness.MainMenuActivity;
import com.solnolio.backflipmadness.R;

import tasks.SuccessCallback;

/**
 * The main menu's answer to the licence check, and the success callback that opens the
 * achievements screen (MainMenuActivity state 5).
 */
public final class LicenseCallback
  implements SuccessCallback, Runnable
{
  /** Request code of the achievements screen. */
  public static final int REQUEST_ACHIEVEMENTS = 9003;
  public final MainMenuActivity activity;
  
  public LicenseCallback(MainMenuActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * A licensed answer changes nothing.
   */
  public final void allow(int reason) {}
  
  /**
   * A refusal arrives off the main thread, so the menu is changed from the activity's handler
   * (run()).
   */
  public final void dontAllow(int reason)
  {
    activity.handler.post(this);
  }
  
  /**
   * Refused: the menu can no longer start a game; everything else in it stays.
   */
  @Override
  public final void run()
  {
    activity.findViewById(R.id.button_play).setEnabled(false);
  }
  
  /**
   * Opens the achievements screen Intent the games service returned.
   */
  @Override
  public final void onSuccess(Object result)
  {
    activity.startActivityForResult((Intent)result, REQUEST_ACHIEVEMENTS);
  }
}
