/*
 * Wraps a symbol string whose toString shows it in angle brackets, so symbol "x" prints as <x>.
 */
package internal;

/**
 * A named marker value, compared by identity.
 */
public final class LockMarker {
    public final String symbol;

    public LockMarker(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
