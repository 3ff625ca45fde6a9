/*
 * Gives typed access to a screen whose root is a FrameLayout: an AppStatusBar, a header
 * LinearLayout, a back ImageView, name and description texts, a RecyclerView, a continue button
 * and two ProgressBars. inflate() builds the view tree and forwards it to bind(), which resolves
 * nine ids in declaration order and builds the binding only when every one is found. Every field
 * is final, so an instance keeps the same view references for its lifetime.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the group's restaurant choice: header, list, continue button and the two progress bars;
 * all must be present or bind() throws.
 */
public final class FragmentGroupSelectingBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, the root here is a FrameLayout, so getRoot() returns
   * that type and bind() casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final LinearLayout groupHeaderBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupDescription;

  @NonNull
  public final RecyclerView groupTemplates;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarChanging;

  private FragmentGroupSelectingBinding(@NonNull FrameLayout rootView,
      @NonNull AppStatusBar fakeStatusBar, @NonNull LinearLayout groupHeaderBar,
      @NonNull ImageView btnBack, @NonNull TextView groupName, @NonNull TextView groupDescription,
      @NonNull RecyclerView groupTemplates, @NonNull MaterialButton btnContinue,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarChanging) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.groupHeaderBar = groupHeaderBar;
    this.btnBack = btnBack;
    this.groupName = groupName;
    this.groupDescription = groupDescription;
    this.groupTemplates = groupTemplates;
    this.btnContinue = btnContinue;
    this.progressBar = progressBar;
    this.progressBarChanging = progressBarChanging;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupSelectingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupSelectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from it, while
    // attaching stays separate so the returned view is the root that bind() expects.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_group_selecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupSelectingBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.fakeStatusBar;
      // Lookups run in this order and the first null stops the chain, so only one missing id is
      // reported even if several are absent. For example, with groupName and btnContinue both
      // absent, only groupName is named.
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.groupHeaderBar;
      LinearLayout groupHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.groupDescription;
      TextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.groupTemplates;
      RecyclerView groupTemplates = ViewBindings.findChildViewById(rootView, id);
      if (groupTemplates == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarChanging;
      ProgressBar progressBarChanging = ViewBindings.findChildViewById(rootView, id);
      if (progressBarChanging == null) {
        break missingId;
      }

      // All nine views were found; the cast requires the root to be a FrameLayout.
      return new FragmentGroupSelectingBinding((FrameLayout) rootView, fakeStatusBar,
          groupHeaderBar, btnBack, groupName, groupDescription, groupTemplates, btnContinue,
          progressBar, progressBarChanging);
    }
    // Throwing here keeps bind()'s non-null contract: callers get either a fully populated binding
    // or an exception, never a partial one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

