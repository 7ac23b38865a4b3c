/*
 * Data binding for the enriched call screen that wraps one included display-view binding and keeps
 * its own dirty flags. Lifecycle owner, invalidation and pending checks are passed on to the
 * contained binding. A change it reports under local field 0 sets bit 0x1. executeBindings clears
 * the flags under the object lock, then hands the binding work to the contained binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.OverlayImageView;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;

public final class EnrichedCallBinding extends ViewDataBindingBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;

  @Nullable
  public static final SparseIntArray VIEW_ID_MAP;

  public long mDirtyFlags;

  static {
    // Five view slots: the root at 0, the included display view at 1, and the three ID-mapped
    // views at 2 to 4.
    INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(5);
    INCLUDED_LAYOUTS.setIncludes(0, 
        new String[] {"enriched_call_display_view"}, 
        new int[] {1}, 
        new int[] {R.layout.enriched_call_display_view});
    VIEW_ID_MAP = new SparseIntArray();
    VIEW_ID_MAP.put(R.id.wmc_dialog_width_force, 2);
    VIEW_ID_MAP.put(R.id.iv_enrich_image, 3);
    VIEW_ID_MAP.put(R.id.toolbar, 4);
  }

  public EnrichedCallBinding(Object _bindingComponent, View _root,
      EnrichedCallDisplayViewBinding displayView, OverlayImageView imageView, RelativeLayout rootLayout,
      CustomToolbar toolbar, View wmcDialogWidthForce) {
    super(_bindingComponent, _root, displayView, imageView, rootLayout, toolbar, wmcDialogWidthForce);
  }

  @Override
  public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mContainedBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Assigns the full-rebind bit 0x2, which overwrites any pending 0x1 field bit rather than
      // adding to it.
      mDirtyFlags = 2L;
    }
    mContainedBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Pending work in either this binding or the included one counts, so this reports true while
      // only the child is dirty.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (mContainedBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((EnrichedCallDisplayViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(EnrichedCallDisplayViewBinding Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Flags are cleared under the lock before binding runs, so a change reported during
      // executeBindingsOn sets a fresh bit and is not lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(mContainedBinding);
  }
}
