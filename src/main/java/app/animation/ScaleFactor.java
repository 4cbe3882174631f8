/*
 * Holds horizontal and vertical scale factors, defaulting to 1 on both axes; toString prints 2.0f
 * and 1.5f as "2.0x1.5".
 */
package app.animation;

public class ScaleFactor
{
    public float scaleX;
    public float scaleY;
    
    public ScaleFactor() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }
    
    public ScaleFactor(final float scaleX, final float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
    
    @Override
    public String toString() {
        return this.scaleX + "x" + this.scaleY;
    }
}
