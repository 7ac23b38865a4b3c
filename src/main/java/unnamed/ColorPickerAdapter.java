/*
 * Feeds a RecyclerView color picker from a list of items, each either a color value or a custom
 * item that shows an icon. The layout for every row is picked from the multiLine and horizontal
 * flags given at construction, and each new holder gets a click listener tied to this adapter.
 * Binding draws a color with the shared alpha, or sets the icon, and marks the row selected only
 * when its position equals selectedPosition.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.colorpicker.ColorPickerView;
import com.ixvano.android.msg.components.colorpicker.ColorView;

import java.util.ArrayList;
import java.util.List;

public final class ColorPickerAdapter extends ListAdapterInterface {
    /**
     * Passed with every color value at bind time, so changing it affects all color rows on their
     * next bind; 255 is the starting value.
     */
    public int alpha = 255;
    public final List<ColorItem> items;
    public final ColorPickerView colorPickerView;
    public final boolean horizontal;
    public final boolean multiLine;
    /**
     * -1 matches no adapter position, so no row is drawn selected until this is set to a real
     * index.
     */
    public int selectedPosition = -1;

    public ColorPickerAdapter(ColorPickerView colorPickerView, ArrayList<ColorItem> items, boolean horizontal, boolean multiLine) {
        this.colorPickerView = colorPickerView;
        this.items = items;
        this.horizontal = horizontal;
        this.multiLine = multiLine;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // The view type is the ordinal of the item's type, but onCreateViewHolder does not read
        // it, so all rows share one layout.
        return this.items.get(i).type.ordinal();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
        ColorItem item = this.items.get(i);
        // Items that are neither ColorValueItem nor CustomColorItem are left as the recycled
        // holder last showed them.
        if (item instanceof ColorValueItem) {
            int color = ((ColorValueItem) item).color;
            colorViewHolder.colorView.setColor(color, this.alpha);
            colorViewHolder.colorView.setSelected(this.selectedPosition == i);
        } else if (item instanceof CustomColorItem) {
            colorViewHolder.colorView.setImageResource(((CustomColorItem) item).icon);
            colorViewHolder.colorView.setSelected(this.selectedPosition == i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // multiLine is checked first, so when both flags are true the multi-line layout is used
        // and horizontal has no effect.
        View view = this.multiLine ? ParamFormatter.inflateLayout(viewGroup, R.layout.color_view_multi_line, viewGroup, false) : this.horizontal ? ParamFormatter.inflateLayout(viewGroup, R.layout.color_view_horizontal, viewGroup, false) : ParamFormatter.inflateLayout(viewGroup, R.layout.color_view_vertical, viewGroup, false);
        ColorViewHolder colorViewHolder = new ColorViewHolder(view);
        colorViewHolder.colorView.setOnClickListener(new AdapterItemClickListener(1, this, colorViewHolder));
        return colorViewHolder;
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ColorView colorView;

        public ColorViewHolder(View view) {
            super(view);
            this.colorView = view.findViewById(R.id.color);
        }
    }
}
