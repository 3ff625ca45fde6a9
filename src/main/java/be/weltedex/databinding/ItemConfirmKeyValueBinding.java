/*
 * Wraps the item_confirm_key_value layout as a binding with two text views, one for a label and
 * one for its value, under a LinearLayout root. inflate always creates the root detached and then
 * may add it to the parent, and both overloads end in bind, which finds textKey first and then
 * textValue.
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
 * Binds item_confirm_key_value (LinearLayout root): an order row's label and its value; every view
 * with an id must be present or bind() throws.
 */
public final class ItemConfirmKeyValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textKey;

  @NonNull
  public final TextView textValue;

  private ItemConfirmKeyValueBinding(@NonNull LinearLayout rootView, @NonNull TextView textKey, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.textKey = textKey;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfirmKeyValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfirmKeyValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent straight to the inflater would make it return the parent instead of
    // the new row, so the view is attached separately after inflating.
    View root = inflater.inflate(R.layout.item_confirm_key_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfirmKeyValueBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.textKey;
      TextView textKey = ViewBindings.findChildViewById(rootView, id);
      if (textKey == null) {
        break missingId;
      }

      id = R.id.textValue;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      return new ItemConfirmKeyValueBinding((LinearLayout) rootView, textKey, textValue);
    }
    // Resolves the failing id to its full resource name, in the form package:id/textValue, so the
    // error says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
