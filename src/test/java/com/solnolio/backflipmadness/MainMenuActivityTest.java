/*
 * Checks MainMenuActivity as a player meets it: the warning, the level list, settings, credits,
 * outside links, the rate prompt, rotation, licensing and the launch counter. Each screen is
 * opened through open(), which keeps its controller so tearDown closes them newest first, and
 * menu() gets past the warning. State is read from two preference stores: the default one for
 * settings such as music and difficulty, and "save" for the launch count, the rated flag and high
 * scores. setUp binds a refusing licensing service at the store's component, and one test replaces
 * it with no service at all.
 */
package com.solnolio.backflipmadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.game.GameConfig;
import com.android.vending.licensing.NotLicensedService;
import gameservices.SdkRegistry;
import java.time.Duration;
import java.util.ArrayList;
import progress.Achievements;
import ui.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The main menu's jobs as a player meets them, then the rules under them. */
@RunWith(RobolectricTestRunner.class)
public final class MainMenuActivityTest {
    /**
     * The licensing service component, bound in setUp and rebound per case in the licence test.
     */
    private static final ComponentName LICENSING = new ComponentName("com.android.vending", NotLicensedService.class.getName());
    /**
     * Every controller opened by the test, closed in reverse order after it.
     */
    private final ArrayList<ActivityController<?>> screens = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        SdkRegistry.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every menu in these tests starts with this licensing service bound.
        shadowOf(app).setComponentNameAndServiceForBindService(LICENSING, new NotLicensedService());
    }

    @After
    public void tearDown() {
        // Closes newest first, so a settings screen goes before the menu that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }

    @Test
    public void warningGivesWayToMenuOnTapBackKeyOrSoundEnd() {
        // Music is on before the menu starts, yet only the warning sound plays until the warning
        // is left.
        prefs().edit().putBoolean("music", true).commit();
        // Leaves the warning in three ways: tapping its message, pressing back, or letting 1000 ms
        // pass, which matches the reported media duration so the warning sound ends.
        for (int way = 0; way < 3; way++) {
            MainMenuActivity menu = start().get();
            // State 1 is the warning and state 2 the main buttons.
            assertEquals(1, menu.screenState);
            assertTrue(menu.findViewById(R.id.warning).isShown());
            assertTrue(menu.warningPlayer.isPlaying());
            if (way == 0) {
                click(menu, R.id.warning_message);
            } else if (way == 1) {
                back(menu);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            }
            assertEquals(2, menu.screenState);
            assertNull(menu.findViewById(R.id.warning));
            assertTrue(menu.findViewById(R.id.button_settings).isShown());
            assertTrue(menu.musicPlayer.isPlaying());
        }
        prefs().edit().putBoolean("music", false).commit();
        // With music turned off, a new menu creates no music player.
        assertNull(menu().musicPlayer);
    }

    @Test
    public void levelListStartsPickedLevelAndComesBackAfterTheGame() {
        // "Easy" becomes difficulty 1 in the game intent. Level 2 is unlocked for the pick below.
        prefs().edit().putString("difficulty", "Easy").commit();
        Achievements.unlockLevel(app, 2);
        ActivityController<MainMenuActivity> screen = start();
        MainMenuActivity menu = screen.get();
        click(menu, R.id.warning);
        ListView list = menu.findViewById(R.id.levels_listview);
        menu.setScreenState(3);
        assertTrue(list.isShown());
        assertEquals(9, list.getAdapter().getCount());
        // Back from the list (state 3) returns to the main buttons.
        back(menu);
        assertEquals(2, menu.screenState);
        assertTrue(menu.findViewById(R.id.main_menu_buttons).isShown());
        menu.setScreenState(3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("level", -1));
        assertEquals(1, game.getIntExtra("difficulty", -1));
        // The menu sits in state 4 while the game runs. Coming back through restart shows the
        // level list again.
        assertEquals(4, menu.screenState);
        screen.pause().stop().restart().start().resume();
        assertEquals(3, menu.screenState);
        assertTrue(list.isShown());
    }

    @Test
    public void settingsOpenWithDifficultyAndTheirChangesReachGameConfig() {
        ActivityController<MainMenuActivity> screen = start();
        MainMenuActivity menu = screen.get();
        click(menu, R.id.warning);
        click(menu, R.id.button_settings);
        // Settings open for a result with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(SettingsActivityFragment.class.getName(), started.intent.getComponent().getClassName());
        screen.pause();
        Activity settings = open(SettingsActivityFragment.class, started.intent).get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference difficulty = (ListPreference) fragment.findPreference("difficulty");
        assertEquals("Normal", difficulty.getSummary());
        // The listener accepts the new value, and setValue updates the summary.
        assertTrue(difficulty.getOnPreferenceChangeListener().onPreferenceChange(difficulty, "Very easy"));
        difficulty.setValue("Very easy");
        assertEquals("Very easy", difficulty.getSummary());
        ((CheckBoxPreference) fragment.findPreference("music")).setChecked(true);
        // GameConfig stays as it was until the menu gets its result.
        assertEquals(0, GameConfig.difficulty);
        // Even a cancelled result, followed by resume, reloads settings: "Very easy" becomes
        // difficulty 2 and music turns on.
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        screen.resume();
        assertEquals(2, GameConfig.difficulty);
        assertTrue(GameConfig.musicEnabled);
        assertEquals(2, menu.screenState);
        // The plain SettingsActivity reads the same stored value and shows as many preferences as
        // the fragment.
        SettingsActivity other = open(SettingsActivity.class, null).get();
        assertEquals("Very easy", other.findPreference("difficulty").getSummary());
        assertEquals(fragment.getPreferenceScreen().getPreferenceCount(), other.getPreferenceScreen().getPreferenceCount());
    }

    @Test
    public void creditsShowAppNameAndVersion() {
        MainMenuActivity menu = menu();
        click(menu, R.id.button_credits);
        AlertDialog dialog = shownDialog();
        assertEquals(menu.getString(R.string.credits), shadowOf(dialog).getTitle());
        String message = shadowOf(dialog).getMessage().toString();
        // The credits message includes the app's name and version.
        assertTrue(message, message.contains("Backflip Madness") && message.contains("1.0.0"));
    }

    @Test
    public void linksSendViewIntentsFallingBackToTheWeb() {
        // Only a browser and a store are installed: no app takes fb://, twitch:// or youtube://.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : new String[] { "http", "https", "market" }) {
            web.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, starting an intent that no activity resolves throws. The menu
        // must therefore fall back to links the browser or store takes.
        shadowOf(app).checkActivities(true);
        MainMenuActivity menu = menu();
        int[] buttons = { R.id.button_facebook, R.id.button_twitch, R.id.button_youtube, R.id.button_get_more, R.id.button_review };
        String[] links = { "https://www.facebook.com/examplegamepage", "https://www.twitch.com/samplestreamer",
                "https://www.youtube.com/examplechannel", "market://search?q=pub:\"Example Publisher\"",
                "http://play.google.com/store/apps/details?id=com.example.sampleapp" };
        for (int i = 0; i < buttons.length; i++) {
            // The last intent each button started must be a VIEW with its web or store link.
            click(menu, buttons[i]);
            Intent sent = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(links[i], sent.getDataString());
        }
    }

    @Test
    public void rateDialogFromSixteenthLaunchRateNowLaterNever() {
        for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE }) {
            // A fresh save with 15 launches: this menu makes it 16, and the rate dialog shows.
            // Positive opens this package's store page and marks the game rated. Neutral sends
            // nothing, leaves it unrated and sets the count to -10. Negative only marks it rated
            // and keeps 16.
            save().edit().clear().putInt("launch_count", 15).commit();
            MainMenuActivity menu = menu();
            AlertDialog dialog = shownDialog();
            assertEquals(menu.getString(R.string.dialog_rate_game_title), shadowOf(dialog).getTitle());
            dialog.getButton(button).performClick();
            idle();
            Intent sent = shadowOf(menu).getNextStartedActivity();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "market://details?id=" + app.getPackageName() : null,
                    sent == null ? null : sent.getDataString());
            assertEquals(button != DialogInterface.BUTTON_NEUTRAL, save().getBoolean("game_rated", false));
            assertEquals(button == DialogInterface.BUTTON_NEUTRAL ? -10 : 16, launches());
        }
    }

    @Test
    public void turningTheDeviceLaysTheButtonsOut() {
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<MainMenuActivity> screen = start();
        MainMenuActivity menu = screen.get();
        LinearLayout buttons = menu.findViewById(R.id.main_menu_buttons);
        // Landscape lays the main buttons out in a row.
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        // The same instance survives the rotation, so the activity relays the buttons out itself.
        assertSame(menu, screen.get());
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
    }

    @Test
    public void licenceRefusalOrNoServiceLeavesMenuUnableToStartAGame() {
        // Both a refusing service and no service disable only the play button.
        for (NotLicensedService service : new NotLicensedService[] { new NotLicensedService(), null }) {
            shadowOf(app).setComponentNameAndServiceForBindService(LICENSING, service);
            LinearLayout buttons = menu().findViewById(R.id.main_menu_buttons);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                View button = buttons.getChildAt(i);
                assertEquals(button.getId() != R.id.button_play, button.isEnabled());
            }
        }
    }

    @Test
    public void launchCounterCountsWarningExitsUntilRated() {
        MainMenuActivity menu = menu();
        // Leaving the warning on the first launch counts 1. Pressing back from the level list does
        // not add to it.
        assertEquals(1, launches());
        menu.setScreenState(3);
        back(menu);
        assertEquals(1, launches());
        save().edit().putInt("launch_count", 14).commit();
        menu();
        // 14 becomes 15 with no prompt, because the prompt waits for the sixteenth launch.
        assertEquals(15, launches());
        assertNull(shownDialog());
        save().edit().putBoolean("game_rated", true).commit();
        // Once the game is rated the counter stops.
        menu();
        assertEquals(15, launches());
        assertNull(shownDialog());
    }

    @Test
    public void loadSettingsReadsDifficultyByItsName() {
        MainMenuActivity menu = start().get();
        String[] names = { "Very easy", "Easy", "Hard" };
        for (int i = 0; i < names.length; i++) {
            prefs().edit().putString("difficulty", names[i]).commit();
            menu.loadSettings();
            // "Very easy" maps to 2, "Easy" to 1 and "Hard" to 0.
            assertEquals(names[i], 2 - i, GameConfig.difficulty);
        }
    }

    @Test
    public void lockedLevelsShowLockedAndCannotBePicked() {
        // High scores are kept per level index as highscore_<index>. Level 0 and the unlocked
        // level 3 are open. Level 5's score is never shown because that level is locked.
        save().edit().putInt("highscore_0", 120).putInt("highscore_3", 450).putInt("highscore_5", 99).commit();
        Achievements.unlockLevel(app, 3);
        MainMenuActivity menu = menu();
        menu.setScreenState(3);
        ListView list = menu.findViewById(R.id.levels_listview);
        ListAdapter levels = list.getAdapter();
        for (int level = 0; level < 9; level++) {
            View row = levels.getView(level, null, list);
            boolean open = level == 0 || level == 3;
            // Rows are numbered from 1. Open rows show their high score; locked rows read "Locked"
            // and are disabled.
            assertEquals("Level " + (level + 1), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(open ? "High score: " + save().getInt("highscore_" + level, 0) : "Locked",
                    ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
            assertEquals(open, levels.isEnabled(level));
        }
        assertFalse(levels.areAllItemsEnabled());
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Runs the full setup lifecycle, keeps the controller for tearDown and drains the looper.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen;
    }

    private ActivityController<MainMenuActivity> start() {
        return open(MainMenuActivity.class, null);
    }

    /** A started menu past its warning. */
    private MainMenuActivity menu() {
        MainMenuActivity menu = start().get();
        click(menu, R.id.warning);
        return menu;
    }

    private SharedPreferences save() {
        return app.getSharedPreferences("save", 0);
    }

    private int launches() {
        return save().getInt("launch_count", 0);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still on screen counts, so one that was dismissed earlier gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void back(Activity activity) {
        // Sends both down and up, the way a real back press arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
