package ui.game;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import app.game.GameConfig;

import gms.common.internal.ServicesCallbackHandler;

import api.GamesApiHolder;

import com.solnolio.backflipmadness.MainMenuActivity;
import com.solnolio.backflipmadness.R;

import games.ServiceClient;
import games.StatusRequest;

import services.GameServices;
import services.SignInResult;
import services.TextResult;

import tasks.DefaultExecutors;
import tasks.IStatusListener;
import tasks.ResultListener;
import tasks.TaskResult;

/***
 * Updates a text view or the main menu once a task has completed
 */
public final class ViewUpdater implements IStatusListener
{
	/***
	 * Mode:
	 * 0 = show the task result text in a text view
	 * otherwise = update the main menu sign-in state
	 */
	public final int mode;
	
	/***
	 * The view or activity to update
	 */
	public final KeyEvent.Callback view;
	
	/**
	 * view must be a TextView when mode is 0 and a MainMenuActivity for any other mode, to match
	 * the casts in onComplete.
	 */
	public ViewUpdater (final KeyEvent.Callback view, final int mode)
	{
		this.mode = mode;
		this.view = view;
	}
	
	@Override
	public final void onComplete (final TaskResult task)
	{
		switch (mode)
		{
			case 0:
			{
				// Mode 0 expects the task's result to be a TextResult, read only on success.
				if (!task.isSuccessful())
					return;
				final String text = ((TextResult)task.getResult()).getText();
				((TextView)view).setText (text);
				return;
			}
			default:
			{
				final Activity activity = (MainMenuActivity)view;
				// A failed task counts as signed out, and its result is read only on success.
				final boolean signedIn = task.isSuccessful() && 
					((SignInResult)task.getResult()).signedIn;
				if (signedIn)
				{
					// Run a status request and attach the activity callback to its result
					final GamesApiHolder holder = GameServices.getHolder();
					final TaskResult statusTask = ((ServiceClient)holder.client).execute (new StatusRequest());
					final ServicesCallbackHandler callback = new ServicesCallbackHandler (7, activity);
					final ResultListener entry = new ResultListener (DefaultExecutors.executor, callback);
					// The entry is queued before dispatch so that the callback is among the
					// listeners notified.
					statusTask.listeners.add (entry);
					statusTask.dispatch();
				}
				// This flag also decides whether MessageHandler submits scores.
				GameConfig.signedIn = signedIn;
				activity.findViewById (R.id.button_achievements).setEnabled (signedIn);
				activity.findViewById (R.id.button_leaderboards).setEnabled (signedIn);
				return;
			}
		}
	}
}
