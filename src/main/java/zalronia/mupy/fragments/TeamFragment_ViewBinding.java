/*
 * Binds eleven required TextViews found in a source view into the target fragment's textViews
 * list, and sets that list to null on unbind. The constructor does all lookups up front, and
 * unbind may succeed only once per binding object.
 */
package zalronia.mupy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zalronia.mupy.R;

public class TeamFragment_ViewBinding<T extends TeamFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeamFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or not a TextView, so construction fails for layouts
    // lacking any of them; list index follows argument order, e.g. index 5 holds tv8.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv2, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv3, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv4, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv5, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv6, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv8, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv9, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv10, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv11, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv12, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv13, "field 'textViews'", TextView.class));
  }

  /**
   * Subclasses overriding unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViews = null;

    // Nulling target is what makes a second unbind call throw at the check above.
    this.target = null;
  }
}
