package com.solnolio.backflipmadness;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// We should still maintain a fullscreen setup when showing this list.
		if (Build.VERSION.SDK_INT < 11) {
			// The theme is applied before super.onCreate so it takes effect; only pre-11 devices
			// need it.
			setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		}
		super.onCreate(savedInstanceState);
		// Volume keys change music volume while this screen is open.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		addPreferencesFromResource(R.xml.preferences);
		
		//We take the current value, and apply it to the summary.
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// With no stored value, the first entry of the difficulties array is shown as the summary.
		String currentDiff =  prefs.getString("difficulty", 
				getResources().getStringArray(R.array.difficulties)[0]);
		
		Preference difficulties = getPreferenceScreen().findPreference("difficulty");
		difficulties.setSummary(currentDiff);
		difficulties.setOnPreferenceChangeListener(this);
	}
	
	/**
	 * We just listen in case the difficulty differs, and update the summaries.
	 * @return Always true, and updates the summary.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(preference.getKey().equals("difficulty")){
			if(newValue instanceof String){
				// Non-String values leave the summary unchanged.
				preference.setSummary((String)newValue);
			}
		}
		// Returning true lets the new value be saved.
		return true;
	}
}
