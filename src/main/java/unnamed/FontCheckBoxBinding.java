/*
 * Data binding base for a layout that holds a single FontCheckBox, exposed as a non-null field;
 * zero observed local fields are passed to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.font.FontCheckBox;

public abstract class FontCheckBoxBinding extends ViewDataBinding
{
  @NonNull
  public final FontCheckBox checkBox;

  public FontCheckBoxBinding(Object obj, View view, FontCheckBox checkBox)
  {
    super(obj, view, 0);
    this.checkBox = checkBox;
  }
}
