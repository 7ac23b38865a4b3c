/*
 * Binds a fixed list of dialog options to recycled rows. Each bind reads one WmcDialogOption and
 * sets the row's click listener, enabled state, icon, title, subtitle, description and extras
 * area. The extras area holds a loading indicator and a checkbox, and the checkbox gets its own
 * tap listener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

class OptionsAdapter(
    val listener: OnOptionSelectedListener,
    val actions: List<WmcDialogOption>,
) : ListAdapterInterface() {

    class OptionViewHolder(
        val binding: WmcDialogOptionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured when the holder is created, before any bind changes the color, so
         * non-destructive rows can restore it after the view was reused for a destructive one.
         */
        val defaultTitleColors = binding.title.textColors
    }

    override fun getItemCount(): Int = actions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as OptionViewHolder
        val action = actions[position]

        holder.binding.rootLayout.setOnClickListener(
            OptionClickListener(
                action,
                holder,
                this
            )
        )
        // A row is clickable only when both flags are true, but its enabled state follows isEnable
        // alone. For example, isClickable false with isEnable true gives an enabled row that
        // ignores clicks.
        val enabled = action.isClickable && action.isEnable
        holder.binding.rootLayout.isClickable = enabled
        holder.binding.rootLayout.isEnabled = action.isEnable

        val iconView: AppCompatImageView = holder.binding.icon
        // A nonzero resource id wins over the bitmap; with neither, the icon is hidden.
        val iconVisibility = if (action.icon != 0) {
            iconView.setImageResource(action.icon)
            View.VISIBLE
        } else {
            val bitmap = action.iconImage
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap)
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        iconView.visibility = iconVisibility

        val titleView = holder.binding.title
        titleView.text = action.title.resolveText(titleView.context)
        if (action.isDestructive) {
            val context = titleView.context
            // The destructive color is applied here; other options get the holder's original title
            // colors back below.
            if (context != null) {
                val color = (ThemeProvider.resolver as ThemeResolver)
                    .resolveAttribute(UiAttrs.wmcDialogDestructiveOptionColor)

                titleView.setTextColor(ContextCompat.getColor(context, color))
            }
        } else {
            titleView.setTextColor(holder.defaultTitleColors)
        }

        val maxLines = action.maxLines
        // -1 leaves the layout's line settings; any other value makes the title multi-line with
        // that cap.
        if (maxLines != -1) {
            titleView.isSingleLine = false
            titleView.maxLines = maxLines
        }

        val subtitleView = holder.binding.subtitle
        subtitleView.text = action.subtitle.orEmpty().resolveText(subtitleView.context)

        // Color, background and tint are each applied only when their value is nonzero.
        if (action.subtitle.orEmpty().isNotEmpty()) {
            subtitleView.visibility = View.VISIBLE

            val color = action.subtitleTextColor
            if (color != 0) {
                subtitleView.setTextColor(color)
            }

            val background = action.subtitleBackgroundDrawable
            if (background != 0) {
                subtitleView.background = subtitleView.context.getDrawable(background)
                // The vertical dimension goes to top and bottom padding, the horizontal one to
                // left and right.
                val verticalPadding =
                    subtitleView.context.resources.getDimensionPixelSize(UiDimens.wmc_dialog_subtitle_background_padding_top_bottom)
                val horizontalPadding =
                    subtitleView.context.resources.getDimensionPixelSize(UiDimens.wmc_dialog_subtitle_background_padding_start_end)
                subtitleView.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
            }

            val backgroundTint = action.subtitleBackground
            if (backgroundTint != 0) {
                // Tints whatever background the subtitle currently has, including one set just
                // above.
                DrawableCompat.setTint(subtitleView.background, backgroundTint)
            }
        } else {
            subtitleView.visibility = View.GONE
        }

        val descriptionView = holder.binding.description
        descriptionView.text = action.description.resolveText(descriptionView.context)
        // An empty description hides the view, because the null branch falls back to GONE.
        val descriptionVisibility = if (action.description.isNotEmpty()) {
            View.VISIBLE
        } else {
            null
        }
        descriptionView.visibility = descriptionVisibility ?: View.GONE

        val loadingContainer = holder.binding.extrasContainer
        val hasCheckbox = action.hasCheckbox
        val hasLoading = action.hasLoading

        // The extras area shows if either a loading indicator or a checkbox is wanted, and each of
        // the two is then shown or hidden on its own.
        if (hasLoading || hasCheckbox) {
            loadingContainer.visibility = View.VISIBLE

            val loadingIndicatorVisibility = if (hasLoading) View.VISIBLE else View.GONE
            holder.binding.loadingIndicator.visibility = loadingIndicatorVisibility

            val checkBoxView = holder.binding.checkBox
            if (hasCheckbox) {
                checkBoxView.visibility = View.VISIBLE
                checkBoxView.isChecked = action.checked
                // Checkbox taps get their own listener, which carries the action and the checkbox
                // view.
                checkBoxView.setOnClickListener(OptionCheckBoxClickListener(action, checkBoxView))
            } else {
                checkBoxView.visibility = View.GONE
                checkBoxView.isClickable = false
            }
        } else {
            loadingContainer.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = inflateBindingFromGroup(
            UiLayouts.wmc_dialog_option,
            parent
        )
        // The cast assumes inflateBindingFromGroup returned the option layout's binding.
        return OptionViewHolder(binding as WmcDialogOptionBinding)
    }
}
