/*
 * Coroutine context element that carries no data. It is registered under one shared Key, so a
 * context holds at most one instance of it.
 */
package unnamed;

import kotlin.PublishedApi;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

@PublishedApi
public final class PublishedContextElement extends AbstractCoroutineContextElement {

   @NonNull2
   public static final Key KEY = new Key();

   public PublishedContextElement() {
      super(KEY);
   }

   public static final class Key implements CoroutineContext.Key<PublishedContextElement> {
   }
}
