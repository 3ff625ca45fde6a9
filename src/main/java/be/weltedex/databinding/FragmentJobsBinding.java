/*
 * Holds the views of a form layout with a LinearLayout root: an app bar, a send button, an
 * AppStatusBar and four EditText inputs. The inflate() overloads build the view tree and pass it
 * to bind(), which checks seven ids in sequence and calls the private constructor only once all
 * are found. A missing id ends in a NullPointerException that names it. The fields are final, so
 * the binding keeps referring to the views found by that bind() call.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;

/**
 * Binds a LinearLayout root with the job form's bars, its four fields and the send button.
 */
public final class FragmentJobsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout appbar;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final EditText textEmail;

  @NonNull
  public final EditText textFullName;

  @NonNull
  public final EditText textGsm;

  @NonNull
  public final EditText textMessage;

  private FragmentJobsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout appbar, @NonNull
      Button btnSend, @NonNull AppStatusBar fakeStatusBar, @NonNull EditText textEmail, @NonNull
      EditText textFullName, @NonNull EditText textGsm, @NonNull EditText textMessage) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSend = btnSend;
    this.fakeStatusBar = fakeStatusBar;
    this.textEmail = textEmail;
    this.textFullName = textFullName;
    this.textGsm = textGsm;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself, which bind() needs. When attachToParent
    // is true, the root is added afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobsBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id on the view that was not
    // found. For example, a missing textGsm reports textGsm even though textEmail and textFullName
    // were found, and textMessage is never searched.
    missingId: {
      id = R.id.appbar;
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

      id = R.id.textEmail;
      EditText textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textFullName;
      EditText textFullName = ViewBindings.findChildViewById(rootView, id);
      if (textFullName == null) {
        break missingId;
      }

      id = R.id.textGsm;
      EditText textGsm = ViewBindings.findChildViewById(rootView, id);
      if (textGsm == null) {
        break missingId;
      }

      id = R.id.textMessage;
      EditText textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // All seven views exist; the cast fails with a ClassCastException if the root is not a
      // LinearLayout.
      return new FragmentJobsBinding((LinearLayout) rootView, appbar, btnSend, fakeStatusBar,
          textEmail, textFullName, textGsm, textMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
