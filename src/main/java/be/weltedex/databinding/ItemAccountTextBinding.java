/*
 * Wraps the item_account_text layout, whose root is itself the only bound view, a TextView; no
 * children are looked up, so bind cannot fail on a missing id.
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

public final class ItemAccountTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemAccountTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_account_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountTextBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here, with a NullPointerException whose message is rootView; a
    // root that is not a TextView fails instead at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemAccountTextBinding((TextView) rootView);
  }
}
