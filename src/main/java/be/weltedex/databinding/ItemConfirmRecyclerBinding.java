/*
 * Binds item_confirm_recycler, whose layout is a lone RecyclerView. That view is both the root and
 * the recyclerView field, so configuring one configures the other. Both inflate overloads end in
 * bind, which null-checks the view and casts it.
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

public final class ItemConfirmRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemConfirmRecyclerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfirmRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfirmRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. The addView below, run when attachToParent is true,
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_confirm_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfirmRecyclerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens because the list is the root, and a root of another type fails with
    // ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ItemConfirmRecyclerBinding((RecyclerView) rootView, recyclerView);
  }
}
