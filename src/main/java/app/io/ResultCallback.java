/*
 * Contract for objects that accept a Callback and expose a string label.
 */
package app.io;

public interface ResultCallback {

    void setCallback(Callback callback);

    String getLabel();
}
