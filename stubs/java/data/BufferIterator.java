// Stand-in for Google Play services' data buffer iterator (not part of this project).
package data;

import achievement.AchievementList;

import java.util.Iterator;

/**
 * Walks an AchievementList from its first row to its last.
 */
public final class BufferIterator implements Iterator {

    public final AchievementList list;

    /** The row next() returns. */
    public int position;

    public BufferIterator(final AchievementList list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return position < list.getCount();
    }

    @Override
    public final Object next() {
        return list.get(position++);
    }
}
