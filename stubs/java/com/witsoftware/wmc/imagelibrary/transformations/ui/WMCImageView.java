// Stand-in for the maker's image library (not served by any registry): an image view that loads a picture in the background, filters it, and rotates, flips, zooms and moves it.
package com.witsoftware.wmc.imagelibrary.transformations.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows one image, given as a file path or a content/file URI string. Transformation types:
 * 0 clears all, 1 rotates 90 degrees clockwise, 2 flips horizontally, 3 flips vertically.
 * Scale type 3 lets the user pinch to zoom and drag the image; any other value keeps it fitted.
 */
public class WMCImageView<T extends WMCImageView.Listener> extends AppCompatImageView {

    /** Told when an image shown with setImage has loaded. */
    public interface Listener {
        void onBitmapReady(Bitmap bitmap);

        void onPreviewLoaded(boolean loaded);
    }

    /** Gets the loaded (and filtered) bitmap, or null when the image could not be read. */
    public interface ImageLoadCallback {
        void onImageLoaded(@Nullable Bitmap bitmap);
    }

    /** Turns a source bitmap into the filtered bitmap that is shown. */
    public interface ImageFilter {
        Bitmap apply(Bitmap source);
    }

    private static final int CLEAR_ALL_TRANSFORMATIONS = 0;
    private static final int ROTATE_CLOCKWISE = 1;
    private static final int FLIP_HORIZONTAL = 2;
    private static final int FLIP_VERTICAL = 3;
    private static final int SCALE_TYPE_MOVE_AND_SCALE = 3;
    private static final float MAX_ZOOM = 8f;

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WMCImageView-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View.OnTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private final Matrix transformation = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Paint cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageBounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector moveDetector;
    private GestureDetector gestureDetector;
    private T listener;
    private ImageFilter filter;
    private String currentImage;
    private Bitmap source;
    private int pendingLoads;
    private int displayGeneration;
    private int mode;
    private int wmcScaleType;
    private boolean touchEnabled = true;
    private boolean cropViewVisible;

    public WMCImageView(Context context) {
        super(context);
        init();
    }

