/*
 * Wraps the cancel-order sheet layout, a LinearLayout with a button and a progress bar. inflate
 * builds sheet_cancel_order and calls bind, which requires both children and throws naming the
 * first one missing.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * The sheet that asks to cancel the order left pending in the cart: a progress bar and the cancel
 * button.
 */
public final class SheetCancelOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the platform Button, so a MaterialButton under this id is also accepted because it
   * extends Button.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ProgressBar progressBar;

  private SheetCancelOrderBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView step so bind gets
    // the sheet's own root.
    View root = inflater.inflate(R.layout.sheet_cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCancelOrderBinding bind(@NonNull View rootView) {
    // id records which view is being looked up, so the throw after the block can name it;
    // btnCancel is checked before progressBar.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both children were found; the root must be a LinearLayout or the cast throws.
      return new SheetCancelOrderBinding((LinearLayout) rootView, btnCancel, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
