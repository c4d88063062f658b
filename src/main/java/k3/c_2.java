package k3;

/** Health component of ServiceComponents. */
public interface c_2 {
}
