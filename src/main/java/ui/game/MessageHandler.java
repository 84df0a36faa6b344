package ui.game;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.game.GameConfig;
import app.game.GameEngine;

import util.Checks;

import com.solnolio.backflipmadness.GameActivity;
import com.solnolio.backflipmadness.R;

import gameservices.GamesClientFactory;
import games.ScoreRequest;
import gameservices.SdkRegistry;
import games.ServiceClient;

import progress.Achievements;

/**Implements a message listener for the main activity.*/
public final class MessageHandler extends Handler
{
	/**The main activity of the game.*/
	public final GameActivity activity;
	
	/**Creates a new instance of a message handler.*/
	public MessageHandler (final GameActivity activity)
	{
		// The no-argument Handler binds to the looper of the constructing thread, so this must be
		// created on the main thread for its view updates to be allowed.
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage (final Message message)
	{
		switch (message.what)
		{
			// Start the game thread and remove the loading view.
			case 0:
			{
				// Guarded so that a repeated message does not run the loading setup or start the
				// game thread a second time.
				if (!activity.gameThread.running)
				{
					final View loadingView = activity.findViewById (R.id.loading);
					// The loading view may already be gone from the hierarchy, so findViewById can
					// return null.
					if (loadingView != null)
					{
						loadingView.setVisibility (View.GONE);
						((ViewGroup)loadingView.getParent()).removeView (loadingView);
					}

					activity.gameThread.start();
					
					// Show the first state dialog.
					if (activity.challengeMode)
					{
						activity.showStateDialog (1);
					}
					else
					{
						// Level index 0 shows the training dialog (7) until the player turns it
						// off through DialogClickListener action 9.
						if (activity.game.levelIndex == 0 && GameConfig.showTrainingDialog)
							activity.showStateDialog (7);
						else	
							activity.showStateDialog (0);
					}
				
					// Music starts only once onCreate has run.
					if (activity.created)
					{
						activity.playMusic();
						activity.playAmbient();
					}
					
					// Initial garbage collection after loading complete.
					System.gc();
				}
				
				break;
			}

			// Remove the icon within the action button.
			case 2:
			{
				activity.actionButton.setImageDrawable (null);
				break;
			}
			
			// Draw the correct icon within the action button.
			case 1:
			{
				activity.actionButton.setImageDrawable (activity.restartIcon);
				break;
			}
			
			// Draw the correct icon within the back-flip button.
			case 11:
			{
				// arg1 indexes backflipIcons and must be within its bounds. The same holds for the
				// icon arrays in cases 12, 14 and 15.
				activity.backflipButton1.setImageDrawable (activity.backflipIcons[message.arg1]);
				break;
			}
			
			// Draw the correct icon within the back-flip button.
			case 12:
			{
				activity.backflipButton2.setImageDrawable (activity.backflipIcons[message.arg1]);
				break;
			}
			
			// Draw the correct icon within the switch side button.
			case 13:
			{
				if (message.arg1 != 0)
				{
					activity.switchSideButton.setImageDrawable (activity.standIcons[0]);
				}
				else
				{
					activity.switchSideButton.setImageDrawable (activity.standIcons[1]);
				}
					
				break;
			}
			
			// Draw the correct icon within the game mode button.
			case 14:
			{
				activity.modeButton.setImageDrawable (activity.speedIcons[message.arg1]);
				break;
			}
			
			// Draw the correct icon within the sound button.
			case 15:
			{
				activity.soundButton.setImageDrawable (activity.soundIcons[message.arg1]);
				break;
			}
			
			// Show the requested status dialog.
			case 16:
			{
				final int stateType = message.arg1;
				activity.showStateDialog (stateType);
				break;
			}
			
			// Shows a toast message.
			case 17:
			{
				// arg1 is a string resource id and arg2 the toast duration, e.g.
				// Toast.LENGTH_SHORT.
				Toast.makeText (activity,
					message.arg1, message.arg2).show();
				break;
			}
			
			// Sets the value of the level text view.
			case 18:
			{
				final int level = message.arg1;
				activity.levelText.setText (String.format ("%d", level));
				
				// Unlock the achievement of the reached level.
				if (level > 1)
				{
					// levelAchievementIds is indexed by level - 1, e.g. level 2 uses entry 1;
					// level 1 unlocks nothing.
					GameConfig.unlockAchievement (GameConfig.levelAchievementIds[level - 1]);
				
					// Show the full player experience bar from level 5 on.
					if (level >= 5)
					{
						activity.experienceBar.setMax (1000);
						activity.experienceBar.setProgress (1000);
					}
				}
				
				break;
			}
			
			// Sets the value of the training text view.
			case 19:
			{
				// 0 means no instructions. Android resource ids are never 0, so it cannot clash
				// with a real string.
				int instructionsIdentifier = 0;
				final int movement = message.arg1;
				switch (movement)
				{
					case 0:
					{
						instructionsIdentifier = R.string.training_instructions_crouch;
						break;
					}
					
					case 1:
					{
						instructionsIdentifier = R.string.training_instructions_jump;
						break;
					}
					
					case 2:
					{
						instructionsIdentifier = R.string.training_instructions_tack;
						break;
					}
					
					case 3:
					{
						instructionsIdentifier = R.string.training_instructions_land;
						break;
					}
				}

				// Update the instructions text view (hide it for other movements).
				final TextView instructionsView = 
					activity.findViewById (R.id.training_instructions);

				if (instructionsIdentifier != 0)
				{
					instructionsView.setText (instructionsIdentifier);
					instructionsView.setVisibility (View.VISIBLE);
				}
				else
					instructionsView.setVisibility (View.GONE);
				
				break;
			}
			
			// Sets the value of the lives text view.
			case 6:
			{
				final int lives = message.arg1;	
				// Opaque red, used when lives is 0 or negative.
				int color = Color.RED;
				
				if (lives >= 1)
				{
					color = -13388315;
				}
				
				activity.livesText.setText (String.format ("%d", lives));
				activity.livesText.setTextColor (color);
				break;
			}
			
			// Sets the value of the points and experience text view.
			case 4:
			{
				final int points = message.arg1;
				final int experience = message.arg2;
				
				// Display the points text.
				if (points > 0)
				{
					activity.pointsText.setVisibility (View.VISIBLE);
					activity.pointsText.setTextColor (Color.WHITE);
					activity.pointsText.setText (String.format ("+ %d", points));
				}
				else if (points < 0)
				{
					activity.pointsText.setVisibility (View.VISIBLE);
					activity.pointsText.setTextColor (Color.RED);
					// Negative points show as their magnitude in red, e.g. -30 displays "30".
					activity.pointsText.setText (String.format ("%d", points * -1));
				}
				else
				{
					activity.pointsText.setVisibility (View.INVISIBLE);
				}
				
				// Display the experience text.
				if (experience != 0)
				{
					activity.experienceText.setVisibility (View.VISIBLE);
					activity.experienceText.setText (String.format ("+ %d", experience));
				}
				else
				{
					activity.experienceText.setVisibility (View.INVISIBLE);
				}
				
				break;
			}
			
			// Sets the value of the experience bar.
			case 5:
			{
				// Max is set first because ProgressBar clamps progress to the current max. arg1 is
				// the progress and arg2 the max.
				activity.experienceBar.setMax (message.arg2);
				activity.experienceBar.setProgress (message.arg1);
				break;
			}
			
			// Sets the value of the score text view.
			case 3:
			{
				// Zero-pads to six digits, e.g. 1234 shows "001234"; longer scores print in full.
				activity.scoreText.setText (String.format ("%06d", message.arg1));
				break;
			}
			
			// Display the replay button.
			case 7:
			{
				activity.replayButton.setVisibility (View.VISIBLE);
				break;
			}
			
			// Hide the replay button.
			case 8:
			{
				activity.replayButton.setVisibility (View.INVISIBLE);
				break;
			}
			
			// Switch the context of user interface components to replay mode.
			case 9:
			{
				activity.menuView.setVisibility (View.INVISIBLE);
				activity.playerInfoView.setVisibility (View.INVISIBLE);
				activity.pointsText.setVisibility (View.INVISIBLE);
				activity.experienceText.setVisibility (View.INVISIBLE);
				activity.replayText.setVisibility (View.VISIBLE);
				break;
			}
			
			// Switch the context of user interface components back to non-replay mode.
			case 10:
			{
				activity.replayText.setVisibility (View.INVISIBLE);
				break;
			}
			
			// Complete the level.
			case 20:
			{
				final GameEngine game = activity.game;
				
				// Unlock the next level once the current one is finished.
				if (game.finished)
				{
					// Level indices are zero-based, so the next level is levelIndex + 1.
					final boolean unlocked = Achievements.isLevelUnlocked (
						activity, game.levelIndex + 1);
					
					if (!unlocked)
					{
						// unlockAchievementIds is indexed by the finished level, not the next one.
						GameConfig.unlockAchievement (GameConfig.unlockAchievementIds
							[game.levelIndex]);
						
						// Mark the next level as unlocked.
						Achievements.unlockLevel (activity, game.levelIndex + 1);
						
						// Inform the user about a new level unlocked.
						final String toastString = 
							(game.levelIndex + 2 < 9) ?
							activity.getString (R.string.toast_level_unlocked, 
							game.levelIndex + 2) : null;
						
						// The toast shows the unlocked level as a one-based number (levelIndex +
						// 2), and only while that number is below 9. For example, finishing index
						// 3 announces level 5, and finishing index 7 shows no toast.
						if (toastString != null)
						{
							Toast.makeText (activity, toastString, 
								Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// Set the highscore if reached.
				final int finalScore = (game.attempts > 0) ? 
					game.score + 500 * game.attempts : game.score;
				// finalScore adds 500 per attempt, e.g. score 2000 with 3 attempts gives 3500.
				// With no attempts it is the plain score.
				final int levelIndex = game.levelIndex;
				
				// Only a strict improvement is saved. It goes to "highscore_<levelIndex>" in the
				// "save" file, and commit writes synchronously.
				if (finalScore > Achievements.getHighScore (
					activity, levelIndex))
				{
					final String highScoreKey = 
						String.format ("highscore_%d", levelIndex);
					
					final SharedPreferences preferences = activity.getSharedPreferences (
						"save", Context.MODE_PRIVATE);
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putInt (highScoreKey, finalScore);
					editor.commit();

					// Inform user about new highscore
					Toast.makeText (activity, 
						activity.getString (R.string.new_highscore_format, finalScore),
						Toast.LENGTH_SHORT).show();
				}

				// Send the highscore to the scoreboard services.
				if (GameConfig.signedIn)
				{
					// Submission happens only after ViewUpdater recorded a sign-in. The submitted
					// value is finalScore even when it is not a new high score.
					Checks.check (
						"PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
						SdkRegistry.initialized);
					final Application application = SdkRegistry.getApplication();
					
					final ServiceClient client = new ServiceClient (GamesClientFactory.create (application));
					
					// game.difficulty indexes GAME_SERVICE_IDS, so it must be within that array.
					final String scoreboardId = GameActivity.GAME_SERVICE_IDS[game.difficulty];
					final ScoreRequest request = new ScoreRequest (scoreboardId, 
						finalScore);
					client.execute (request);
				}
				
				// Show the dialog for a finished or a failed level.
				if (game.finished)
				{
					activity.showStateDialog (3);
				}
				else
				{
					activity.showStateDialog (4);
				}
				
				break;
			}
		}
	}
}
