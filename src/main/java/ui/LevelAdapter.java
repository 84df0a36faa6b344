package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnolio.backflipmadness.R;

import progress.Achievements;

/**
 * Rows of the main menu's level list, one a level (0 to 8): its number, and its high score or
 * that it is locked. A locked row is not enabled, so it cannot be picked.
 */
public final class LevelAdapter
  extends BaseAdapter
{
  public static final int LEVEL_COUNT = 9;
  public Context context;
  public LayoutInflater inflater;
  
  @Override
  public final boolean areAllItemsEnabled()
  {
    return false;
  }
  
  @Override
  public final int getCount()
  {
    return LEVEL_COUNT;
  }
  
  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View row = convertView;
    if (row == null) {
      row = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }
    boolean unlocked = Achievements.isLevelUnlocked(context, position);
    TextView title = row.findViewById(android.R.id.text1);
    TextView detail = row.findViewById(android.R.id.text2);
    // Rows show the level 1-based, so index 0 reads as level 1.
    title.setText(context.getString(R.string.level_row_title_format, position + 1));
    if (unlocked) {
      detail.setText(context.getString(R.string.level_row_highscore_format, Achievements.getHighScore(context, position)));
    } else {
      detail.setText(R.string.level_row_locked);
    }
    // Greys a locked row out; isEnabled keeps it from being picked.
    row.setEnabled(unlocked);
    title.setEnabled(unlocked);
    detail.setEnabled(unlocked);
    return row;
  }
  
  @Override
  public final boolean isEnabled(int position)
  {
    return Achievements.isLevelUnlocked(context, position);
  }
}
