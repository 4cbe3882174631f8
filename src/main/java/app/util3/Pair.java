/*
 * Holder with two final fields, whose equality, hash and text form all come from both values.
 * Either value may be null.
 */
package app.util3;

import java.util.Objects;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and returns false. The other pair's generic
        // types are not compared.
        if (!(o instanceof Pair)) {
            return false;
        } else {
            Pair other = (Pair)o;
            return Objects.equals(other.first, this.first) && Objects.equals(other.second, this.second);
        }
    }

    @Override
    public int hashCode() {
        int firstHash;
        if (this.first == null) {
            firstHash = 0;
        } else {
            firstHash = this.first.hashCode();
        }

        int secondHash;
        if (this.second == null) {
            secondHash = 0;
        } else {
            secondHash = this.second.hashCode();
        }

        // Swapped pairs hash the same, and equal values cancel out: Pair(3, 3) with Integer hashes
        // gives 3 ^ 3 = 0.
        return firstHash ^ secondHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Pair{");
        builder.append(this.first);
        builder.append(" ");
        builder.append(this.second);
        builder.append("}");
        return builder.toString();
    }
}
