/*
 * Crops and reorients a bitmap using a stored crop rectangle and a transform matrix, and picks one
 * of two paths by the angle read from the matrix. For right-angle rotations it maps the crop back
 * into source coordinates and cuts only that region, applying the matrix as it cuts. For other
 * angles it first draws the whole source through the matrix onto an output-sized canvas, then cuts
 * the crop from that canvas. The id, equality and hash all come from the rectangle and the matrix,
 * so instances built from equal inputs count as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class CropTransformation extends BaseTransformation {

    @NonNull
    public final RectF cropRect;

    @NonNull
    public final Matrix matrix;

    /**
     * The rectangle and matrix are copied, so later changes to the caller's own objects do not
     * alter this transformation or its id.
     */
    public CropTransformation(@NonNull final RectF cropRectF, @NonNull final Matrix matrix) {
        this.cropRect = new RectF(cropRectF);
        this.matrix = new Matrix(matrix);
    }

    @Override
    @NonNull
    public Bitmap transform(@NonNull BitmapStore pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float[] values = new float[9];
        matrix.getValues(values);
        float angle = ChatLauncher.getMatrixAngle(values);

        ImageLog.instance.debug("CropTransformation", "transform", describe() + ", matrixAngle=" + angle);

        RectF cropRect = this.cropRect;

        // Angles such as 0, 90 or 180 leave no remainder and take the source-cutting path; any
        // other angle, for example 45, takes the canvas path.
        if (angle % 90 == 0) {

            final Matrix inversed = new Matrix();
            inversed.mapRect(cropRect);

            float[] polyPoints = {
                    cropRect.left, cropRect.top,
                    cropRect.right, cropRect.top,
                    cropRect.right, cropRect.bottom,
                    cropRect.left, cropRect.bottom};

            // Remap the polyPoints
            matrix.invert(inversed);
            inversed.mapPoints(polyPoints);

            final int width = toTransform.getWidth();
            final int height = toTransform.getHeight();

            // The min and max of the four mapped x values and the four mapped y values give the
            // axis-aligned box around the corners. For example, corners (10,0), (10,40), (-30,40)
            // and (-30,0) give left -30, top 0, right 10 and bottom 40.
            final RectF r = new RectF(Math.min(Math.min(Math.min(polyPoints[0], polyPoints[2]), polyPoints[4]), polyPoints[6]),
                    Math.min(Math.min(Math.min(polyPoints[1], polyPoints[3]), polyPoints[5]), polyPoints[7]),
                    Math.max(Math.max(Math.max(polyPoints[0], polyPoints[2]), polyPoints[4]), polyPoints[6]),
                    Math.max(Math.max(Math.max(polyPoints[1], polyPoints[3]), polyPoints[5]), polyPoints[7]));


            Rect out = RectUtils.fitRect(r, width, height);

            // Create the bitmap for the transformed image
            final int w = out.width(), h = out.height();
            return Bitmap.createBitmap(toTransform, out.left, out.top, w, h, matrix, true);

        } else {
            // Just draw the matrix in a new bitmap
            Rect out = RectUtils.fitRect(cropRect, outWidth, outHeight);
            // The canvas has the requested output size, so any source content the matrix moves
            // outside outWidth by outHeight is lost before the crop.
            final Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(toTransform, matrix, null);
            return Bitmap.createBitmap(result, out.left, out.top, out.width(), out.height());
        }
    }

    @NonNull
    @Override
    public String getId() {
        return "CropTransformation " + describe();
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CropTransformation)) return false;
        final CropTransformation other = (CropTransformation) o;
        return cropRect.equals(other.cropRect) && matrix.equals(other.matrix);
    }

    @Override
    public int hashCode() {
        return 31 * cropRect.hashCode() + matrix.hashCode();
    }

    @NonNull
    public String describe() {
        return "(CropRectF=" + cropRect.toShortString() + ", matrix=" + matrix.toShortString() + ")";
    }
}
