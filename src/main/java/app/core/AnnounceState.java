package app.core;

/**
 * Base of IrEmitter; holds no state of its own.
 */
public class AnnounceState {
}
