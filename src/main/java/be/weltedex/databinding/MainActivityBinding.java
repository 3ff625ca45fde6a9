/*
 * Binds the main_activity layout, a RelativeLayout root that must contain a bottom navigation bar
 * and a fragment container. inflate builds the tree and passes it to bind, which looks up each
 * child by id in a fixed order and throws on the first one missing. A binding is therefore
 * returned only with both fields set.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView mainBottomBar;

  @NonNull
  public final FragmentContainerView mainFragment;

  private MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView mainBottomBar, @NonNull FragmentContainerView mainFragment) {
    this.rootView = rootView;
    this.mainBottomBar = mainBottomBar;
    this.mainFragment = mainFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get matching layout params without attaching it. The attach
    // happens through addView so that bind receives the inflated RelativeLayout.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is declared outside the block, so it still holds the id that failed after a break. For
    // example, if the bar is found but the container is not, id equals R.id.mainFragment and the
    // error names that view.
    missingId: {
      id = R.id.mainBottomBar;
      // This searches the children of rootView and their descendants. It returns null when no view
      // carries the id, and the generic return is cast to the declared type.
      BottomNavigationView mainBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomBar == null) {
        break missingId;
      }

      id = R.id.mainFragment;
      FragmentContainerView mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      // This line is reached only when both lookups have succeeded. The root cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new MainActivityBinding((RelativeLayout) rootView, mainBottomBar, mainFragment);
    }
    // getResourceName turns the numeric id into its resource name, so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
