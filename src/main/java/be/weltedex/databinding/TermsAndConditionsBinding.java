/*
 * Gives the terms and conditions screen typed fields for its AppStatusBar, the FrameLayout named
 * view, the back button, the title and the content text. Both inflate overloads build
 * terms_and_conditions and pass its root to bind. bind resolves the five children by id in that
 * order and builds the binding through the private constructor; getRoot returns the root itself.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binds the terms screen: status bar, header with back button and title, and the text; all must be
 * present or bind() throws.
 */
public final class TermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  /**
   * Private, so each instance comes from bind with all five views already found.
   */
  private TermsAndConditionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppStatusBar fakeStatusBar, @NonNull FrameLayout view, @NonNull ImageView btnBack,
      @NonNull TextView title, @NonNull TextView content) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.view = view;
    this.btnBack = btnBack;
    this.title = title;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root joins it through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // The labeled block acts as an early exit: any break skips the constructor call and lands on
    // the throw. id then names the first absent child, for example R.id.btnBack when the status
    // bar and view exist but the back button does not.
    missingId: {
      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new TermsAndConditionsBinding((LinearLayout) rootView, fakeStatusBar, view, btnBack,
          title, content);
    }
    // The id is turned into its resource name, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

