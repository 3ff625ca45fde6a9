/*
 * Binds the item_product_empty layout, a single TextView root, to a typed wrapper. Callers can
 * inflate a fresh view or pass an existing one to bind.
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

public final class ItemProductEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This field points at the same TextView as rootView.
   */
  @NonNull
  public final TextView textEmpty;

  private ItemProductEmptyBinding(@NonNull TextView rootView, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until it is added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards through addView, so the returned binding always wraps
    // the inflated TextView itself.
    View root = inflater.inflate(R.layout.item_product_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    TextView textEmpty = (TextView) rootView;

    return new ItemProductEmptyBinding((TextView) rootView, textEmpty);
  }
}
