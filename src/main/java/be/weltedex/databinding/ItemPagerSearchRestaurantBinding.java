/*
 * Gives typed access to the item_pager_search_restaurant layout, whose root view is itself a
 * RecyclerView. Both inflate overloads lead to bind, which checks the root, casts it and stores
 * that one view in two fields.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class ItemPagerSearchRestaurantBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * This is the same object as rootView, so there is no child lookup to fail.
   */
  @NonNull
  public final RecyclerView listData;

  private ItemPagerSearchRestaurantBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView listData) {
    this.rootView = rootView;
    this.listData = listData;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerSearchRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerSearchRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately so
    // that the value returned is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_pager_search_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerSearchRestaurantBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's root is not a RecyclerView, this cast throws ClassCastException.
    RecyclerView listData = (RecyclerView) rootView;

    return new ItemPagerSearchRestaurantBinding((RecyclerView) rootView, listData);
  }
}
