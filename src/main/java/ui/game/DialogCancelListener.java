package ui.game;

import android.app.Dialog;
import android.content.DialogInterface;

import com.solnolio.backflipmadness.GameActivity;

/** Implements on cancel listener interfaces for certain dialogs.*/
public final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener
{
	/**Identifies the actual action function.*/
	public final int action;
	
	/**Identifies the owner of a cancel handler.*/
	public final Object owner;
	
	/**Creates a new instance of a dialog cancel listener.*/
	public DialogCancelListener (final int action, final Object owner)
	{
		// Arguments come in the reverse order of DialogClickListener's constructor: action first,
		// then owner.
		this.action = action;
		this.owner = owner;
	}
	
	@Override
	public final void onCancel (final DialogInterface dialog)
	{
		switch (action)
		{
			case 0:
			{
				final GameActivity theOwner = (GameActivity)owner;
				GameActivity.applyGameState (theOwner, 3);
				break;
			}
			
			case 1:
			{
				final GameActivity theOwner = (GameActivity)owner;
				GameActivity.applyGameState (theOwner, 3);
				break;
			}
			
			case 2:
			{
				final GameActivity theOwner = (GameActivity)owner;
				GameActivity.applyGameState (theOwner, 3);
				break;
			}
			
			case 3:
			{
				final GameActivity theOwner = (GameActivity)owner;
				GameActivity.applyGameState (theOwner, 0);
				break;
			}
			
			case 4:
			{
				final GameActivity theOwner = (GameActivity)owner;
				
				synchronized (theOwner.lock)
				{
					// Same input-lock rule as DialogClickListener action 15.
					theOwner.game.inputLocked = false;
					
					if (theOwner.game.gameState == 3 &&
						!theOwner.game.roundEnded)
					{
						theOwner.game.inputLocked = true;
					}
				}
				
				break;
			}
			
			default:
			{
				// Any other action expects an androidx.fragment.app.DialogFragment owner. When its dialog is null the
				// cancel is not forwarded.
				final androidx.fragment.app.DialogFragment theOwner = 
					(androidx.fragment.app.DialogFragment)owner;
				
				final Dialog dialogObject = theOwner.shownDialog;
				if (dialogObject != null)
					theOwner.onCancel (dialogObject);

				break;
			}
		}
	}
}
