/*
 * Runs the game's main menu as a small state machine: screenState holds the current screen, and
 * setScreenState performs each transition once, ignoring a request for the state already shown.
 * Lifecycle callbacks drive it: onCreate forces setup state 0, onPostCreate moves to warning state
 * 1, and onResume returns to menu state 2 unless the warning or level list is up. Button clicks
 * and back presses request the other states. Music and warning-sound players are created lazily
 * and released on pause and destroy. Preferences are copied into static GameConfig fields.
 */
package com.solnolio.backflipmadness;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.k0_2;

import api.GamesApiHolder;

import gms.common.internal.ServicesCallbackHandler;

import com.android.vending.licensing.ILicensingService;

import app.game.GameConfig;

import games.GamesCall;
import gameservices.ApiClient;
import gameservices.GamesClient;
import gameservices.GamesClientFactory;
import gameservices.SdkRegistry;

import license.LicenseConnection;

import services.ServiceProvider;

import tasks.DefaultExecutors;
import tasks.PlayerInfo;
import tasks.ResultListener;
import tasks.TaskResult;

import ui.game.DialogClickListener;
import ui.LevelAdapter;
import ui.LevelClickListener;
import ui.LicenseCallback;
import ui.game.PausableActivity;
import ui.SoundCompletionListener;
import ui.game.ViewUpdater;

import util.Checks;

/**
 * States used: 0 setup, 1 startup warning, 2 menu, 3 level list, 5 achievements, 7 leaderboards, 8
 * settings; entering 4 or 6 runs no code of its own.
 */
