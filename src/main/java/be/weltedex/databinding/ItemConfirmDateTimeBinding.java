/*
 * Binds item_confirm_date_time, whose entire layout is one TextView. The view is exposed twice,
 * through getRoot() and through the text field, which hold the same reference, and all
 * construction passes through bind.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class ItemConfirmDateTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, typed as TextView so callers can set text without going through
   * getRoot().
   */
  @NonNull
  public final TextView text;

  private ItemConfirmDateTimeBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfirmDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfirmDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with parent keeps the parent's layout params, and attaching happens below
    // only on request.
    View root = inflater.inflate(R.layout.item_confirm_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfirmDateTimeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new ItemConfirmDateTimeBinding((TextView) rootView, text);
  }
}
