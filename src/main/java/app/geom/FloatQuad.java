/*
 * Immutable box of four float edges, with all zero edges from the no-argument constructor.
 */
package app.geom;

public class FloatQuad {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public FloatQuad() {
        this.left = 0f;
        this.top = 0f;
        this.right = 0f;
        this.bottom = 0f;
    }

    /**
     * Stores the values as given, with no check that left <= right or top <= bottom.
     */
    public FloatQuad(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
