package unnamed;

import java.lang.reflect.Type;

/**
 * A type, generic or not, with its raw class (as Gson's own {@code TypeToken} resolves it).
 */
public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        this.type = type;
        this.rawType = (Class<? super T>) com.google.gson.reflect.TypeToken.get(type).getRawType();
    }

    @Override
    public final String toString() {
        return type.getTypeName();
    }
}
