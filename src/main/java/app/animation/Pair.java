/*
 * Mutable holder of two values of one type, unset until assigned.
 */
package app.animation;

public class Pair<T> {

    public T second;
    public T first;
}
