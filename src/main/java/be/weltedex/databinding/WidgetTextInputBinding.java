/*
 * Binds the five required child views of the widget_text_input layout: three ImageFilterViews, a
 * TextInputEditText and a plain background View. inflate drops the layout into the given parent
 * and binds the parent itself, so getRoot is the caller's container. bind looks up the IDs one by
 * one and throws naming the first missing view.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public final class WidgetTextInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView endIcon;

  @NonNull
  public final ImageFilterView startIcon;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final ImageFilterView viewBg;

  @NonNull
  public final View viewOutlineBg;

  private WidgetTextInputBinding(@NonNull View rootView, @NonNull ImageFilterView endIcon,
      @NonNull ImageFilterView startIcon, @NonNull TextInputEditText textInput,
      @NonNull ImageFilterView viewBg, @NonNull View viewOutlineBg) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.startIcon = startIcon;
    this.textInput = textInput;
    this.viewBg = viewBg;
    this.viewOutlineBg = viewOutlineBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaching happens inside this call because a non-null root is passed to the two-argument
    // inflate.
    inflater.inflate(R.layout.widget_text_input, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTextInputBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the shared error path below can name whichever view was
    // missing.
    missingId: {
      id = R.id.endIcon;
      ImageFilterView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.startIcon;
      ImageFilterView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.textInput;
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.viewBg;
      // viewBg is typed ImageFilterView here, so a layout view with this ID but of another type
      // fails the cast rather than the null check.
      ImageFilterView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.viewOutlineBg;
      View viewOutlineBg = ViewBindings.findChildViewById(rootView, id);
      if (viewOutlineBg == null) {
        break missingId;
      }

      return new WidgetTextInputBinding(rootView, endIcon, startIcon, textInput, viewBg,
          viewOutlineBg);
    }
    // For example, a layout lacking textInput gets past endIcon and startIcon, breaks with id
    // equal to R.id.textInput, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
