/*
 * Hosts the settings screen: a SettingsFragment built with 0 replaces the activity's content view,
 * and the volume keys control the music stream.
 */
package com.solnolio.backflipmadness;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;

import ui.SettingsFragment;

public class SettingsActivityFragment extends Activity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(android.R.id.content, new SettingsFragment(0));
    transaction.commit();
  }
}
