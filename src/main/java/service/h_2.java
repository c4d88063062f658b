package service;

/** A feature that hosts more system services, with their own dispatcher. */
public interface h_2 {
	SystemServiceHub c();
}
