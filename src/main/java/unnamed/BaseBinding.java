package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Common data binding base that passes its arguments straight through.
 */
public abstract class BaseBinding extends ViewDataBinding
{

  /**
   * Constructor 
   * 
   * @param bindingComponent The binding component
   * @param root The root view of the layout
   * @param localFieldCount The number of local fields
   */
  public BaseBinding(Object bindingComponent, View root, int localFieldCount)
  {
    // localFieldCount is the number of observable fields the binding tracks.
    super(bindingComponent, root, localFieldCount);
  }
}
