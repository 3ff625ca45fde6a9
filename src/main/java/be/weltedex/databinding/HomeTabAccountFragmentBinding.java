/*
 * Binds home_tab_account_fragment, a LinearLayout root holding four required views: an app bar
 * FrameLayout, an AppStatusBar, a RecyclerView and a title TextView. Both inflate overloads end in
 * bind, which looks up each view by ID under the root. It either builds the binding with all four
 * or throws, naming the first one it could not find.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;

public final class HomeTabAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout appbar;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final RecyclerView listData;

  @NonNull
  public final TextView textTitle;

  /**
   * Private so every instance comes from bind, where all four children have already been found
   * non-null.
   */
  private HomeTabAccountFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout appbar, @NonNull AppStatusBar fakeStatusBar,
      @NonNull RecyclerView listData, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fakeStatusBar = fakeStatusBar;
    this.listData = listData;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_tab_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabAccountFragmentBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // A null lookup breaks out of this labeled block, skipping the return. For example, with
    // appbar present but fakeStatusBar absent, the break happens at the second check, listData and
    // textTitle are never searched, and the exception below names fakeStatusBar.
    missingId: {
      id = R.id.appbar;
      FrameLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.listData;
      RecyclerView listData = ViewBindings.findChildViewById(rootView, id);
      if (listData == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, and the root cast to LinearLayout happens only
      // at this point.
      return new HomeTabAccountFragmentBinding((LinearLayout) rootView, appbar, fakeStatusBar,
          listData, textTitle);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
