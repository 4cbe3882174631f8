/*
 * Small numeric and geometric helpers: point addition, clamping, an integer floor-modulo used by
 * path trimming, linear interpolation, and collecting resolved key paths for matching animation
 * content.
 */
package app.util2;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.utils.MiscUtils;

public class MathUtils {
    public static PointF tempPoint = new PointF();

    public static PointF add(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    /**
     * Clamps to min then max, so if the lower bound exceeds the upper the lower wins. For example,
     * clamp(5, 10, 0) returns 10.
     */
    public static float clamp(float f10, float f11, float f12) {
        return Math.max(f11, Math.min(f12, f10));
    }

    public static int clampInt(int i10, int i11, int i12) {
        return Math.max(i11, Math.min(i12, i10));
    }

    /**
     * Truncates both floats to int, then returns a remainder with the divisor's sign. For example,
     * floorMod(-3.7, 2) gives i10 = -3 and quotient -1. The signs differ and the remainder is
     * nonzero, so the quotient becomes -2 and the result is -3 - 2 * (-2) = 1. A divisor that
     * truncates to 0 throws ArithmeticException.
     */
    public static int floorMod(float f10, float f11) {
        int i10 = (int) f10;
        int i11 = (int) f11;
        int i12 = i10 / i11;
        boolean sameSign = (i10 ^ i11) >= 0;
        int remainder = i10 % i11;
        return i10 - i11 * (!sameSign && remainder != 0 ? i12 - 1 : i12);
    }

    /**
     * Adds one entry only when the pattern matches this content's name at the given depth. The
     * entry is the parent path extended by that name and resolved to the content.
     */
    public static void collectMatchingChildren(KeyPath keyPath, int i10, List<KeyPath> list, KeyPath keyPath2, KeyPathElementContent contentKey) {
        if (keyPath.matches(contentKey.getName(), i10)) {
            list.add(keyPath2.addKey(contentKey.getName()).resolve(contentKey));
        }
    }

    public static float interpolate(float f10, float f11, float f12) {
        return MiscUtils.lerp(f10, f11, f12);
    }
}
