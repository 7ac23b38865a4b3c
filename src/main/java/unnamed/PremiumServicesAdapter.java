/*
 * Binds each PremiumService to a row showing its title, short description and a switch that
 * mirrors its subscription. Toggling a switch only reports the service to the listener, which
 * decides what to do. The adapter redraws rows from the services' stored states when refresh or
 * revertSwitch is called.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;

import java.util.List;

/** Lists the premium services, each with a switch that shows and changes its subscription. */
public final class PremiumServicesAdapter extends RecyclerView.Adapter<PremiumServicesAdapter.ViewHolder> {

    /** Told of the services and of the one the user switched. */
    public interface Listener extends PremiumServicesListener {
        void onServiceSelected(PremiumService service);
    }

    public List<PremiumService> services;
    public Listener listener;

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Shows the switch of {@code service} as its subscription state is again. */
    public void revertSwitch(PremiumService service) {
        // Rebinding the row resets the switch from service.state, which undoes a toggle that was
        // not applied. A service not in the list is ignored.
        if (services != null && services.indexOf(service) >= 0) {
            notifyItemChanged(services.indexOf(service));
        }
    }

    @Override
    public int getItemCount() {
        // A null list means nothing is loaded yet and shows no rows.
        return services == null ? 0 : services.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PremiumService service = services.get(position);
        // A null or empty title falls back to the service name.
        holder.title.setText(service.title == null || service.title.isEmpty() ? service.name : service.title);
        holder.description.setText(service.shortDescription);
        // The old listener is detached before setChecked. Otherwise setting the state during
        // binding, including on a recycled row, would be reported as a user toggle.
        holder.subscribed.setOnCheckedChangeListener(null);
        // Pending counts as on, so the switch shows the requested state while the next line locks
        // it; a null state shows off and enabled.
        holder.subscribed.setChecked(service.state == PremiumService.SubscriptionState.SUBSCRIBED
                || service.state == PremiumService.SubscriptionState.PENDING_SUBSCRIPTION);
        holder.subscribed.setEnabled(service.state != PremiumService.SubscriptionState.PENDING_SUBSCRIPTION);
        holder.subscribed.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.onServiceSelected(service);
            }
        });
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final CompoundButton subscribed;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            description = view.findViewById(R.id.tv_description);
            subscribed = view.findViewById(R.id.sw_subscribed);
        }
    }
}
