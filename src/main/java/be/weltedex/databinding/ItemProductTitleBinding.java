/*
 * Binds the item_product_title layout, where a category title and a sort image sit above a
 * RecyclerView for that category's items. The binding only locates these views and configures none
 * of them. bind checks textCategory, btnSort and listItems in that order and throws on the first
 * missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binding for item_product_title: a category's title row (textCategory, btnSort) above the nested
 * list of its products (listItems).
 */
public final class ItemProductTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final ImageView btnSort;

  /**
   * listItems is a whole RecyclerView nested inside this row, so each title binding carries its
   * own inner list.
   */
  @NonNull
  public final RecyclerView listItems;

  private ItemProductTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView textCategory,
      @NonNull ImageView btnSort, @NonNull RecyclerView listItems) {
    this.rootView = rootView;
    this.textCategory = textCategory;
    this.btnSort = btnSort;
    this.listItems = listItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the title row itself, which bind needs; the row
    // joins the parent only through the addView call below.
    View root = inflater.inflate(R.layout.item_product_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A missing view exits this block early; for a layout without btnSort the lookup of listItems
    // is skipped and the message names btnSort.
    missingId: {
      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.btnSort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.listItems;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      return new ItemProductTitleBinding((LinearLayout) rootView, textCategory, btnSort, listItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
