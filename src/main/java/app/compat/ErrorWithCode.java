/*
 * Exception that carries a numeric errorCode along with its message.
 */
package app.compat;

public final class ErrorWithCode extends Exception {

  public final int errorCode;

  public ErrorWithCode(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }
}
