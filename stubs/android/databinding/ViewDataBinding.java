// Stand-in for the data-binding runtime's ViewDataBinding (the runtime AAR is not served): it
// holds the members that the checked-in *Binding classes call, and binds at once, on the caller's
// thread, instead of on the next frame.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the generated binding classes: keeps the root view and fills the binding slots from the
 * view tree.
 */
public abstract class ViewDataBinding {

  private final View mRoot;

  protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    mRoot = root;
  }

  /** Layouts included with an id; none of this project's layouts has one. */
  protected static class IncludedLayouts {
  }

  /**
   * Walks the tree under root: slot 0 holds the root, and each view whose id is a key of
   * viewsWithIds goes to the slot it maps to.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    bindings[0] = root;
    mapViews(root, bindings, viewsWithIds);
    return bindings;
  }

  private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
    int slot = viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
    if (slot > 0 && bindings[slot] == null) {
      bindings[slot] = view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapViews(group.getChildAt(i), bindings, viewsWithIds);
      }
    }
  }

  /** Stores this binding on its root view. */
  protected void setRootTag(View view) {
    view.setTag(com.android.databinding.library.R.id.dataBinding, this);
  }

  /** Runs the pending bindings now. */
  protected void requestRebind() {
    executeBindings();
  }

  protected static ViewDataBinding bind(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    return DataBindingUtil.bind(bindingComponent, view, layoutId);
  }

  public View getRoot() {
    return mRoot;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();
}
