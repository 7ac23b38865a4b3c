/*
 * Index-addressed array of values that grows on demand. get returns null past the end. put writes
 * in place, or copies into a larger AtomicReferenceArray and then swaps the volatile reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

public final class ConcurrentSparseArray<T> {
   @KNotNull
   private volatile AtomicReferenceArray<T> array;

   public ConcurrentSparseArray(int initialSize) {
      this.array = new AtomicReferenceArray<>(initialSize);
   }

   public final int size() {
      return this.array.length();
   }

   @KNullable
   public final T get(int index) {
      AtomicReferenceArray<T> current = this.array;
      T value;
      if (index < current.length()) {
         value = current.get(index);
      } else {
         value = null;
      }

      return value;
   }

   /**
    * Example: put(10) on a length-4 array grows it to max(11, 8) = 11 slots, while put(5) on a
    * length-4 array grows it to 8; old slots are copied before the new value is set.
    */
   public final void put(int index, @KNullable TaskScheduler.Worker value) {
      AtomicReferenceArray<T> current = this.array;
      int length = current.length();
      if (index < length) {
         current.set(index, (T) value);
      } else {
         // grow to at least double the size so repeated puts stay cheap
         AtomicReferenceArray<T> grown = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(index + 1, length * 2));

         for(int i = 0; i < length; ++i) {
            grown.set(i, current.get(i));
         }

         grown.set(index, (T) value);
         this.array = grown;
      }

   }
}
