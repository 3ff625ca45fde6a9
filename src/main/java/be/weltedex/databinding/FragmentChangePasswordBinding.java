/*
 * Wraps the change-password layout: inflate() builds the view tree from fragment_change_password
 * and hands its root to bind(). bind() looks up each required child by id in a fixed order and
 * stops at the first one missing, throwing with that id's resource name. When all five are found,
 * they are kept as final fields next to the root, which getRoot() returns.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.AppTextInput;
import be.weltedex.widget.statusView.AppStatusBar;

/**
 * Binds the set-new-password screen: its bars, the two password fields and the send button.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final FrameLayout changePasswordRoot;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final AppTextInput textPassword;

  @NonNull
  public final AppTextInput textPasswordRepeat;

  /**
   * Private, so instances come only from bind().
   */
  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnForgotPassword, @NonNull FrameLayout changePasswordRoot, @NonNull AppStatusBar fakeStatusBar, @NonNull AppTextInput textPassword, @NonNull AppTextInput textPasswordRepeat) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.changePasswordRoot = changePasswordRoot;
    this.fakeStatusBar = fakeStatusBar;
    this.textPassword = textPassword;
    this.textPasswordRepeat = textPasswordRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, because inflating with attach set
    // returns the parent rather than the root that bind() needs.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: a missing child breaks out with id still set to that child, so the code
    // after the block reports it.
    missingId: {
      id = R.id.btnForgotPassword;
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.changePasswordRoot;
      FrameLayout changePasswordRoot = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordRoot == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, btnForgotPassword, changePasswordRoot, fakeStatusBar, textPassword, textPasswordRepeat);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
