/*
 * Binds item_confirm_divider, whose root is kept as a plain View with no cast, so bind accepts a
 * root of any view type. The inflate overloads create the tree, optionally attach it and defer to
 * bind, which only rejects null.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class ItemConfirmDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemConfirmDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfirmDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfirmDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params, and attachment waits for the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_confirm_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfirmDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemConfirmDividerBinding(rootView);
  }
}
