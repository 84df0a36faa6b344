package particles;

/** A burst of particles, active while any of them is. */
public final class ParticleGroup {
    public boolean active;
    public Particle[] particles;
}
