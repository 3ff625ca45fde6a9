/*
 * Wraps the item_second_register layout: four AppTextInput fields for gsm, email, password and
 * repeated password, plus an ImageView and a TextView under the ids iconRequestCertify and
 * textRequestCertify, all inside a LinearLayout. bind finds the six views in the order
 * iconRequestCertify, textEmail, textGsm, textPassword, textPasswordRepeat, textRequestCertify. It
 * builds the binding only when every lookup succeeds.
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
import be.weltedex.widget.AppTextInput;

/**
 * Binds the register form's second page: gsm, email, the two passwords and the terms checkbox.
 */
public final class ItemSecondRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconRequestCertify;

  @NonNull
  public final AppTextInput textEmail;

  @NonNull
  public final AppTextInput textGsm;

  /**
   * The two password inputs are separate views and nothing in the binding compares them, so
   * checking that they match is left to the code that reads these fields.
   */
  @NonNull
  public final AppTextInput textPassword;

  @NonNull
  public final AppTextInput textPasswordRepeat;

  @NonNull
  public final TextView textRequestCertify;

  private ItemSecondRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconRequestCertify, @NonNull AppTextInput textEmail, @NonNull AppTextInput textGsm, @NonNull AppTextInput textPassword, @NonNull AppTextInput textPasswordRepeat, @NonNull TextView textRequestCertify) {
    this.rootView = rootView;
    this.iconRequestCertify = iconRequestCertify;
    this.textEmail = textEmail;
    this.textGsm = textGsm;
    this.textPassword = textPassword;
    this.textPasswordRepeat = textPasswordRepeat;
    this.textRequestCertify = textRequestCertify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecondRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done unattached so the result is this form's root and not the parent;
    // attaching, if requested, follows as a separate step.
    View root = inflater.inflate(R.layout.item_second_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecondRegisterBinding bind(@NonNull View rootView) {
    // Holds the id under test; after a break it names the first view not found, for example
    // R.id.textGsm when the icon and email are present but gsm is not.
    int id;
    missingId: {
      id = R.id.iconRequestCertify;
      ImageView iconRequestCertify = ViewBindings.findChildViewById(rootView, id);
      if (iconRequestCertify == null) {
        break missingId;
      }

      id = R.id.textEmail;
      AppTextInput textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textGsm;
      AppTextInput textGsm = ViewBindings.findChildViewById(rootView, id);
      if (textGsm == null) {
        break missingId;
      }

      id = R.id.textPassword;
      AppTextInput textPassword = ViewBindings.findChildViewById(rootView, id);
      if (textPassword == null) {
        break missingId;
      }

      id = R.id.textPasswordRepeat;
      AppTextInput textPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.textRequestCertify;
      TextView textRequestCertify = ViewBindings.findChildViewById(rootView, id);
      if (textRequestCertify == null) {
        break missingId;
      }

      // Every argument is non-null here since each lookup above was checked; the cast of the root
      // is the last step that can still throw.
      return new ItemSecondRegisterBinding((LinearLayout) rootView, iconRequestCertify, textEmail, textGsm, textPassword, textPasswordRepeat, textRequestCertify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
