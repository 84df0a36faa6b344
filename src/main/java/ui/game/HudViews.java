package ui.game;

import android.widget.ImageView;
import android.widget.TextView;

/** Holds references to an icon view and three text views.*/
public final class HudViews
{
	/**The icon view.*/
	public ImageView icon;
	
	/**The first text view.*/
	public TextView score;
	
	/**The second text view.*/
	public TextView bonus;
	
	/**The third text view.*/
	public TextView caption;
}
