package particles;

/** One blood drop: position, velocity and alpha, which fades in to 1 and then out. */
public final class Particle {
    public boolean active;
    public float x;
    public float y;
    public float z;
    public float velocityX;
    public float velocityY;
    public float velocityZ;
    public float alpha;
    /** Set once alpha reached 1, while it falls back to 0. */
    public boolean fading;
}
