/*
 * Binds home_main_tab_home_manager, a layout whose root view is a FragmentContainerView, so
 * mainTabHomeFragmentManager and getRoot() point at one and the same view. The single-argument
 * inflate forwards with a null parent and no attaching, and every path ends in bind.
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

public final class HomeMainTabHomeManagerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainTabHomeFragmentManager;

  private HomeMainTabHomeManagerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainTabHomeFragmentManager) {
    this.rootView = rootView;
    this.mainTabHomeFragmentManager = mainTabHomeFragmentManager;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainTabHomeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainTabHomeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_main_tab_home_manager, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException, so callers
    // asking to attach must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainTabHomeManagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same reference as rootView, and a root of any other type fails here with ClassCastException.
    FragmentContainerView mainTabHomeFragmentManager = (FragmentContainerView) rootView;

    return new HomeMainTabHomeManagerBinding((FragmentContainerView) rootView,
        mainTabHomeFragmentManager);
  }
}
