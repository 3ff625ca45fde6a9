/*
 * Binds the sheet_confirm_cart_date_or_time layout: a text and two material buttons under a
 * LinearLayout root. inflate builds the layout and passes its root to bind, which looks up
 * textContent, btnSubmit and btnChange in that order and throws on the first one missing, so a
 * returned binding always has all three set.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds sheet_confirm_cart_date_or_time (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class SheetConfirmCartDateOrTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * btnSubmit and btnChange share a type, so the constructor's positional arguments must stay in
   * the same order as in bind; a swap would compile and put each button in the other's field.
   */
  @NonNull
  public final MaterialButton btnChange;

  private SheetConfirmCartDateOrTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView textContent, @NonNull MaterialButton btnSubmit, @NonNull MaterialButton btnChange) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.btnSubmit = btnSubmit;
    this.btnChange = btnChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetConfirmCartDateOrTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetConfirmCartDateOrTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back rather than the parent.
    View root = inflater.inflate(R.layout.sheet_confirm_cart_date_or_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetConfirmCartDateOrTimeBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnChange;
      MaterialButton btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new SheetConfirmCartDateOrTimeBinding((LinearLayout) rootView, textContent, btnSubmit, btnChange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
