/*
 * Path and graphics helpers built around reusable static buffers, so calls share state and
 * overwrite each other's scratch data. applyTrimPath measures a path and replaces it with the
 * stretch between start and end fractions shifted by an offset, wrapping across the path's end.
 * The other helpers close streams, cache screen density, estimate a matrix's scale and resize
 * bitmaps.
 */
package app.util2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

import com.airbnb.lottie.L;

public final class PathUtils {
    public static final PathMeasure pathMeasure = new PathMeasure();
    public static final Path segmentPath = new Path();
    public static final Path tempPath = new Path();
    public static final float[] matrixPoints = new float[4];
    public static final float SQRT2 = (float) Math.sqrt(2.0d);
    /**
     * -1 marks the density as not yet read. The first getDensity call replaces it from the system
     * display metrics.
     */
    public static float density = -1.0f;

    /**
     * Takes start, end and offset as fractions of the path length. Every exit calls L.endSection
     * with the same name, so the section is closed however the method returns.
     */
    public static void applyTrimPath(Path path, float f10, float f11, float f12) {
        PathMeasure pathMeasure2 = pathMeasure;
        pathMeasure2.setPath(path, false);
        float length = pathMeasure2.getLength();
        // Returns unchanged when start is 1 and end is 0, when the path is shorter than one unit,
        // or when end minus start is within 0.01 of 1, meaning the whole path.
        if (f10 == 1.0f && f11 == 0.0f) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        if (length < 1.0f || Math.abs((f11 - f10) - 1.0f) < 0.01d) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float f13 = f10 * length;
        float f14 = f11 * length;
        float fMin = Math.min(f13, f14);
        float fMax = Math.max(f13, f14);
        float f15 = f12 * length;
        float f16 = fMin + f15;
        float f17 = f15 + fMax;
        // Both bounds past the length are wrapped together. For example, with length 100, start
        // 0.2, end 0.5 and offset 0.9, the bounds are 110 and 140, which become 10 and 40.
        // floorMod works on truncated ints, so wrapped positions land on whole units.
        if (f16 >= length && f17 >= length) {
            f16 = MathUtils.floorMod(f16, length);
            f17 = MathUtils.floorMod(f17, length);
        }
        if (f16 < 0.0f) {
            f16 = MathUtils.floorMod(f16, length);
        }
        if (f17 < 0.0f) {
            f17 = MathUtils.floorMod(f17, length);
        }
        // Equal bounds mean nothing remains, so the path is emptied.
        if (f16 == f17) {
            path.reset();
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // A start at or after the end means the stretch crosses the path's start. Making the start
        // negative lets the code below add the tail piece. For example, start 0.5, end 0.9 and
        // offset -0.7 give -20 and 20. The start wraps to 80, then becomes -20, and the result is
        // 0..20 plus 80..100.
        if (f16 >= f17) {
            f16 -= length;
        }
        Path path2 = segmentPath;
        path2.reset();
        // PathMeasure pins the range to 0..length, so a part beyond either end is drawn by the
        // matching branch below.
        pathMeasure2.getSegment(f16, f17, path2, true);
        // An end past the length, as with bounds 90 and 120, draws 90..100 here and then adds
        // 0..20.
        if (f17 > length) {
            Path path3 = tempPath;
            path3.reset();
            pathMeasure2.getSegment(0.0f, f17 % length, path3, true);
            path2.addPath(path3);
        } else if (f16 < 0.0f) {
            Path path4 = tempPath;
            path4.reset();
            pathMeasure2.getSegment(f16 + length, length, path4, true);
            path2.addPath(path4);
        }
        path.set(path2);
        L.endSection("applyTrimPathIfNeeded");
    }

    /**
     * Null is ignored. RuntimeExceptions from close are rethrown, and checked exceptions are
     * swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // other close failures are ignored
            }
        }
    }

    public static float getDensity() {
        if (density == -1.0f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Maps (0,0) and (√2,√2), whose distance before transforming is 2, and halves the distance
     * after. A uniform scale by 3 maps the second point to (3√2,3√2), a distance of 6, so the
     * result is 3.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] fArr = matrixPoints;
        fArr[0] = 0.0f;
        fArr[1] = 0.0f;
        float f10 = SQRT2;
        fArr[2] = f10;
        fArr[3] = f10;
        matrix.mapPoints(fArr);
        return ((float) Math.hypot(fArr[2] - fArr[0], fArr[3] - fArr[1])) / 2.0f;
    }

    /**
     * Returns the same bitmap when the size already matches. Otherwise the source is recycled
     * after scaling, so callers must use only the returned bitmap.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int i10, int i11) {
        if (bitmap.getWidth() == i10 && bitmap.getHeight() == i11) {
            return bitmap;
        }
        bitmap.getWidth();
        bitmap.getHeight();
        Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(bitmap, i10, i11, true);
        bitmap.recycle();
        return bitmapCreateScaledBitmap;
    }
}
