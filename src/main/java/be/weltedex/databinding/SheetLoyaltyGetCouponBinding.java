/*
 * Wraps the loyalty coupon sheet's layout so callers reach its checked-item image and
 * date-and-email text as typed fields instead of looking them up. Either inflate overload creates
 * the layout and hands the root to bind, which finds both children by id and builds the instance
 * through the private constructor. Code that already holds an inflated root calls bind directly.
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
 * Binds a LinearLayout root and two required children; both must be present or bind() throws.
 */
public final class SheetLoyaltyGetCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkedItem;

  @NonNull
  public final TextView textDateAndEmail;

  private SheetLoyaltyGetCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkedItem, @NonNull TextView textDateAndEmail) {
    this.rootView = rootView;
    this.checkedItem = checkedItem;
    this.textDateAndEmail = textDateAndEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetLoyaltyGetCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetLoyaltyGetCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, with attach false; attaching happens just
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_loyalty_get_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetLoyaltyGetCouponBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Children are checked in field order and the first missing one ends the block; with both
    // missing, the message names checkedItem.
    missingId: {
      id = R.id.checkedItem;
      ImageView checkedItem = ViewBindings.findChildViewById(rootView, id);
      if (checkedItem == null) {
        break missingId;
      }

      id = R.id.textDateAndEmail;
      TextView textDateAndEmail = ViewBindings.findChildViewById(rootView, id);
      if (textDateAndEmail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SheetLoyaltyGetCouponBinding((LinearLayout) rootView, checkedItem,
          textDateAndEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
