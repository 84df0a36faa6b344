// Stand-in for Google Play services' internal launcher shortcut helpers (not part of this
// project).
package shortcuts;

import android.content.pm.ShortcutManager;

import java.util.List;

/**
 * Passes each list unchanged to ShortcutManager's matching add, update, remove or disable call.
 */
public final class ShortcutOps {

    private ShortcutOps() {
    }

    public static void applyAdded(final ShortcutManager manager, final List shortcuts) {
        manager.addDynamicShortcuts(shortcuts);
    }

    public static void applyUpdated(final ShortcutManager manager, final List shortcuts) {
        manager.updateShortcuts(shortcuts);
    }

    public static void applyRemoved(final ShortcutManager manager, final List ids) {
        manager.removeDynamicShortcuts(ids);
    }

    public static void applyDisabled(final ShortcutManager manager, final List ids) {
        manager.disableShortcuts(ids);
    }
}
