package core;

/** A configuration object. */
public interface Config {
}
