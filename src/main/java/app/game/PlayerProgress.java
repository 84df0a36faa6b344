package app.game;

/**
 * The player's level (1 to 5) and experience. Level n needs n * n * 1000 experience to reach the
 * next; at level 5 both stay at 25000.
 */
public final class PlayerProgress {
    public int level;
    public int experience;
    public int experienceToNext;
}
