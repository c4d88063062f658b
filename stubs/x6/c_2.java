// Stands in for the task library's completion listener (used by the remote-config stand-in).
package x6;

public interface c_2<T> {
    void b(h_2<T> task);
}
