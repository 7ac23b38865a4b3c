package unnamed;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** A REST client of one server: makes the calls of a REST interface, which return {@link ApiCall}s. */
public final class RestClient {
    public final Retrofit retrofit;

    RestClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** What a {@link RestClient} is made of: its HTTP client, base URL and body converters. */
    public static final class Builder {
        public PushClient client;
        public String baseUrl;
        public final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder baseUrl(String url) {
            baseUrl = url;
            return this;
        }

        public RestClient build() {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(new ApiCallAdapterFactory());
            if (client != null) {
                builder.callFactory(client);
            }
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
            return new RestClient(builder.build());
        }
    }
}
