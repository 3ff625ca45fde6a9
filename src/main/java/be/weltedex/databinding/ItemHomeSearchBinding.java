/*
 * Provides typed access to the item_home_search layout: a delete image and an address text inside
 * a LinearLayout root. Creation goes from inflate to bind, and bind looks up btnDelete before
 * textAddress, so when both are missing the error names btnDelete.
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
 * Binds one row of the address search list: the text and the delete button of a saved address.
 */
public final class ItemHomeSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnDelete is an ImageView, not a Button, so any click handling has to be set on it by the code
   * that uses the binding.
   */
  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView textAddress;

  private ItemHomeSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete, @NonNull TextView textAddress) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.textAddress = textAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that the returned view is the row itself, and is added to
    // the parent only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.item_home_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSearchBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      // Casting the root only after both lookups means a root that is not a LinearLayout is
      // reported as a ClassCastException rather than as a missing id.
      return new ItemHomeSearchBinding((LinearLayout) rootView, btnDelete, textAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
