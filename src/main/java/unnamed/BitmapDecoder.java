package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Decodes bitmaps from an InputStream through the downsampler, with buffering and exception
 * capture.
 */
public final class BitmapDecoder implements ImageDecoder {
   public final BitmapDownsampler downsampler;
   public final ArrayPool byteArrayPool;

   @Override
   public final boolean a(@NonNull Object source, @NonNull DecodeOptions options) throws IOException {
      this.downsampler.getClass();
      return true;
   }

   @Override
   public final DecodedResource b(@NonNull Object sourceVal, int width, int height, @NonNull DecodeOptions options) throws IOException {
      InputStream source = (InputStream)sourceVal;
      boolean ownsStream;
      RecyclableBufferedStream bitmapFactoryStream;
      // A stream that is already buffered is used as is and belongs to the caller, so it is not
      // released here.
      if (source instanceof RecyclableBufferedStream) {
         bitmapFactoryStream = (RecyclableBufferedStream)source;
         ownsStream = false;
      } else {
         bitmapFactoryStream = new RecyclableBufferedStream(source, this.byteArrayPool);
         ownsStream = true;
      }

      ArrayDeque streamPool = ExceptionCatchingStream.POOL;
      ExceptionCatchingStream exceptionStream;
      // Wrappers are pooled and shared between threads, so the pool is accessed under its own
      // lock.
      synchronized(streamPool) {
         exceptionStream = (ExceptionCatchingStream)streamPool.poll();
      }

      if (exceptionStream == null) {
         exceptionStream = new ExceptionCatchingStream();
      }

      exceptionStream.wrapped = bitmapFactoryStream;
      MarkLimitedStream is = new MarkLimitedStream(exceptionStream);
      // The listener lets the downsampler fix the mark limit and rethrow errors the wrapper
      // swallowed.
      ProgressListener listener = new ProgressListener(bitmapFactoryStream, exceptionStream);

      DecodedResource result;
      try {
         BitmapResource decoded = this.downsampler.decode(is, width, height, options, listener);
         result = decoded;
      } finally {
         // The wrapper is cleared before it goes back to the pool, so a later decode starts with
         // no exception and no stream from this one.
         exceptionStream.exception = null;
         exceptionStream.wrapped = null;
         synchronized(streamPool) {
            streamPool.offer(exceptionStream);
         }

         // Only a stream made here is released, returning its buffer to the array pool.
         if (ownsStream) {
            bitmapFactoryStream.release();
         }

      }

      return result;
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
            // The mark limit is set to the buffer size so a reset stays within the buffered data.
            stream.markLimit = stream.buffer.length;
         }
      }

      @Override
      public final void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
         // A read error swallowed by the wrapper is raised here, and the partial bitmap goes back
         // to the pool first.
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
