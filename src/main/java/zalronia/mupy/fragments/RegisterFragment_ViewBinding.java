/*
 * Looks up each view that RegisterFragment marks with @BindView in the given root view and assigns
 * it to the matching field of the fragment. unbind later sets those fields back to null.
 */
package zalronia.mupy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zalronia.mupy.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the error message.
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", TextInputLayout.class);
    target.collegeInput = Utils.findRequiredViewAsType(source, R.id.college_input, "field 'collegeInput'", TextInputLayout.class);
    target.collegeIdInput = Utils.findRequiredViewAsType(source, R.id.college_id_input, "field 'collegeIdInput'", TextInputLayout.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", TextInputLayout.class);
    target.yearTextView = Utils.findRequiredViewAsType(source, R.id.year_text_view, "field 'yearTextView'", TextView.class);
    target.genderTextView = Utils.findRequiredViewAsType(source, R.id.gender_text_view, "field 'genderTextView'", TextView.class);
    target.tshirtSizeTextView = Utils.findRequiredViewAsType(source, R.id.tshirt_size_text_view, "field 'tshirtSizeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameInput = null;
    target.collegeInput = null;
    target.collegeIdInput = null;
    target.phoneInput = null;
    target.emailInput = null;
    target.yearTextView = null;
    target.genderTextView = null;
    target.tshirtSizeTextView = null;

    // Clearing the reference marks this binding as released, which the check above relies on.
    this.target = null;
  }
}
