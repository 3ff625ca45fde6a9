/*
 * Binds sheet_confirm_delivery: a title, an address text and two material buttons inside a
 * LinearLayout. inflate builds the layout and hands the root to bind, which finds textTitle,
 * textAddress, btnChangeAddress and btnSubmit in that order. It returns a binding only when all
 * four exist and otherwise throws naming the first one absent.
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
 * Binds sheet_confirm_delivery (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class SheetConfirmDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  /**
   * textTitle and textAddress are both TextView, as the two buttons share a type; the constructor
   * takes them by position, so their order in bind's call must match the parameter list.
   */
  @NonNull
  public final TextView textAddress;

  @NonNull
  public final MaterialButton btnChangeAddress;

  @NonNull
  public final MaterialButton btnSubmit;

  private SheetConfirmDeliveryBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textAddress, @NonNull MaterialButton btnChangeAddress, @NonNull MaterialButton btnSubmit) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textAddress = textAddress;
    this.btnChangeAddress = btnChangeAddress;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetConfirmDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetConfirmDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_confirm_delivery, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetConfirmDeliveryBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.btnChangeAddress;
      MaterialButton btnChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAddress == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new SheetConfirmDeliveryBinding((LinearLayout) rootView, textTitle, textAddress, btnChangeAddress, btnSubmit);
    }
    // With btnChangeAddress and btnSubmit both missing, id still holds btnChangeAddress from the
    // earlier step, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
