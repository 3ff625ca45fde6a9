/*
 * Exposes the order type sheet's title and its take-away, delivery and group order buttons as
 * fields. inflate creates sheet_order_type without attaching it and adds the root to the parent
 * only when asked. Both overloads end in bind, which resolves the four children by id in field
 * order before calling the private constructor.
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
 * Binds sheet_order_type (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class SheetOrderTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final MaterialButton btnTakeAway;

  @NonNull
  public final MaterialButton btnDelivery;

  @NonNull
  public final MaterialButton btnGroupOrder;

  /**
   * Only bind calls this, and only after every argument has been found, so no field holds null.
   */
  private SheetOrderTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull MaterialButton btnTakeAway, @NonNull MaterialButton btnDelivery, @NonNull MaterialButton btnGroupOrder) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.btnTakeAway = btnTakeAway;
    this.btnDelivery = btnDelivery;
    this.btnGroupOrder = btnGroupOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetOrderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root the parent's layout parameters
    // without adding it; addView below does that when attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_order_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetOrderTypeBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Each lookup stores its id first, so a break leaves id on the child that was missing. If
    // textTitle and btnTakeAway exist but btnDelivery does not, the exception names btnDelivery
    // and btnGroupOrder is never searched.
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.btnTakeAway;
      MaterialButton btnTakeAway = ViewBindings.findChildViewById(rootView, id);
      if (btnTakeAway == null) {
        break missingId;
      }

      id = R.id.btnDelivery;
      MaterialButton btnDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnDelivery == null) {
        break missingId;
      }

      id = R.id.btnGroupOrder;
      MaterialButton btnGroupOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupOrder == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new SheetOrderTypeBinding((LinearLayout) rootView, textTitle, btnTakeAway, btnDelivery, btnGroupOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
