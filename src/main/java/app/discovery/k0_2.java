package app.discovery;

/** A registrar, as the system-service dispatcher reaches it. */
public interface k0_2 {
}