public class MainMenuActivity
  extends PausableActivity
{
  public static final int DEFAULT_STATE = 0;
  public Handler handler;
  public LevelAdapter levelAdapter;
  /**
   * Kept so onDestroy can unbind the licensing connection; set to null once that is done.
   */
  public k0_2 licenseHelper;
  public MediaPlayer musicPlayer;
  /**
   * Set to -1 in onCreate, so the first setScreenState(0) is not swallowed by the equality guard.
   */
  public int screenState;
  /**
   * Created on first use, then released and set to null when leaving the warning, on pause and on
   * destroy.
   */
  public MediaPlayer warningPlayer;
  public ViewAnimator viewAnimator;
  
  /**
   * The stored difficulty string is matched against the difficulties array: entry 2 gives 2, entry
   * 1 gives 1, and anything else gives 0, including a missing key that defaults to entry 0. Runs
   * during setup and again when the settings screen returns request code 1.
   */
  public final void loadSettings()
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    String[] difficulties = getResources().getStringArray(R.array.difficulties);
    String difficulty = prefs.getString("difficulty", difficulties[0]);
    if (difficulty.equals(difficulties[2])) {
      GameConfig.difficulty = 2;
    } else if (difficulty.equals(difficulties[1])) {
      GameConfig.difficulty = 1;
    } else {
      GameConfig.difficulty = 0;
    }
    GameConfig.musicEnabled = prefs.getBoolean("music", false);
    GameConfig.soundEnabled = prefs.getBoolean("sound", true);
    GameConfig.improvedCamera = prefs.getBoolean("improved_camera", true);
    GameConfig.lowQualityGraphics = prefs.getBoolean("low_quality_graphics", false);
    GameConfig.bloodEnabled = prefs.getBoolean("blood", true);
    GameConfig.replayEnabled = prefs.getBoolean("replay", true);
    GameConfig.ninjaMode = prefs.getBoolean("ninja", false);
    GameConfig.safeMode = prefs.getBoolean("safe_mode", false);
    GameConfig.showTrainingDialog = prefs.getBoolean("show_training_dialog", true);
    // Writes the flag back, so on first run the default true is stored under the key.
    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("show_training_dialog", GameConfig.showTrainingDialog).commit();
  }
  
  /**
   * Stops the player only if it is playing, then releases it and clears the field, so a second
   * call does nothing.
   */
  public final void releaseWarningPlayer()
  {
    if (warningPlayer != null)
    {
      if (warningPlayer.isPlaying()) {
        warningPlayer.stop();
      }
      warningPlayer.release();
      warningPlayer = null;
    }
  }
  
  public final void setScreenState(int newState)
  {
    if (screenState == newState) {
      return;
    }
    // Kept because state 2 acts differently depending on which state it came from.
    int previousState = screenState;
    screenState = newState;
    switch (newState)
    {
    case 6: 
    case 4: 
    default: 
      break;
    case 8: 
      // Request code 1 makes onActivityResult reload settings when the settings screen closes.
      startActivityForResult(new Intent().setClass(this, SettingsActivityFragment.class), 1);
      
      break;
    case 7: 
      // Requires SdkRegistry.initialized. The branch sends GamesCall(5) through a new ApiClient
      // and adds a listener on the default executor before dispatching.
      Checks.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", SdkRegistry.initialized);
      Application application = SdkRegistry.getApplication();
      TaskResult leaderboardsTask = new ApiClient(GamesClientFactory.create(application)).call(new GamesCall(5));
      ServicesCallbackHandler leaderboardsCallback = new ServicesCallbackHandler(5, this);
      leaderboardsTask.listeners.add(new ResultListener(DefaultExecutors.executor, leaderboardsCallback));
      leaderboardsTask.dispatch();
      break;
    case 5: 
      // Unlike state 7, this branch reuses the client held by ServiceProvider's api holder rather
      // than creating one.
      GamesApiHolder apiHolder = ServiceProvider.getApiHolder();
      TaskResult achievementsTask = ((ApiClient)apiHolder.client).call(new GamesCall(3));
      LicenseCallback achievementsCallback = new LicenseCallback(this);
      achievementsTask.listeners.add(new ResultListener(DefaultExecutors.executor, achievementsCallback));
      achievementsTask.dispatch();
      break;
    case 3: 
      // The adapter is refreshed before animator child 1 is shown.
      levelAdapter.notifyDataSetChanged();
      viewAnimator.setDisplayedChild(1);
      break;
    case 2: 
      // Coming back from 5, 6 or 7 leaves the view as it is. From 4 it collects garbage and moves
      // on to the level list. From the warning 1 it finishes startup. From anything else it shows
      // animator child 0.
      switch (previousState)
      {
      default: 
        viewAnimator.setDisplayedChild(0);
        break;
      case 7: 
      case 6: 
      case 5: 
        break;
      case 4: 
        System.gc();
        // The nested call sets screenState to 3, so leaving 4 through state 2 ends on the level
        // list.
        setScreenState(3);
        break;
      case 1: 
        View warning = findViewById(R.id.warning);
        if (warning != null)
        {
          // The view is also detached so it cannot take clicks again.
          warning.setVisibility(View.GONE);
          ((RelativeLayout)warning.getParent()).removeView(warning);
        }
        releaseWarningPlayer();
        playMusic();
        // Until game_rated is set, each pass from warning to menu raises launch_count in the
        // private "save" preferences. Once the count exceeds 15, dialog 2 opens on every pass. For
        // example, a stored 15 becomes 16 and the dialog shows.
        if (!getSharedPreferences("save", Context.MODE_PRIVATE).getBoolean("game_rated", false))
        {
          int launchCount = getSharedPreferences("save", Context.MODE_PRIVATE).getInt("launch_count", 0) + 1;
          getSharedPreferences("save", Context.MODE_PRIVATE).edit().putInt("launch_count", launchCount).commit();
          if (launchCount > 15) {
            openDialog(2);
          }
        }
        break;
      }
      break;
    case 1: 
      // Restarts an existing player only when it is idle; otherwise it creates the player, with a
      // completion listener given this activity.
      if (warningPlayer != null)
      {
        if (!warningPlayer.isPlaying()) {
          warningPlayer.start();
        }
      }
      else
      {
        if (warningPlayer == null)
        {
          warningPlayer = MediaPlayer.create(this, R.raw.sound_warning);
          warningPlayer.setOnCompletionListener(new SoundCompletionListener(this));
        }
        warningPlayer.start();
      }
      break;
    case 0: 
      // The achievements and leaderboards buttons start disabled. The player request's ViewUpdater
      // callback receives this activity.
      setContentView(R.layout.main_menu);
      findViewById(R.id.button_achievements).setEnabled(false);
      findViewById(R.id.button_leaderboards).setEnabled(false);
      
      SdkRegistry.attach(this);
      Checks.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", SdkRegistry.initialized);
      GamesClient gamesClient = GamesClientFactory.create(SdkRegistry.getApplication());
      GamesClientFactory.create(SdkRegistry.getApplication());
      PlayerInfo playerInfo = (PlayerInfo)gamesClient.playerProvider.get();
      GamesClient.request(gamesClient.api, playerInfo).addCallback(new ViewUpdater(this, 1));
      loadSettings();
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // The size class uses the longer screen side in pixels: above 960 gives 0, 751 to 960 gives
      // 1, and 750 or less gives 2. For example, 1280x720 gives 0 and 800x480 gives 1.
      int longerSide = metrics.widthPixels;
      if (longerSide <= metrics.heightPixels) {
        longerSide = metrics.heightPixels;
      }
      if (longerSide > 960) {
        GameConfig.screenSize = 0;
      } else if (longerSide > 750) {
        GameConfig.screenSize = 1;
      } else {
        GameConfig.screenSize = 2;
      }
      // Portrait stacks the buttons vertically (orientation 1), landscape lays them out
      // horizontally (0).
      int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
      LinearLayout buttons = findViewById(R.id.main_menu_buttons);
      if (orientation != 0) {
        buttons.setOrientation(LinearLayout.VERTICAL);
      } else {
        buttons.setOrientation(LinearLayout.HORIZONTAL);
      }
      viewAnimator = findViewById(R.id.viev_animator);
      getString(R.string.app_name);
      try
      {
        String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException e) {}
      // The adapter's context and inflater are set as fields before it is attached to the list.
      levelAdapter = new LevelAdapter();
      levelAdapter.context = this;
      levelAdapter.inflater = LayoutInflater.from(this);
      
      ListView levelsListView = findViewById(R.id.levels_listview);
      levelsListView.setAdapter(levelAdapter);
      levelsListView.setOnItemClickListener(new LevelClickListener(this));
      // Created only when music is enabled and set to loop; playMusic starts it.
      if ((GameConfig.musicEnabled) && (musicPlayer == null))
      {
        musicPlayer = MediaPlayer.create(this, R.raw.music_main_menu);
        musicPlayer.setLooping(true);
      }
      if (warningPlayer == null)
      {
        warningPlayer = MediaPlayer.create(this, R.raw.sound_warning);
        warningPlayer.setOnCompletionListener(new SoundCompletionListener(this));
      }
      handler = new Handler();
      
      Settings.Secure.getString(getContentResolver(), "android_id");
      k0_2 helper = new k0_2();
      helper.d = new LicenseConnection(helper);
      helper.a = this;
      // The helper is stored before binding, so onDestroy can unbind whatever this call connects.
      licenseHelper = helper;
      helper.b = new LicenseCallback(this);
      // Bind to the licensing service unless it is already connected
      if ((ILicensingService)helper.c == null)
      {
        Intent intent = new Intent(ILicensingService.class.getName());
        intent.setPackage("com.android.vending");
        // The bind result is only logged; flag 1 is Context.BIND_AUTO_CREATE.
        Log.d("LicensingServiceHelper", "service bound with " + bindService(intent, (LicenseConnection)helper.d, 1));
      }
      else
      {
        helper.c();
      }
      findViewById(R.id.button_play);
      break;
    }
  }
  
  /**
   * Builds a dialog by id: 0 shows credits with the app name and version, 2 the rating prompt, and
   * 3 a sign-in error. Ids 1 and any other value show nothing. Every dialog that is shown can be
   * cancelled.
   */
  public final void openDialog(int dialogId)
  {
    AlertDialog.Builder builder = null;
    
    switch (dialogId)
    {
    case 1: 
    default: 
      break;
    case 2: 
      // One listener instance serves the positive, neutral and negative buttons.
      DialogClickListener rateListener = new DialogClickListener(this, 19);
      builder = new AlertDialog.Builder(this).setTitle(R.string.dialog_rate_game_title).setMessage(R.string.dialog_rate_game_message_google_play);
      builder.setPositiveButton(R.string.rate_now, rateListener).setNeutralButton(R.string.later, rateListener).setNegativeButton(R.string.never, rateListener);
      
      break;
    case 0: 
      String appName = getString(R.string.app_name);
      
      // Shown when the package lookup throws NameNotFoundException.
      String versionName = "1.0.0";
      try
      {
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        versionName = pInfo.versionName;
      }
      catch (android.content.pm.PackageManager.NameNotFoundException e) {}
      
      String aboutText = getString(R.string.credits_message, appName, versionName, "");
      builder = new AlertDialog.Builder(this).setTitle(R.string.credits).setMessage(aboutText).setPositiveButton(R.string.ok, null);
      break;
    case 3: 
      builder = new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.signin_other_error).setPositiveButton(R.string.later, null);
      break;
    }
    if (builder != null) {
      builder.setCancelable(true).show();
    }
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      loadSettings();
    }
  }
  
  @Override
  public final void onBackPressed()
  {
    // Back from the level list or the warning returns to the menu; any other state gets the
    // superclass handling.
    int state = screenState;
    if (state == 3)
    {
      setScreenState(2);
      return;
    }
    if (state == 1)
    {
      setScreenState(2);
      return;
    }
    super.onBackPressed();
  }
  
  public void onClick(View btn)
  {
    // Play goes to 3, settings to 8, leaderboards to 7, achievements to 5 and challenges to 6;
    // tapping any warning view goes to the menu.
    switch (btn.getId())
    {
    case R.id.button_credits: 
      openDialog(0);
      break;
    case R.id.button_play: 
      setScreenState(3);
      break;
    case R.id.button_settings: 
      setScreenState(8);
      break;
    case R.id.button_leaderboards: 
      setScreenState(7);
      break;
    case R.id.button_achievements: 
      setScreenState(5);
      break;
    case R.id.button_challenges: 
      setScreenState(6);
      break;
    case R.id.button_facebook: 
      // The app-scheme link is tried first, with the web URL as fallback. This branch catches any
      // Exception; the next two catch only ActivityNotFoundException.
      try
      {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://profile/?id=examplegamepage")));
      }
      catch (Exception e)
      {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplegamepage")));
      }
      break;
    case R.id.button_twitch: 
      try
      {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("twitch://stream/samplestreamer")));
      }
      catch (ActivityNotFoundException anfe)
      {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.twitch.com/samplestreamer")));
      }
      break;
    case R.id.button_youtube: 
      try
      {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("youtube://www.youtube.com/examplechannel")));
      }
      catch (ActivityNotFoundException anfe)
      {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/examplechannel")));
      }
      break;
    case R.id.button_get_more: 
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:\"Example Publisher\"")));
      break;
    case R.id.button_review: 
      try
      {
        // Any failure to open the store page is ignored.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.sampleapp")));
      }
      catch (Exception ex) {}
      break;
    case R.id.warning: 
    case R.id.warning_message: 
    case R.id.warning_title: 
      setScreenState(2);
    }
  }
  
  @Override
  public final void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Applies the setup rule to the new configuration: portrait stacks the buttons vertically, and
    // anything else lays them out horizontally.
    int orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    LinearLayout buttons = findViewById(R.id.main_menu_buttons);
    if (orientation != 0) {
      buttons.setOrientation(LinearLayout.VERTICAL);
    } else {
      buttons.setOrientation(LinearLayout.HORIZONTAL);
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // -1 matches no state, so the guard in setScreenState lets setup run.
    screenState = -1;
    setScreenState(0);
  }
  
  @Override
  public final void onDestroy()
  {
    // Unbinds through the context stored on the helper. An IllegalArgumentException for a
    // connection that is not bound is logged and ignored. Clearing licenseHelper means a repeat
    // call skips this block.
    k0_2 helper = licenseHelper;
    if (helper != null)
    {
      try
      {
        Context context = (Context)helper.a;
        if (context != null) {
          context.unbindService((LicenseConnection)helper.d);
        }
      }
      catch (IllegalArgumentException e)
      {
        Log.e("LicensingServiceHelper", "Unable to unbind from licensing service (already unbound)");
      }
      helper.c = null;
      Log.d("LicensingServiceHelper", "Destroyed LicenseServiceHelper");
      licenseHelper = null;
    }
    
    super.onDestroy();
    if (musicPlayer != null)
    {
      if (musicPlayer.isPlaying()) {
        musicPlayer.stop();
      }
      musicPlayer.release();
      musicPlayer = null;
    }
    releaseWarningPlayer();
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
    // Players are released rather than paused, so music is rebuilt by playMusic and starts from
    // the beginning after a return.
    if (musicPlayer != null)
    {
      if (musicPlayer.isPlaying()) {
        musicPlayer.stop();
      }
      musicPlayer.release();
      musicPlayer = null;
    }
    releaseWarningPlayer();
  }
  
  @Override
  public final void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    setScreenState(1);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // Leaves the warning and level list in place; from state 2 this call does nothing.
    if ((screenState != 1) && (screenState != 3)) {
      setScreenState(2);
    }
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
  }
  
  @Override
  public final void onStop()
  {
    super.onStop();
  }
  
  @Override
  public final void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Sound resumes only when not paused, created is false, and focus is gained: the warning sound
    // plays on screen 1, music otherwise. Setting created to hasFocus afterwards stops a later
    // focus gain from starting sound again until focus has been lost.
    if ((!paused) && (!created) && (hasFocus)) {
      if (screenState == 1)
      {
        if (warningPlayer != null)
        {
          if (!warningPlayer.isPlaying()) {
            warningPlayer.start();
          }
        }
        else
        {
          if (warningPlayer == null)
          {
            warningPlayer = MediaPlayer.create(this, R.raw.sound_warning);
            warningPlayer.setOnCompletionListener(new SoundCompletionListener(this));
          }
          warningPlayer.start();
        }
      }
      else
      {
        playMusic();
      }
    }
    created = hasFocus;
  }
  
  public final void playMusic()
  {
    // Does nothing when music is off or already playing; otherwise it creates the looping player
    // if needed and starts it.
    if (GameConfig.musicEnabled)
    {
      if (musicPlayer != null)
      {
        if (musicPlayer.isPlaying()) {
          return;
        }
      }
      else if ((GameConfig.musicEnabled) && (musicPlayer == null))
      {
        musicPlayer = MediaPlayer.create(this, R.raw.music_main_menu);
        musicPlayer.setLooping(true);
      }
      musicPlayer.start();
    }
  }
}
