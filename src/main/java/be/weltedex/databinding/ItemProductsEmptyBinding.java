/*
 * Binds the item_products_empty layout, whose root is a single TextView, and exposes it both as
 * the root and as textEmpty. inflate creates the view and bind validates and casts it.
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

public final class ItemProductsEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This field aliases rootView, so the same TextView is reachable through either field.
   */
  @NonNull
  public final TextView textEmpty;

  private ItemProductsEmptyBinding(@NonNull TextView rootView, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, contributes layout params only. The false flag keeps the inflated
    // view as the return value.
    View root = inflater.inflate(R.layout.item_products_empty, parent, false);
    // When attaching, the view is appended after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductsEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The annotation is not enforced at run time, so a null view fails fast here with a message
      // naming the argument.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView textEmpty = (TextView) rootView;

    return new ItemProductsEmptyBinding((TextView) rootView, textEmpty);
  }
}
