/*
 * Gives typed access to the four required views of the fragment_tab_three_cart layout, which has a
 * ScrollView root. The inflate overloads create the layout and hand the root to bind. bind finds
 * each child by id and either builds the binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_tab_three_cart (ScrollView root); every view with an id must be present or bind() throws.
 */
public final class FragmentTabThreeCartBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textOrderTime;

  @NonNull
  public final RadioGroup groupPaymentMethod;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final MaterialButton btnOrder;

  /**
   * Only reached from bind once all four lookups have succeeded, so no field is ever null.
   */
  private FragmentTabThreeCartBinding(@NonNull ScrollView rootView, @NonNull TextView textOrderTime, @NonNull RadioGroup groupPaymentMethod, @NonNull TextView textTotal, @NonNull MaterialButton btnOrder) {
    this.rootView = rootView;
    this.textOrderTime = textOrderTime;
    this.groupPaymentMethod = groupPaymentMethod;
    this.textTotal = textTotal;
    this.btnOrder = btnOrder;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabThreeCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabThreeCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because an attaching inflate returns the parent, not the root that
    // bind expects. parent must then be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_tab_three_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabThreeCartBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Lookups run in the order textOrderTime, groupPaymentMethod, textTotal, btnOrder. If the
    // layout lacked both the radio group and the button, only groupPaymentMethod would be
    // reported.
    missingId: {
      id = R.id.textOrderTime;
      TextView textOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTime == null) {
        break missingId;
      }

      id = R.id.groupPaymentMethod;
      // The generic lookup is cast to the variable's type on assignment, so a view with this id
      // that is not a RadioGroup throws ClassCastException here rather than breaking out.
      RadioGroup groupPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (groupPaymentMethod == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.btnOrder;
      MaterialButton btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      return new FragmentTabThreeCartBinding((ScrollView) rootView, textOrderTime, groupPaymentMethod, textTotal, btnOrder);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