    public WMCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WMCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        cropPaint.setStyle(Paint.Style.STROKE);
        cropPaint.setColor(Color.WHITE);
        cropPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2f);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getZoomLevel();
                float next = Math.max(1f, Math.min(MAX_ZOOM, current * detector.getScaleFactor()));
                zoom.postScale(next / current, next / current, detector.getFocusX(), detector.getFocusY());
                updateImageMatrix();
                return true;
            }
        });
        moveDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoom.postTranslate(-distanceX, -distanceY);
                updateImageMatrix();
                return true;
            }
        });
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** Returns the view that shows the image: this view. */
    public WMCImageView<T> getImageView() {
        return this;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    public List<View.OnTouchListener> getTouchListeners() {
        return touchListeners;
    }

    public void setGestureHandler(GestureDetector.OnGestureListener handler) {
        gestureDetector = handler == null ? null : new GestureDetector(getContext(), handler);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWMCScaleType(int scaleType) {
        wmcScaleType = scaleType;
        if (scaleType != SCALE_TYPE_MOVE_AND_SCALE) {
            zoom.reset();
            updateImageMatrix();
        }
    }

    public void setImageViewTouchEnable(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The zoom over the fitted image: 1 when not zoomed. */
    public float getZoomLevel() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public boolean isLoadingImage() {
        return pendingLoads > 0;
    }

    /** Accepted for callers; the crop frame always follows the image bounds, so the ratio is not used. */
    public void setCropViewAspectRatio(int aspectRatio) {
    }

    /** Shows or hides a frame around the part of the image on screen. */
    public void setCropViewVisible(boolean visible) {
        cropViewVisible = visible;
        invalidate();
    }

    /** Sets the filter for the next loads; with apply, the shown image is filtered again now. */
    public void setImageFilter(ImageFilter filter, boolean apply) {
        this.filter = filter;
        if (apply && source != null) {
            final Bitmap original = source;
            final int generation = ++displayGeneration;
            pendingLoads++;
            LOADER.execute(() -> {
                final Bitmap filtered = filter == null ? original : filter.apply(original);
                mainHandler.post(() -> {
                    pendingLoads--;
                    if (generation == displayGeneration) {
                        setImageBitmap(filtered);
                    }
                });
            });
        }
    }

    /** The path or URI of the image last given to setImage. */
    public String getCurrentImage() {
        return currentImage;
    }

    /** The unfiltered bitmap of the image shown, or null before one has loaded. */
    public Bitmap getSource() {
        return source;
    }

    /** Loads image at the view's size, shows it filtered and tells the listener and callback. */
    public void setImage(String image, @Nullable final ImageLoadCallback callback) {
        currentImage = image;
        final int generation = ++displayGeneration;
        load(image, false, (original, filtered) -> {
            if (generation == displayGeneration) {
                source = original;
                setImageBitmap(filtered);
                if (listener != null) {
                    if (filtered != null) {
                        listener.onBitmapReady(filtered);
                    }
                    listener.onPreviewLoaded(filtered != null);
                }
            }
            if (callback != null) {
                callback.onImageLoaded(filtered);
            }
        });
    }

    /**
     * Same as {@link #setImage(String, ImageLoadCallback)}, telling the app's image load
     * {@code callback} the shown image, or that the load failed.
     */
    public void setImage(String image, @Nullable final unnamed.ImageLoadCallback callback) {
        setImage(image, callback == null ? null : (ImageLoadCallback) bitmap -> {
            if (bitmap == null) {
                callback.onLoadFailed();
            } else {
                callback.onImageLoaded(new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
            }
        });
    }

    /** The part of the shown image inside the view (moved and scaled by the user), or null before one has loaded. */
    @Nullable
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof android.graphics.drawable.BitmapDrawable)) {
            return null;
        }
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF visible = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(visible);
        android.graphics.Rect frame = new android.graphics.Rect();
        visible.round(frame);
        if (!frame.intersect(0, 0, shown.getWidth(), shown.getHeight())) {
            return shown;
        }
        return Bitmap.createBitmap(shown, frame.left, frame.top, frame.width(), frame.height());
    }

    /** Loads image with the current filter, at full size or the view's size, without showing it. */
    public void loadImage(String image, boolean originalSize, final ImageLoadCallback callback) {
        load(image, originalSize, (original, filtered) -> callback.onImageLoaded(filtered));
    }

    public int getClearAllTransformationsType() {
        return CLEAR_ALL_TRANSFORMATIONS;
    }

    public void applyTransformation(int type) {
        switch (type) {
            case CLEAR_ALL_TRANSFORMATIONS:
                transformation.reset();
                zoom.reset();
                break;
            case ROTATE_CLOCKWISE:
                transformation.postRotate(90f);
                break;
            case FLIP_HORIZONTAL:
                transformation.postScale(-1f, 1f);
                break;
            case FLIP_VERTICAL:
                transformation.postScale(1f, -1f);
                break;
            default:
                throw new IllegalArgumentException("Unknown transformation type " + type);
        }
        updateImageMatrix();
    }

    /** Drops zoom and transformations, showing the image fitted again. */
    public void reset() {
        transformation.reset();
        zoom.reset();
        updateImageMatrix();
    }

    private interface LoadResult {
        void onLoaded(@Nullable Bitmap original, @Nullable Bitmap filtered);
    }

    private void load(final String image, boolean originalSize, final LoadResult result) {
        final int width = originalSize ? 0 : getWidth();
        final int height = originalSize ? 0 : getHeight();
        final ImageFilter currentFilter = filter;
        final Context context = getContext().getApplicationContext();
        pendingLoads++;
        LOADER.execute(() -> {
            final Bitmap original = decode(context, image, width, height);
            final Bitmap filtered = original != null && currentFilter != null ? currentFilter.apply(original) : original;
            mainHandler.post(() -> {
                pendingLoads--;
                result.onLoaded(original, filtered);
            });
        });
    }

    @Nullable
    private static Bitmap decode(Context context, String image, int width, int height) {
        if (image == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(context, image)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = open(context, image)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static InputStream open(Context context, String image) throws IOException {
        Uri uri = Uri.parse(image);
        if (uri.getScheme() == null) {
            return new FileInputStream(image);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + image);
        }
        return in;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        if (transformation == null) {
            // Called from the super constructor, before this class has set up its fields.
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        float centerX = drawable.getIntrinsicWidth() / 2f;
        float centerY = drawable.getIntrinsicHeight() / 2f;
        matrix.postTranslate(-centerX, -centerY);
        matrix.postConcat(transformation);
        RectF mapped = new RectF();
        matrix.mapRect(mapped, new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        Matrix fit = new Matrix();
        fit.setRectToRect(mapped, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(fit);
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
        imageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        boolean handled = false;
        for (View.OnTouchListener touchListener : touchListeners) {
            handled |= touchListener.onTouch(this, event);
        }
        if (gestureDetector != null) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        if (wmcScaleType == SCALE_TYPE_MOVE_AND_SCALE) {
            handled |= scaleDetector.onTouchEvent(event);
            if (!scaleDetector.isInProgress()) {
                handled |= moveDetector.onTouchEvent(event);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewVisible && getDrawable() != null) {
            RectF frame = new RectF(imageBounds);
            if (frame.intersect(0, 0, getWidth(), getHeight())) {
                canvas.drawRect(frame, cropPaint);
            }
        }
    }
}
