/*
 * Wraps the item_one_register layout, a LinearLayout holding two radio buttons, a plain address
 * text view and three AppTextInput fields for a name, a first name and a date of birth. bind
 * resolves the six views in the fixed order btnMan, btnWoman, textAddress, textDateOfBirth,
 * textFirstName, textName. It builds the binding only if all six are present; otherwise the first
 * missing one is named in a NullPointerException.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.AppTextInput;

/**
 * Binds the register form's first page: names, birthday, address and the gender choice.
 */
public final class ItemOneRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnMan;

  @NonNull
  public final RadioButton btnWoman;

  @NonNull
  public final TextView textAddress;

  /**
   * The three inputs are typed as AppTextInput, so assigning bind's lookup result throws a
   * ClassCastException if the layout puts another view class under these ids.
   */
  @NonNull
  public final AppTextInput textDateOfBirth;

  @NonNull
  public final AppTextInput textFirstName;

  @NonNull
  public final AppTextInput textName;

  private ItemOneRegisterBinding(@NonNull LinearLayout rootView, @NonNull RadioButton btnMan, @NonNull RadioButton btnWoman, @NonNull TextView textAddress, @NonNull AppTextInput textDateOfBirth, @NonNull AppTextInput textFirstName, @NonNull AppTextInput textName) {
    this.rootView = rootView;
    this.btnMan = btnMan;
    this.btnWoman = btnWoman;
    this.textAddress = textAddress;
    this.textDateOfBirth = textDateOfBirth;
    this.textFirstName = textFirstName;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOneRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOneRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the new root rather than the parent, and the manual
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.item_one_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOneRegisterBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, which on a break is the first view not found; for example a
    // missing btnWoman leaves id as R.id.btnWoman, and textAddress is never looked up.
    int id;
    missingId: {
      id = R.id.btnMan;
      RadioButton btnMan = ViewBindings.findChildViewById(rootView, id);
      if (btnMan == null) {
        break missingId;
      }

      id = R.id.btnWoman;
      RadioButton btnWoman = ViewBindings.findChildViewById(rootView, id);
      if (btnWoman == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textDateOfBirth;
      AppTextInput textDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (textDateOfBirth == null) {
        break missingId;
      }

      id = R.id.textFirstName;
      AppTextInput textFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textFirstName == null) {
        break missingId;
      }

      id = R.id.textName;
      AppTextInput textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new ItemOneRegisterBinding((LinearLayout) rootView, btnMan, btnWoman, textAddress, textDateOfBirth, textFirstName, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
