/*
 * Collects the views of a detail layout with a LinearLayout root into final fields: an
 * AppStatusBar, an app bar, a loading ProgressBar, a LinearLayout for section content and a
 * re-order button. Both inflate() overloads end in bind(), which checks five ids in turn and
 * constructs the instance only when all of them exist.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import be.weltedex.widget.statusView.AppStatusBar;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_history_detail (LinearLayout root): the bars, the spinner, the order's sections
 * and the re-order button; every view with an id must be present or bind() throws.
 */
public final class FragmentHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final FrameLayout appbar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout listSections;

  @NonNull
  public final MaterialButton btnReOrder;

  private FragmentHistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull AppStatusBar fakeStatusBar, @NonNull FrameLayout appbar, @NonNull ProgressBar loadingProgress, @NonNull LinearLayout listSections, @NonNull MaterialButton btnReOrder) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.appbar = appbar;
    this.loadingProgress = loadingProgress;
    this.listSections = listSections;
    this.btnReOrder = btnReOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached and no parent layout
    // params apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflater returns the root; the optional addView afterwards
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryDetailBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Each failed lookup breaks to the code after this block, skipping the return, and the id
    // assigned just before is the one reported. For example, if appbar is absent, loadingProgress,
    // listSections and btnReOrder are never looked up.
    missingId: {
      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      FrameLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.listSections;
      LinearLayout listSections = ViewBindings.findChildViewById(rootView, id);
      if (listSections == null) {
        break missingId;
      }

      id = R.id.btnReOrder;
      MaterialButton btnReOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnReOrder == null) {
        break missingId;
      }

      // Only reachable when all five views are non-null; the LinearLayout cast assumes the
      // layout's root type.
      return new FragmentHistoryDetailBinding((LinearLayout) rootView, fakeStatusBar, appbar, loadingProgress, listSections, btnReOrder);
    }
    // Resolves the id to its resource name for the message; this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
