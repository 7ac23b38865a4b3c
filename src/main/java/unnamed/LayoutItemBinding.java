/*
 * Abstract data binding for a list item, holding non-null references to its image, root layout and
 * title, subtitle and time text views, which the constructor sets once.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.font.FontTextView;

public abstract class LayoutItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FontTextView titleView;

  @NonNull
  public final FontTextView subtitleView;

  @NonNull
  public final FontTextView timeView;

  public LayoutItemBinding(Object _bindingComponent, View _root, ImageView imageView,
      RelativeLayout rootLayout, FontTextView titleView, FontTextView subtitleView,
      FontTextView timeView) {
    // A local field count of 0 means this base observes no bindable fields of its own.
    super(_bindingComponent, _root, 0);
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
  }
}
