/*
 * Holds typed references to the views of the item_product layout under a LinearLayout root: the
 * name, description and price text and a like image. Either inflate overload creates the row and
 * hands it to bind. bind looks the four children up in that order and throws on the first one
 * missing.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binding for item_product: one product row with its name, description, price and like button.
 */
public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textPrice;

  /**
   * btnLike is required like the text views, so the layout must contain it under this id even if
   * it is hidden; findViewById does not skip views by visibility.
   */
  @NonNull
  public final ImageView btnLike;

  private ItemProductBinding(@NonNull LinearLayout rootView, @NonNull TextView textName,
      @NonNull TextView textDescription, @NonNull TextView textPrice, @NonNull ImageView btnLike) {
    this.rootView = rootView;
    this.textName = textName;
    this.textDescription = textDescription;
    this.textPrice = textPrice;
    this.btnLike = btnLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the root is returned unattached by the
    // inflater, and it is added below only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has succeeded, so a
      // different root class throws a ClassCastException at this point.
      return new ItemProductBinding((LinearLayout) rootView, textName, textDescription, textPrice,
          btnLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
