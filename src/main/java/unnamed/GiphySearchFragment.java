/*
 * Search fragment for GIFs from Giphy, shown as a grid of fixed-height cells. createDataSource
 * builds a GiphyRequest from three parts: an API key read from manifest meta-data, a base URL from
 * settings, and a JSON converter with a GiphyItem adapter. The HTTP client underneath uses basic
 * auth mode, default connection settings and a final 10000L argument. Results for any query other
 * than the current one are discarded, so a late response never replaces a newer search.
 */
package unnamed;

import android.os.Bundle;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.settings.SettingsManager;

import java.util.List;

public final class GiphySearchFragment extends SearchFragmentBase {
    @Override
    public final ItemBuilder<GiphyItem, GiphyRequest> createItemBuilder() {
        GridItemBuilder gridItemBuilder = new GridItemBuilder(this);
        // Every grid cell gets the same height, taken from a dimension resource.
        gridItemBuilder.itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.image_search_item_height);
        return gridItemBuilder;
    }

    @Override
    public final DataSource createDataSource(@Nullable Bundle arguments) {
        GiphyRequest giphyRequest = new GiphyRequest();
        giphyRequest.apiKey = ActivityUtils.readMetaData("com.giphy.images.API_KEY");
        // Builds the HTTP client settings for a service named Gifs, using basic auth mode and
        // default connection settings.
        PushClient.PushClientBuilder clientBuilder = ConnectionFactory.createClientBuilder(new HttpServiceInfo("Gifs", "", true, true), AuthConfig.AuthMode.BASIC, "", "", ConnectionFactory.defaults(), 10000L);
        RestClient.Builder builder = new RestClient.Builder();
        builder.baseUrl(((SettingsManagerImpl) SettingsManager.getInstance()).getValue(SettingKey.GIPHY_SERVICE_URL));
        JsonConverterBuilder gsonBuilder = new JsonConverterBuilder();
        gsonBuilder.registerAdapter(new GiphyTypeAdapter(0), GiphyItem.class);
        JsonConverterFactory converterFactory = new JsonConverterFactory(gsonBuilder.create());
        // The converter is added before build() so responses are parsed into GiphyItem objects
        // through the registered adapter.
        builder.converterFactories.add(converterFactory);
        builder.client = new PushClient(clientBuilder);
        // The built client creates an implementation of GifSearchService, which the request then
        // uses for its searches.
        giphyRequest.service = builder.build().create(GiphyRequest.GifSearchService.class);
        return giphyRequest;
    }

    @Override
    public final int getTitleResId() {
        return R.string.quick_share_web_giphy_gifs;
    }

    @Override
    public final boolean isQueryAllowed(String query) {
        // Every query is accepted, including an empty one.
        return true;
    }

    @Override
    public final void onQueryChanged(@NonNull String query) {
        super.onQueryChanged(query);
        // The placeholder shows only while the query is
        // empty.
        this.placeholderView.setVisibility(ActivityUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onSearchResult(@NonNull String query, @NonNull List items) {
        // contentEquals compares the result's query with the latest query held by the base class.
        // A mismatch means the result belongs to an earlier search.
        if (!query.contentEquals(this.query)) {
            AppLog.debug(this.tag, "onSearchResult", "Not the same query, discard event.");
        } else {
            super.onSearchResult(query, items);
        }
    }

    public GiphySearchFragment() {
        // Tag used in this fragment's log messages.
        this.tag = "GiphyGifsSearchShareFragment";
    }
}
