/*
 * Adds an error code, a total byte count and a label, taken from the packageName argument, to the
 * base state and module name. All values are fixed at construction.
 */
package app.split;

public final class ErrorStatus extends ViewModelLazies {
  public final int code;
  public final long totalBytes;
  public final String label;

  public ErrorStatus(final int state, final String moduleName, final int errorCode, final long totalBytes, final String packageName) {
    super(state, moduleName);
    code = errorCode;
    this.totalBytes = totalBytes;
    label = packageName;
  }
}
