package k3;

/** Settings component of ServiceComponents. */
public interface a_2 {
}
