/*
 * Collects the views of the fragment_update_profile layout into one immutable holder so the code
 * that uses it never calls findViewById itself. Inflation goes through either inflate overload,
 * which always ends in bind. bind runs thirteen id lookups in a fixed order, stops at the first
 * that returns null and reports it by resource name in a NullPointerException. Only when every
 * lookup succeeds is the root cast to LinearLayout and the private constructor called.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;

/**
 * Binds a LinearLayout root with the profile screen's bars, the avatar and its delete button, its
 * seven fields and the save button;
 * every one must be present or bind() throws.
 */
public final class FragmentUpdateProfileBinding implements ViewBinding {
  /**
   * Narrowed to LinearLayout through getRoot; the field itself stays private.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout appbar;

  @NonNull
  public final Button btnDeleteAvatar;

  @NonNull
  public final Button btnSave;

  /**
   * Typed as the app's AppStatusBar widget, so the view with this id must be an instance of that
   * class or the lookup throws ClassCastException.
   */
  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textBirthDay;

  @NonNull
  public final TextView textGender;

  @NonNull
  public final EditText textEmail;

  @NonNull
  public final EditText textFirstName;

  @NonNull
  public final EditText textGsm;

  @NonNull
  public final EditText textLastName;

  @NonNull
  public final TextView textTitle;

  /**
   * Arguments follow the same order as the lookups in bind. The constructor only stores them and
   * performs no checks of its own.
   */
  private FragmentUpdateProfileBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout appbar,
      @NonNull Button btnDeleteAvatar, @NonNull Button btnSave, @NonNull AppStatusBar fakeStatusBar,
      @NonNull ImageView imageAvatar, @NonNull TextView textAddress, @NonNull TextView textBirthDay,
      @NonNull TextView textGender, @NonNull EditText textEmail,
      @NonNull EditText textFirstName, @NonNull EditText textGsm, @NonNull EditText textLastName,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnDeleteAvatar = btnDeleteAvatar;
    this.btnSave = btnSave;
    this.fakeStatusBar = fakeStatusBar;
    this.imageAvatar = imageAvatar;
    this.textAddress = textAddress;
    this.textBirthDay = textBirthDay;
    this.textGender = textGender;
    this.textEmail = textEmail;
    this.textFirstName = textFirstName;
    this.textGsm = textGsm;
    this.textLastName = textLastName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving it to the caller to add the root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this inflate call, because attaching there would return the parent
    // view and bind would then search the wrong tree. The manual addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateProfileBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // The lookups run in the order appbar, btnDeleteAvatar, btnSave, fakeStatusBar, imageAvatar,
    // then the seven text fields and textTitle last. For example, a layout missing both btnSave
    // and textGsm fails at btnSave, and textGsm is never looked up.
    missingId: {
      id = R.id.appbar;
      FrameLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnDeleteAvatar;
      Button btnDeleteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAvatar == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textAddress;
      // Declared as TextView, not EditText like the name fields. Any TextView subclass with this
      // id passes, but a view outside that hierarchy throws ClassCastException.
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textBirthDay;
      TextView textBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (textBirthDay == null) {
        break missingId;
      }

      id = R.id.textGender;
      TextView textGender = ViewBindings.findChildViewById(rootView, id);
      if (textGender == null) {
        break missingId;
      }

      id = R.id.textEmail;
      // Must be an EditText; a plain TextView with this id fails the implicit cast on assignment.
      EditText textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textFirstName;
      EditText textFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textFirstName == null) {
        break missingId;
      }

      id = R.id.textGsm;
      EditText textGsm = ViewBindings.findChildViewById(rootView, id);
      if (textGsm == null) {
        break missingId;
      }

      id = R.id.textLastName;
      EditText textLastName = ViewBindings.findChildViewById(rootView, id);
      if (textLastName == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new FragmentUpdateProfileBinding((LinearLayout) rootView, appbar, btnDeleteAvatar,
          btnSave, fakeStatusBar, imageAvatar, textAddress, textBirthDay, textGender, textEmail,
          textFirstName, textGsm, textLastName, textTitle);
    }
    // getResourceName turns the id into its qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
