package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * Converts a value of type {@code F} into a value of type {@code T}.
 */
public interface Converter<F, T> {
    /**
     * Either method may return null.
     */
    @NullableResult
    T convert(F value) throws IOException;

    /**
     * Creates {@link Converter} instances; by default no type is handled and null is returned.
     */
    abstract class ConverterFactory {
        /**
         * Returning null means this factory does not handle the given type.
         */
        @NullableResult
        public Converter<ResponseBody, ?> responseBodyConverter(
                Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        @NullableResult
        public Converter<?, RequestBody> requestBodyConverter(
                Type type,
                Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations,
                Retrofit retrofit) {
            return null;
        }
    }
}
