/*
 * Binds sheet_coupon: three TextViews and a MaterialButton under a LinearLayout root. inflate
 * builds the layout and passes the root to bind, which checks textCode, sheetDescription,
 * sheetContent and sheetAction in that order. The first one missing stops the checks and is named
 * in the thrown NullPointerException.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds sheet_coupon (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class SheetCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCode;

  @NonNull
  public final TextView sheetDescription;

  /**
   * sheetDescription and sheetContent are both TextView, so their positions in the constructor
   * call decide which field gets which view; the compiler cannot catch a swap.
   */
  @NonNull
  public final TextView sheetContent;

  @NonNull
  public final MaterialButton sheetAction;

  private SheetCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView textCode, @NonNull TextView sheetDescription, @NonNull TextView sheetContent, @NonNull MaterialButton sheetAction) {
    this.rootView = rootView;
    this.textCode = textCode;
    this.sheetDescription = sheetDescription;
    this.sheetContent = sheetContent;
    this.sheetAction = sheetAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the real attaching is the addView step below.
    View root = inflater.inflate(R.layout.sheet_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCouponBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // A break from any lookup jumps straight past the return to the error lines after the block.
    missingId: {
      id = R.id.textCode;
      TextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.sheetDescription;
      TextView sheetDescription = ViewBindings.findChildViewById(rootView, id);
      if (sheetDescription == null) {
        break missingId;
      }

      id = R.id.sheetContent;
      TextView sheetContent = ViewBindings.findChildViewById(rootView, id);
      if (sheetContent == null) {
        break missingId;
      }

      id = R.id.sheetAction;
      MaterialButton sheetAction = ViewBindings.findChildViewById(rootView, id);
      if (sheetAction == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is cast to LinearLayout, which throws ClassCastException
      // for any other root class.
      return new SheetCouponBinding((LinearLayout) rootView, textCode, sheetDescription, sheetContent, sheetAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, so the entry sheetAction appears
    // in it if only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
