/*
 * An unchecked exception that carries the id of the session it failed in.
 */
package app.split;

public class ExtractionException extends RuntimeException {
  public final int sessionId;

  public ExtractionException(String message) {
    // Without a session id, sessionId is -1 and no cause is kept.
    this(message, null, -1);
  }

  public ExtractionException(String message, int sessionId) {
    this(message, null, sessionId);
  }

  public ExtractionException(String message, Throwable cause, int sessionId) {
    super(message, cause);
    this.sessionId = sessionId;
  }
}
