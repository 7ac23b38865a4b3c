/*
 * RecyclerView adapter showing location search predictions as one title row each. The list starts
 * empty and belongs to the adapter, and both the item count and each bound row are read from it.
 * Row clicks go through an ItemClickListener built with the adapter and holder, made once per
 * created holder rather than on every bind.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;

import java.util.ArrayList;

public final class LocationSearchAdapter extends ListAdapterInterface
{
  public final ArrayList items;
  public final LocationSelectionListener listener;

  /**
   * Class constructor
   *
   * @param listener The adapter listener
   */
  public LocationSearchAdapter(@NonNull LocationSelectionListener listener)
  {
    items = new ArrayList<>();
    this.listener = listener;
  }

  @Override
  public final int getItemCount()
  {
    return items.size();
  }

  @Override
  public final long getItemId(int position)
  {
    // Ids are positions, so an item's id changes whenever items shift.
    return (long)position;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
  {
    LocationEntryHolder entryHolder = (LocationEntryHolder)holder;
    // Items must be Prediction instances, since the raw list is cast on read.
    Prediction entry = (Prediction) items.get(position);
    String text = entry.description;
    // A null or empty description hides the title, and a non-empty one makes it visible again
    // because a recycled holder may have been hidden earlier.
    if (!TextUtils.isEmpty(text))
    {
      entryHolder.titleView.setText(text);
      entryHolder.titleView.setVisibility(View.VISIBLE);
    }
    else
    {
      entryHolder.titleView.setVisibility(View.GONE);
    }
  }

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewtype)
  {
    View  view = ParamFormatter.inflate(container, R.layout.location_search_entry, container, (boolean) false);
    LocationEntryHolder holder = new LocationEntryHolder(view);
    // titleView is assigned after construction, so it is null until this line runs.
    holder.titleView = (TextView)view.findViewById(R.id.tv_location_entry_title);
    holder.itemView.setOnClickListener(new ItemClickListener(1, this, holder));
    return holder;
  }

  /**
   * The view holder class
   */
  public final class LocationEntryHolder extends RecyclerView.ViewHolder
  {
    public TextView titleView;

    /**
     * Class constructor
     *
     * @param view The Item view
     */
    public LocationEntryHolder(View view)
    {
      super(view);
    }
  }
}
