package ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.game.GameConfig;

import com.solnolio.backflipmadness.GameActivity;
import com.solnolio.backflipmadness.MainMenuActivity;

/**
 * A picked row of the level list starts that level.
 */
public final class LevelClickListener
  implements AdapterView.OnItemClickListener
{
  public final MainMenuActivity activity;
  
  public LevelClickListener(MainMenuActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Sets state 4 first, so that the menu's onResume after the game (state 2) comes back to the
   * level list.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.setScreenState(4);
    Intent intent = new Intent(activity, GameActivity.class);
    intent.putExtra("level", position);
    intent.putExtra("difficulty", GameConfig.difficulty);
    activity.startActivity(intent);
  }
}
