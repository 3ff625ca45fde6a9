/*
 * Binds the seven required child views of the widget_autocomplete_input layout to public fields:
 * two icon views, a progress bar, a frame, a MaterialAutoCompleteTextView and two background
 * views. inflate places the layout's views straight into the given parent and binds that parent,
 * so getRoot returns the caller's own ViewGroup. bind checks the IDs in a fixed order and stops at
 * the first one not found.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.Objects;

public final class WidgetAutocompleteInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView endIcon;

  @NonNull
  public final ProgressBar endIconLoading;

  @NonNull
  public final FrameLayout rootIcon;

  @NonNull
  public final ImageFilterView startIcon;

  @NonNull
  public final MaterialAutoCompleteTextView textSearch;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewOutlineBg;

  private WidgetAutocompleteInputBinding(@NonNull View rootView, @NonNull ImageFilterView endIcon,
      @NonNull ProgressBar endIconLoading, @NonNull FrameLayout rootIcon,
      @NonNull ImageFilterView startIcon, @NonNull MaterialAutoCompleteTextView textSearch,
      @NonNull View viewBg, @NonNull View viewOutlineBg) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.endIconLoading = endIconLoading;
    this.rootIcon = rootIcon;
    this.startIcon = startIcon;
    this.textSearch = textSearch;
    this.viewBg = viewBg;
    this.viewOutlineBg = viewOutlineBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAutocompleteInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException named parent, because the views can only be inflated
    // into an existing container.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this inflate call attaches the inflated views to parent, so its return
    // value is not needed, since parent is bound next.
    inflater.inflate(R.layout.widget_autocomplete_input, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetAutocompleteInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the single error path below. id is
    // reassigned before each lookup, so it always holds the ID being searched when the break
    // happened.
    missingId: {
      id = R.id.endIcon;
      // The search runs beneath rootView rather than on rootView itself, so if parent already held
      // a view with the same ID, that view may be found first.
      ImageFilterView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.endIconLoading;
      ProgressBar endIconLoading = ViewBindings.findChildViewById(rootView, id);
      if (endIconLoading == null) {
        break missingId;
      }

      id = R.id.rootIcon;
      FrameLayout rootIcon = ViewBindings.findChildViewById(rootView, id);
      if (rootIcon == null) {
        break missingId;
      }

      id = R.id.startIcon;
      ImageFilterView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.textSearch;
      MaterialAutoCompleteTextView textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.viewOutlineBg;
      View viewOutlineBg = ViewBindings.findChildViewById(rootView, id);
      if (viewOutlineBg == null) {
        break missingId;
      }

      return new WidgetAutocompleteInputBinding(rootView, endIcon, endIconLoading, rootIcon,
          startIcon, textSearch, viewBg, viewOutlineBg);
    }
    // getResourceName turns the numeric ID into its package:type/entry name; for example, a
    // missing textSearch is reported with a name ending in id/textSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
