/*
 * Adapts an InputStream to the downsampler's decode call. decode wraps the source in a pooled
 * buffered stream when it is not one already, then in a pooled exception-catching stream and a
 * mark-limited stream, and passes that chain plus a ProgressListener to BitmapDownsampler. The
 * listener shares the buffered stream and the exception stream with decode. Through it the
 * downsampler can widen the mark limit and, once decoding ends, rethrow any read error the
 * exception stream captured. The two static helpers call BitmapFactory on file paths directly:
 * calculateSampleSize reads only the bounds to pick a power-of-two sample size, and decode applies
 * such a size plus an optional cap on the longest side.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class BitmapDecoder implements ImageDecoder {
   public final BitmapDownsampler downsampler;
   public final ArrayPool byteArrayPool;

   @Override
   public final boolean handles(@NonNull InputStream source, @NonNull DecodeOptions options) throws IOException {
      this.downsampler.getClass();
      return true;
   }

   @Override
   public final DecodedResource decode(@NonNull InputStream sourceVal, int width, int height, @NonNull DecodeOptions options) throws IOException {
      InputStream source = sourceVal;
      boolean ownsStream;
      RecyclableBufferedStream bitmapFactoryStream;
      // A stream that is already a RecyclableBufferedStream is reused and left for the caller to
      // release. Otherwise a new one borrows buffers from byteArrayPool, and ownsStream records
      // that this method must release it.
      if (source instanceof RecyclableBufferedStream) {
         bitmapFactoryStream = (RecyclableBufferedStream)source;
         ownsStream = false;
      } else {
         bitmapFactoryStream = new RecyclableBufferedStream(source, this.byteArrayPool);
         ownsStream = true;
      }

      // ExceptionCatchingStream instances are recycled through a shared static deque, so every
      // poll and offer is made under its lock; an empty deque yields null and a fresh instance is
      // created.
      ArrayDeque streamPool = ExceptionCatchingStream.POOL;
      ExceptionCatchingStream exceptionStream;
      synchronized(streamPool) {
         exceptionStream = (ExceptionCatchingStream)streamPool.poll();
      }

      if (exceptionStream == null) {
         exceptionStream = new ExceptionCatchingStream();
      }

      exceptionStream.wrapped = bitmapFactoryStream;
      MarkLimitedStream is = new MarkLimitedStream(exceptionStream);
      ProgressListener listener = new ProgressListener(bitmapFactoryStream, exceptionStream);

      DecodedResource result;
      try {
         BitmapResource decoded = this.downsampler.decode(is, width, height, options, listener);
         result = decoded;
      } finally {
         exceptionStream.exception = null;
         exceptionStream.wrapped = null;
         synchronized(streamPool) {
            streamPool.offer(exceptionStream);
         }

         // Only a stream created in this call is released, returning its buffer to the pool.
         if (ownsStream) {
            bitmapFactoryStream.release();
         }

      }

      return result;
   }

   /**
    * Decodes the image file at [path], reduced by [inSampleSize] (a power of two, 1 for the full
    * size); [maxDimension] scales the result down further so that neither side is longer, -1 for
    * no limit. Null when the file cannot be decoded.
    */
   public static Bitmap decode(int maxDimension, int inSampleSize, String path) {
      if (path == null) {
         return null;
      }
      android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
      // Values below 1 are raised to 1, which decodes at full size.
      options.inSampleSize = Math.max(1, inSampleSize);
      Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
      if (bitmap == null || maxDimension <= 0) {
         return bitmap;
      }
      int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
      if (longest <= maxDimension) {
         return bitmap;
      }
      // Example: a 4000x3000 bitmap with maxDimension 1000 gives ratio 0.25 and a 1000x750 result;
      // each side is kept at least 1 pixel.
      float ratio = (float) maxDimension / longest;
      return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
            Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
   }

   /**
    * The sample size (a power of two) that decodes the image file at [path] to about
    * [reqWidth] x [reqHeight] without going below it; 1 when the file cannot be read.
    */
   public static int calculateSampleSize(int reqWidth, int reqHeight, String path) {
      if (path == null) {
         return 1;
      }
      android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
      // Only the dimensions are read into outWidth and outHeight; no pixels are allocated.
      bounds.inJustDecodeBounds = true;
      android.graphics.BitmapFactory.decodeFile(path, bounds);
      int sampleSize = 1;
      // An unreadable file (non-positive bounds) or a non-positive request leaves the sample size
      // at 1.
      if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
         return sampleSize;
      }
      // Doubles while the next size would still keep both sides at or above the request. Example:
      // 4000x3000 with a 1000x700 request: 2000x1500 fits, 1000x750 fits, 500x375 does not, so the
      // result is 4.
      while (bounds.outWidth / (sampleSize * 2) >= reqWidth && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
         sampleSize *= 2;
      }
      return sampleSize;
   }

   public BitmapDecoder(BitmapDownsampler downsampler, LruArrayPool byteArrayPool) {
      this.downsampler = downsampler;
      this.byteArrayPool = byteArrayPool;
   }

   public static final class ProgressListener implements BitmapDownsampler.DecodeCallbacks {
      public final RecyclableBufferedStream stream;
      public final ExceptionCatchingStream pool;

      public ProgressListener(RecyclableBufferedStream stream, ExceptionCatchingStream pool) {
         this.stream = stream;
         this.pool = pool;
      }

      @Override
      public final void fixMarkLimit() {
         RecyclableBufferedStream stream = this.stream;
         synchronized(stream) {
            // Sets the mark limit to the current buffer length, under the stream's own lock.
            stream.markLimit = stream.buffer.length;
         }
      }

      @Override
      public final void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
         // A read error swallowed by the exception stream during decoding is rethrown here. A
         // bitmap that was already produced is first put back into bitmapPool, so it is not lost.
         IOException exception = this.pool.exception;
         if (exception != null) {
            if (downsampled != null) {
               bitmapPool.put(downsampled);
            }

            throw exception;
         }
      }
   }
}
