/*
 * Abstract holder whose subclasses expose a Throwable through getError.
 */
package app.media;

public abstract class ErrorHolder {
  public abstract Throwable getError();
}
