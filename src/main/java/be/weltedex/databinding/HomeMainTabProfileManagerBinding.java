/*
 * Binds home_main_tab_profile_manager, whose root FragmentContainerView doubles as
 * mainTabProfileFragmentManager. Callers either inflate a new tree, optionally attaching it to a
 * parent, or bind a view they already hold, and both routes end in the same null check and casts.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class HomeMainTabProfileManagerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainTabProfileFragmentManager;

  private HomeMainTabProfileManagerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainTabProfileFragmentManager) {
    this.rootView = rootView;
    this.mainTabProfileFragmentManager = mainTabProfileFragmentManager;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainTabProfileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainTabProfileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached while still passing parent keeps the parent's layout params on the root.
    View root = inflater.inflate(R.layout.home_main_tab_profile_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainTabProfileManagerBinding bind(@NonNull View rootView) {
    // Rejects null before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException.
    FragmentContainerView mainTabProfileFragmentManager = (FragmentContainerView) rootView;

    return new HomeMainTabProfileManagerBinding((FragmentContainerView) rootView,
        mainTabProfileFragmentManager);
  }
}
