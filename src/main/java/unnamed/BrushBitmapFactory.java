package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/** Draws the previews of the sketch's brushes. */
public final class BrushBitmapFactory {

    /** The size of a preview, in dp. */
    private static final float PREVIEW_SIZE = 48f;

    private BrushBitmapFactory() {
    }

    /**
     * A dot as wide as {@code brush}'s strokes, in {@code color}, centred on a square preview; with
     * {@code showBorder} the dot is outlined so that a light color still shows.
     */
    @NonNull
    public static Bitmap createPreview(@NonNull Context context, @NonNull Brush brush, @ColorInt int color, boolean showBorder) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(PREVIEW_SIZE * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float radius = Math.min(brush.width * density, size) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);
        if (showBorder) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(density);
            border.setColor(Color.GRAY);
            canvas.drawCircle(size / 2f, size / 2f, radius, border);
        }
        return bitmap;
    }
}
