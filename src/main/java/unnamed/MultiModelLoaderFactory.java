/*
 * Keeps model loader entries, each pairing a model class and a data class with a factory, and
 * builds loaders for a requested pair. getModelLoaders walks the entries in order and builds a
 * loader from each match. It returns a single loader, a MultiModelLoader wrapping several of them
 * with the list pool, or an empty loader. entriesInUse marks entries whose factory is building, so
 * a factory that calls back into this registry does not build itself again; any exception clears
 * that set.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MultiModelLoaderFactory {
  public static final Sentinel SENTINEL = new Sentinel();
  public static final EmptyModelLoader EMPTY_FACTORY = new EmptyModelLoader();

  /**
   * Matching loaders are built and combined in the order of this list.
   */
  public final ArrayList<ModelLoaderEntry<?, ?>> entries = new ArrayList<>();

  public final HashSet<ModelLoaderEntry<?, ?>> entriesInUse = new HashSet<>();

  public final Pools.Pool<List<Throwable>> listPool;

  public final Sentinel sentinelRef;

  public MultiModelLoaderFactory(@NonNull final ObjectPools.ObjectPool listPool) {
    this.listPool = listPool;
    this.sentinelRef = SENTINEL;
  }

  @NonNull
  public final <Model, Data> ModelLoader<Model, Data> build(@NonNull final ModelLoaderEntry<?, ?> entry) {
    // The factory builds with this registry, so it can call getModelLoaders or getAllLoaders again
    // while building.
    return (ModelLoader<Model, Data>) entry.factory.build(this);
  }

  public static final class EmptyModelLoader implements ModelLoader<Object, Object> {
    @Override
    @Nullable
    public final ModelLoader.LoadResult<Object> buildLoadData(@NonNull final Object model, final int width, final int height, @NonNull final DecodeOptions options) {
      return null;
    }

    @Override
    public final boolean handles(@NonNull final Object model) {
      return false;
    }
  }

  public static final class ModelLoaderEntry<Model, Data> {
    public final Class<Data> dataClass;
    public final ModelLoaderFactory<? extends Model, ? extends Data> factory;
    public final Class<Model> modelClass;

    public ModelLoaderEntry(@NonNull final Class<Model> modelClass, @NonNull final Class<Data> dataClass, @NonNull final ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }
  }

  public static final class Sentinel {
  }

  @NonNull
  public final synchronized ArrayList<ModelLoaderFactory<?, ?>> removeStreamLoaders() {
    final ArrayList<ModelLoaderFactory<?, ?>> list = new ArrayList<>();
    final Iterator<ModelLoaderEntry<?, ?>> iterator = entries.iterator();
    while (iterator.hasNext()) {
      final ModelLoaderEntry<?, ?> entry = iterator.next();
      // Matches entries whose model class is UrlModel or a supertype and whose data class is
      // InputStream or a supertype, removing them and returning their factories in list order.
      if (entry.modelClass.isAssignableFrom(UrlModel.class) && entry.dataClass.isAssignableFrom(InputStream.class))
      {
        iterator.remove();
        list.add(entry.factory);
      }
    }
    return list;
  }

  @NonNull
  public final synchronized <Model, Data> ModelLoader<Model, Data> getModelLoaders(@NonNull final Class<Model> modelClass, @NonNull final Class<Data> dataClass) {
    try {
      final ArrayList<ModelLoader<Model, Data>> list = new ArrayList<>();
      // set when an entry was skipped because it is already being built
      int ignoredEntry = 0;
      final Iterator<ModelLoaderEntry<?, ?>> iterator = entries.iterator();
      while (iterator.hasNext()) {
        final ModelLoaderEntry<?, ?> entry = iterator.next();
        if (entriesInUse.contains(entry)) {
          // An in-use entry is skipped whatever its classes, and the flag makes an empty result
          // return the empty loader instead of throwing.
          ignoredEntry = 1;
        } else {
          // Matching is by supertype, so an entry registered for Object matches any requested
          // class.
          if (!entry.modelClass.isAssignableFrom(modelClass) || !entry.dataClass.isAssignableFrom(dataClass)) {
            continue;
          }
          entriesInUse.add(entry);
          list.add(this.<Model, Data>build(entry));
          entriesInUse.remove(entry);
        }
      }
      ModelLoader<Model, Data> build;
      // Two matches give a MultiModelLoader over both, one match gives that loader directly, and
      // none throws NoModelLoaderException unless an in-use entry was skipped.
      if (list.size() > 1) {
        this.sentinelRef.getClass();
        build = new MultiModelLoader<>(list, (ObjectPools.ObjectPool) this.listPool);
      } else if (list.size() == 1) {
        build = list.get(0);
      } else {
        if (ignoredEntry == 0) {
          throw new ModelRegistry.NoModelLoaderException("Failed to find any ModelLoaders for model: " + modelClass + " and data: " + dataClass);
        }
        build = (ModelLoader<Model, Data>) MultiModelLoaderFactory.EMPTY_FACTORY;
      }
      return build;
    } catch (final Throwable t) {
      this.entriesInUse.clear();
      throw t;
    }
  }


  @NonNull
  public final synchronized ArrayList<Class<?>> getDataClasses(@NonNull final Class<?> modelClass) {
    final ArrayList<Class<?>> list = new ArrayList<Class<?>>();
    for (final ModelLoaderEntry<?, ?> modelLoaderEntry : entries) {
      if (!list.contains(modelLoaderEntry.dataClass) && modelLoaderEntry.modelClass.isAssignableFrom(modelClass)) {
        list.add(modelLoaderEntry.dataClass);
      }
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public final synchronized ArrayList getAllLoaders(@NonNull final Class clazz) {
    try {
      final ArrayList loaders = new ArrayList<>();
      for (final ModelLoaderEntry<?, ?> entry : entries) {
        // Only the model class is checked here, and in-use entries are skipped, so no match yields
        // an empty list rather than an exception.
        if (!entriesInUse.contains(entry) && entry.modelClass.isAssignableFrom(clazz)) {
          entriesInUse.add(entry);
          loaders.add(entry.factory.build(this));
          entriesInUse.remove(entry);
        }
      }
      return loaders;
    } catch (final Throwable t) {
      entriesInUse.clear();
      throw t;
    }
  }
}
