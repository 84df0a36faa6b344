import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.licensing.NotLicensedService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start on the host (Robolectric): builds the manifest's launcher activity, gives the host what
 * a device has (media info, the licence service of com.android.vending), idles the main looper and
 * prints what the screen shows: the shown views with their id, text and "disabled" when not
 * enabled, the open dialog and new toasts. Left out of the normal test run; run with
 * {@code mvn -q test -Dtest=Launcher}. Options: {@code -Dtaps=a,b,c} taps in order, printing the
 * screen after each: a view's id name, a dialog button (positive, negative, neutral), a list row
 * (levels_listview:N), the back key (back) or a wait (idle:MS advances the host's clock); an
 * activity a tap starts is followed. {@code -Dactivity=GameActivity -Dlevel=N -Ddifficulty=D} starts that activity instead.
 */
@RunWith(RobolectricTestRunner.class)
public final class Launcher {
    /** The started activities; the last one is on screen. */
    public final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The request code each screen was started with, -1 for none. */
    public final ArrayList<Integer> requestCodes = new ArrayList<>();

    /** Toasts already printed. */
    public int toastsSeen;

    @Test
    public void launch() throws Exception {
	Application app = RuntimeEnvironment.getApplication();
	ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	shadowOf(app).setComponentNameAndServiceForBindService(
		new ComponentName("com.android.vending", NotLicensedService.class.getName()), new NotLicensedService());
	Intent intent = new Intent(app, Class.forName(app.getPackageName() + "." + System.getProperty("activity", "MainMenuActivity")));
	for (String extra : new String[] { "level", "difficulty" }) {
	    if (System.getProperty(extra) != null) {
		intent.putExtra(extra, Integer.getInteger(extra));
	    }
	}
	System.out.println("== start");
	open(intent, -1);
	print();
	for (String tap : System.getProperty("taps", "").split(",")) {
	    if (!tap.isBlank() && !screens.isEmpty()) {
		System.out.println("== " + tap.trim());
		tap(tap.trim());
		print();
	    }
	}
	for (int i = screens.size() - 1; i >= 0; i--) {
	    screens.get(i).close();
	}
    }

    public ActivityController<? extends Activity> top() {
	return screens.get(screens.size() - 1);
    }

    public static void idle() {
	shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the intent names on top of the shown one, as a device does. */
    public void open(Intent intent, int requestCode) throws ClassNotFoundException {
	ActivityController<? extends Activity> previous = screens.isEmpty() ? null : top();
	if (previous != null) {
	    previous.windowFocusChanged(false).pause();
	}
	Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	screens.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
	requestCodes.add(requestCode);
	if (previous != null) {
	    previous.stop();
	}
	idle();
    }

    /** Ends the finished top activity and shows the one below it with its result. */
    public void back() {
	ActivityController<? extends Activity> done = screens.remove(screens.size() - 1);
	int requestCode = requestCodes.remove(requestCodes.size() - 1);
	Activity finished = done.pause().get();
	if (!screens.isEmpty()) {
	    if (requestCode >= 0) {
		shadowOf(top().get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
			shadowOf(finished).getResultIntent());
	    }
	    top().restart().resume().windowFocusChanged(true);
	}
	done.stop().destroy();
	idle();
    }

    public void tap(String tap) throws ClassNotFoundException {
	Activity activity = top().get();
	AlertDialog dialog = dialog();
	boolean dialogShown = dialog != null;
	String[] parts = tap.split(":");
	String name = parts[0];
	if (name.equals("idle")) {
	    // In frames, so that a running game thread sees the time pass as on a device.
	    for (long ms = Long.parseLong(parts[1]); ms > 0; ms -= 16) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms)));
		try {
		    Thread.sleep(16);
		} catch (InterruptedException e) {
		    Thread.currentThread().interrupt();
		}
	    }
	} else if (name.equals("back")) {
	    // The device's back key goes to the open dialog, else to the activity.
	    for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
		if (dialogShown) {
		    dialog.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		} else {
		    activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
	    }
	} else if (name.equals("positive") || name.equals("negative") || name.equals("neutral")) {
	    Button button = dialogShown ? dialog.getButton(name.equals("positive") ? DialogInterface.BUTTON_POSITIVE
		    : name.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL) : null;
	    if (button == null || !button.isShown()) {
		System.out.println("  (no " + name + " button)");
	    } else {
		button.performClick();
	    }
	} else {
	    View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	    if (dialogShown) {
		System.out.println("  (a dialog is open)");
	    } else if (view == null || !view.isShown() || !view.isEnabled()) {
		System.out.println("  (" + name + " is not shown or not enabled)");
	    } else if (parts.length > 1) {
		ListView list = (ListView) view;
		ListAdapter adapter = list.getAdapter();
		int row = Integer.parseInt(parts[1]);
		if (row >= adapter.getCount() || !adapter.isEnabled(row)) {
		    System.out.println("  (row " + row + " is not enabled)");
		} else {
		    list.performItemClick(adapter.getView(row, null, list), row, adapter.getItemId(row));
		}
	    } else if (view.hasOnClickListeners()) {
		view.performClick();
	    } else {
		// Views that act on the touch itself get a press and a release.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
	    }
	}
	idle();
	ShadowActivity.IntentForResult started;
	while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
	    ComponentName component = started.intent.getComponent();
	    if (component != null && component.getPackageName().equals(activity.getPackageName())) {
		open(started.intent, started.requestCode);
	    } else {
		System.out.println("  started " + started.intent);
	    }
	}
	while (!screens.isEmpty() && top().get().isFinishing()) {
	    back();
	}
    }

    /** The last dialog, when it is open over the shown activity. */
    public AlertDialog dialog() {
	AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
	if (dialog == null || !dialog.isShowing()) {
	    return null;
	}
	for (Context c = dialog.getContext(); c instanceof ContextWrapper wrapper; c = wrapper.getBaseContext()) {
	    if (c == top().get()) {
		return dialog;
	    }
	}
	return null;
    }

    public void print() {
	if (screens.isEmpty()) {
	    System.out.println("no activity left");
	    return;
	}
	Activity activity = top().get();
	System.out.println(activity.getClass().getSimpleName());
	printView(activity.getWindow().getDecorView(), "  ");
	AlertDialog dialog = dialog();
	if (dialog != null) {
	    System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
	    String[] names = { "positive", "negative", "neutral" };
	    int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
	    for (int i = 0; i < 3; i++) {
		Button button = dialog.getButton(buttons[i]);
		if (button != null && button.isShown()) {
		    System.out.println("    " + names[i] + ": " + button.getText());
		}
	    }
	}
	if (ShadowToast.shownToastCount() > toastsSeen) {
	    toastsSeen = ShadowToast.shownToastCount();
	    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
	}
    }

    /** Prints the shown views that have an id or a text, indented by nesting. */
    public void printView(View view, String indent) {
	if (view.getVisibility() != View.VISIBLE) {
	    return;
	}
	// Ids the build gave (package byte set) have names; generated ones do not.
	String line = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
	if (view instanceof TextView text && text.length() > 0) {
	    line += " \"" + text.getText() + "\"";
	}
	if (!line.isEmpty()) {
	    if (view instanceof ProgressBar bar && !bar.isIndeterminate()) {
		line += " " + bar.getProgress() + "/" + bar.getMax();
	    }
	    if (view instanceof CompoundButton box) {
		line += box.isChecked() ? " checked" : " not checked";
	    }
	    System.out.println(indent + line.trim() + " (" + view.getClass().getSimpleName() + ")" + (view.isEnabled() ? "" : " disabled"));
	    indent += "  ";
	}
	if (view instanceof ViewGroup group) {
	    for (int i = 0; i < group.getChildCount(); i++) {
		printView(group.getChildAt(i), indent);
	    }
	}
    }
}
