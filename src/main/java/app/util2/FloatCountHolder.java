/*
 * A mutable pair of a float value and an int count, with no behaviour of its own.
 */
package app.util2;

public class FloatCountHolder {
    public int count;
    public float value;
}
