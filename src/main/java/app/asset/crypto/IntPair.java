/*
 * A mutable pair of ints. The fields are public, so the getters and direct writes reach the same
 * values.
 */
package app.asset.crypto;

public class IntPair {

    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

}
