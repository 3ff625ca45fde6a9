/*
 * Turns the item_cart_product layout into a binding that holds a cart line's name, price, options
 * container, unavailable notice and quantity text, plus the minus, plus and remove controls, all
 * typed as TextViews except the container. Callers go through either inflate overload, which both
 * funnel into bind, or call bind directly on a view they already have. bind looks the eight
 * children up one by one in a fixed order and stops at the first one missing, so the exception
 * names only that id even when several are absent.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds item_cart_product (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class ItemCartProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPrice;

  /**
   * listOptions is a LinearLayout, not a list widget, so any option rows must be added to it as
   * child views.
   */
  @NonNull
  public final LinearLayout listOptions;

  @NonNull
  public final TextView textUnavailable;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView textQuantity;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final TextView btnRemove;

  private ItemCartProductBinding(@NonNull LinearLayout rootView, @NonNull TextView textName, @NonNull TextView textPrice, @NonNull LinearLayout listOptions, @NonNull TextView textUnavailable, @NonNull TextView btnMinus, @NonNull TextView textQuantity, @NonNull TextView btnPlus, @NonNull TextView btnRemove) {
    this.rootView = rootView;
    this.textName = textName;
    this.textPrice = textPrice;
    this.listOptions = listOptions;
    this.textUnavailable = textUnavailable;
    this.btnMinus = btnMinus;
    this.textQuantity = textQuantity;
    this.btnPlus = btnPlus;
    this.btnRemove = btnRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the return value
    // equal to the inflated root, which bind needs, while the parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.item_cart_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartProductBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // The block is left with break at the first null lookup, carrying that id to the error path
    // below. For example, with btnMinus missing, textName through textUnavailable are found, id
    // then holds R.id.btnMinus, and the later lookups never run.
    missingId: {
      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.listOptions;
      LinearLayout listOptions = ViewBindings.findChildViewById(rootView, id);
      if (listOptions == null) {
        break missingId;
      }

      id = R.id.textUnavailable;
      TextView textUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (textUnavailable == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.textQuantity;
      TextView textQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textQuantity == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      return new ItemCartProductBinding((LinearLayout) rootView, textName, textPrice, listOptions, textUnavailable, btnMinus, textQuantity, btnPlus, btnRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
