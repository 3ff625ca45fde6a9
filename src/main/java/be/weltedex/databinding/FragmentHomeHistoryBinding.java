/*
 * Exposes the views of a list layout with a LinearLayout root: an AppStatusBar, an app bar, a
 * ProgressBar, a SwipeRefreshLayout and a RecyclerView. inflate() produces the tree, and bind()
 * resolves the five ids in a fixed order and throws on the first one missing. A built instance
 * therefore holds only non-null views, which stay the same for its lifetime.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import be.weltedex.widget.statusView.AppStatusBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_home_history (LinearLayout root): the bars, the spinner and the pulled list of
 * orders; every view with an id must be present or bind() throws.
 */
public final class FragmentHomeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final FrameLayout appbar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView listHistory;

  private FragmentHomeHistoryBinding(@NonNull LinearLayout rootView, @NonNull AppStatusBar fakeStatusBar, @NonNull FrameLayout appbar, @NonNull ProgressBar loadingProgress, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView listHistory) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.appbar = appbar;
    this.loadingProgress = loadingProgress;
    this.refreshLayout = refreshLayout;
    this.listHistory = listHistory;
  }

  /**
   * Overrides ViewBinding.getRoot() with a narrower LinearLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the returned view is always the inflated
    // root; a true flag attaches it afterwards and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeHistoryBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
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

      id = R.id.refreshLayout;
      // Both refreshLayout and listHistory are found by searching the whole tree under the root,
      // so the lookup does not depend on how the two are nested in the layout.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listHistory;
      RecyclerView listHistory = ViewBindings.findChildViewById(rootView, id);
      if (listHistory == null) {
        break missingId;
      }

      // All five lookups passed; a root that is not a LinearLayout would fail at this cast with a
      // ClassCastException.
      return new FragmentHomeHistoryBinding((LinearLayout) rootView, fakeStatusBar, appbar, loadingProgress, refreshLayout, listHistory);
    }
    // The message names the first id in lookup order that has no view, for example
    // R.id.refreshLayout's resource name when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
