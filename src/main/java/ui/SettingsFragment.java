package ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.solnolio.backflipmadness.R;

/**
 * The settings list inside SettingsActivityFragment: R.xml.preferences, with the difficulty's
 * summary showing its current value as in SettingsActivity.
 */
public final class SettingsFragment
  extends PreferenceFragment
  implements Preference.OnPreferenceChangeListener
{
  /**
   * The argument is what SettingsActivityFragment passes (0); the list is the same whatever it
   * is.
   */
  public SettingsFragment(int type) {}
  
  /**
   * For the framework, which recreates a fragment through its no-argument constructor.
   */
  public SettingsFragment()
  {
    this(0);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
    // With no stored value, the first entry of the difficulties array is shown as the summary.
    String currentDiff = prefs.getString("difficulty", getResources().getStringArray(R.array.difficulties)[0]);
    Preference difficulties = getPreferenceScreen().findPreference("difficulty");
    difficulties.setSummary(currentDiff);
    difficulties.setOnPreferenceChangeListener(this);
  }
  
  /**
   * A new difficulty becomes the summary; always true, so the value is saved.
   */
  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if ((preference.getKey().equals("difficulty")) && (newValue instanceof String)) {
      preference.setSummary((String)newValue);
    }
    return true;
  }
}
