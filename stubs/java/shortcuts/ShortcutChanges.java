// Stand-in for Google Play services' internal launcher shortcut changes (not part of this
// project).
package shortcuts;

import java.util.List;

/**
 * Launcher shortcut changes: ShortcutInfo lists to add and update, shortcut id lists to remove
 * and disable. Any of them may be null.
 */
public final class ShortcutChanges {

    public List added;
    public List updated;
    public List removed;
    public List disabled;
}
