/*
 * Wraps the item_step_loyalty layout, which is a single TextView, and exposes it both as the root
 * and as the field step. bind does no id lookup, only a null check and casts, so it cannot fail
 * with a missing-view error.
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

/**
 * Single-view layout: root and step are the same TextView instance.
 */
public final class ItemStepLoyaltyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView step;

  private ItemStepLoyaltyBinding(@NonNull TextView rootView, @NonNull TextView step) {
    this.rootView = rootView;
    this.step = step;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_step_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepLoyaltyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts apply to the same object, so a root that is not a TextView throws a
    // ClassCastException here, before the constructor runs.
    TextView step = (TextView) rootView;

    return new ItemStepLoyaltyBinding((TextView) rootView, step);
  }
}
