/*
 * Turns a click on a dialog button into a game action: the fixed action code picks a branch, and
 * the owner is cast to GameActivity or MainMenuActivity to carry it out. Most branches change the
 * game state with GameActivity.applyGameState, reset the game, show another state dialog or finish
 * the activity. Several do this while holding the activity's lock, and a few also read the pressed
 * button. The branch for codes above 18 writes rating data to the "save" preferences.
 */
package ui.game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.game.GameConfig;

import com.solnolio.backflipmadness.GameActivity;
import com.solnolio.backflipmadness.MainMenuActivity;

/** Implements on click listener interfaces for certain dialogs.*/
public final class DialogClickListener implements android.content.DialogInterface.OnClickListener
{
	/**Identifies the actual action function.*/
	public final int action;
	
	/**Identifies the owner of a button of the dialog.*/
	public final PausableActivity owner;
	
	/**Creates a new instance of a dialog click listener.*/
	public DialogClickListener (final PausableActivity owner, final int action)
	{
		// owner must be a GameActivity for actions 0 to 18 and a MainMenuActivity
		// for any other value.
		this.action = action;
		this.owner = owner;
	}
	
	@Override
	public final void onClick (final DialogInterface dialog, final int which)
	{		
		// The field this.action selects the action. The which parameter is the pressed button and
		// is read only by actions 9, 11, 12 and the default.
		switch (this.action)
		{
			case 0:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				// Holding the activity's lock keeps this state change from interleaving with any
				// other code that synchronizes on the same lock.
				synchronized (theOwner.lock)
				{
					GameActivity.applyGameState (theOwner, 1);
				}
				
				break;
			}
			
			case 1:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					// Resets the game with true while under the same lock.
					theOwner.game.reset (true);
				}
				
				break;
			}
			
			case 2:
			{
				final GameActivity theOwner = (GameActivity)owner;
				// Ends the game activity without changing the game state first.
				theOwner.finish();
				break;
			}
			
			case 3:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					GameActivity.applyGameState (theOwner, 1);
				}
				
				break;
			}
			
			case 4:
			{
				final GameActivity theOwner = (GameActivity)owner;
				theOwner.finish();
				break;
			}
			
			case 5:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					theOwner.game.reset (true);
				}
				
				break;
			}
			
			case 6:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					GameActivity.applyGameState (theOwner, 0);
				}
				
				break;
			}
			
			case 7:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					GameActivity.applyGameState (theOwner, 1);
				}
				
				break;
			}
			
			case 8:
			{
				final GameActivity theOwner = (GameActivity)owner;
				theOwner.finish();
				break;
			}
			
			case 9:
			{
				// Negative also stops the training dialog from being shown again.
				final GameActivity theOwner = (GameActivity)owner;
				
				switch (which)
				{
					case DialogInterface.BUTTON_NEGATIVE:
					{
						// MessageHandler shows state dialog 7 on level index 0 only while this
						// flag is true, so clearing it makes the next load open dialog 0 instead;
						// the preference carries the choice across launches.
						GameConfig.showTrainingDialog = false;
						
						final SharedPreferences savePreferences = 
							PreferenceManager.getDefaultSharedPreferences (
							theOwner.getApplicationContext());
						final SharedPreferences.Editor editor = savePreferences.edit();
						editor.putBoolean ("show_training_dialog", false);
						// commit writes the preference synchronously before the branch continues.
						editor.commit();
					}
					
					// Negative has no break and falls through to here, so it also shows state
					// dialog 0 after saving the preference.
					case DialogInterface.BUTTON_NEUTRAL:
					{
						theOwner.showStateDialog (0);
						break;
					}
					
					case DialogInterface.BUTTON_POSITIVE:
					{
						GameActivity.applyGameState (theOwner, 3);
						break;
					}
				}
				
				break;
			}
			
			case 10:
			{
				final GameActivity theOwner = (GameActivity)owner;
				GameActivity.applyGameState (theOwner, 1);
				break;
			}
			
			case 11:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				// Any button other than the three below leaves the game unchanged.
				switch (which)
				{
					case DialogInterface.BUTTON_NEUTRAL:
					{
						GameActivity.applyGameState (theOwner, 3);
						break;
					}
					
					case DialogInterface.BUTTON_NEGATIVE:
					{
						GameActivity.applyGameState (theOwner, 1);
						break;
					}
					
					case DialogInterface.BUTTON_POSITIVE:
					{
						GameActivity.applyGameState (theOwner, 0);
						break;
					}
				}
				
				break;
			}
			
			case 12:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				// There is no neutral branch here, so a neutral click does nothing.
				switch (which)
				{
					case DialogInterface.BUTTON_NEGATIVE:
					{
						theOwner.showStateDialog (0);
						break;
					}
					
					case DialogInterface.BUTTON_POSITIVE:
					{
						GameActivity.applyGameState (theOwner, 3);
						break;
					}
				}
				
				break;
			}
			
			case 13:
			{
				final GameActivity theOwner = (GameActivity)owner;
				GameActivity.applyGameState (theOwner, 0);
				break;
			}
			
			case 14:
			{
				final GameActivity theOwner = (GameActivity)owner;
				theOwner.finish();
				break;
			}
			
			case 15:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					// Unlocks input first and then locks it again only while gameState is 3 and
					// the round has not ended; in every other state input ends up unlocked.
					theOwner.game.inputLocked = false;
					
					if (theOwner.game.gameState == 3 &&
						!theOwner.game.roundEnded)
					{
						theOwner.game.inputLocked = true;
					}
				}
				
				break;
			}
			
			case 16:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					GameActivity.applyGameState (theOwner, 1);
				}
				
				break;
			}
			
			case 17:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					theOwner.game.reset (true);
				}
				
				break;
			}
			
			case 18:
			{
				final GameActivity theOwner = (GameActivity)owner;
				theOwner.finish();
				break;
			}
			
			default:
			{
				// Rate dialog: positive opens the app store page, positive and negative
				// mark the game as rated, neutral resets the launch counter.
				final MainMenuActivity theOwner = (MainMenuActivity)owner;
				
				switch (which)
				{
					case DialogInterface.BUTTON_POSITIVE:
					{
						theOwner.startActivity (new Intent (Intent.ACTION_VIEW,
							Uri.parse ("market://details?id=" + theOwner.getPackageName())));
					}
	
					// Positive has no break and falls through to here, so opening the store page
					// is also followed by writing game_rated as true.
					case DialogInterface.BUTTON_NEGATIVE:
					{
						theOwner.getSharedPreferences ("save", Context.MODE_PRIVATE).edit().
							putBoolean ("game_rated", true).commit();
						break;
					}
					
					case DialogInterface.BUTTON_NEUTRAL:
					{
						// Stores -10 under launch_count in the same "save" preferences and leaves
						// game_rated untouched.
						theOwner.getSharedPreferences ("save", Context.MODE_PRIVATE).edit().
							putInt ("launch_count", -10).commit();
						break;
					}
				}
				
				break;
			}
		}
	}
}
