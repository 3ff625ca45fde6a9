/*
 * Gives typed access to a form built from a layout with a LinearLayout root: an app bar
 * FrameLayout, a send button, an AppStatusBar, a ProgressBar and seven EditText inputs. The static
 * inflate() overloads build the tree and all route through bind(), which searches eleven ids one
 * after another and passes the found views to the private constructor. Any missing id aborts with
 * a NullPointerException, so a constructed binding never holds a null field.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;

/**
 * Binds a LinearLayout root with the contact form's bars, its spinner, its seven fields and the
     send button.
 */
public final class FragmentContactOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), whose override narrows the return type from
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout appbar;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final EditText textCity;

  @NonNull
  public final EditText textCompany;

  @NonNull
  public final EditText textEmail;

  @NonNull
  public final EditText textFirstName;

  @NonNull
  public final EditText textLastName;

  @NonNull
  public final EditText textNote;

  @NonNull
  public final EditText textPhone;

  private FragmentContactOrderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout appbar,
      @NonNull Button btnSend, @NonNull AppStatusBar fakeStatusBar, @NonNull ProgressBar
      loadingProgress, @NonNull EditText textCity, @NonNull EditText textCompany, @NonNull EditText
      textEmail, @NonNull EditText textFirstName, @NonNull EditText textLastName, @NonNull EditText
      textNote, @NonNull EditText textPhone) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSend = btnSend;
    this.fakeStatusBar = fakeStatusBar;
    this.loadingProgress = loadingProgress;
    this.textCity = textCity;
    this.textCompany = textCompany;
    this.textEmail = textEmail;
    this.textFirstName = textFirstName;
    this.textLastName = textLastName;
    this.textNote = textNote;
    this.textPhone = textPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: null parent and no attaching, so the root
    // gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes inflate() return the inflated root; with true it would return
    // the parent, which bind() would then search instead. When attachToParent is true, parent must
    // be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.fragment_contact_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactOrderBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id; a null leads to the break and the error after the block.
      FrameLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.textCity;
      EditText textCity = ViewBindings.findChildViewById(rootView, id);
      if (textCity == null) {
        break missingId;
      }

      id = R.id.textCompany;
      EditText textCompany = ViewBindings.findChildViewById(rootView, id);
      if (textCompany == null) {
        break missingId;
      }

      id = R.id.textEmail;
      EditText textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textFirstName;
      EditText textFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textFirstName == null) {
        break missingId;
      }

      id = R.id.textLastName;
      EditText textLastName = ViewBindings.findChildViewById(rootView, id);
      if (textLastName == null) {
        break missingId;
      }

      id = R.id.textNote;
      EditText textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.textPhone;
      EditText textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root is cast to LinearLayout at this
      // point, so a layout with a different root type fails here with a ClassCastException instead
      // of the missing-view error.
      return new FragmentContactOrderBinding((LinearLayout) rootView, appbar, btnSend,
          fakeStatusBar, loadingProgress, textCity, textCompany, textEmail, textFirstName,
          textLastName, textNote, textPhone);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message names
    // the missing view readably rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
