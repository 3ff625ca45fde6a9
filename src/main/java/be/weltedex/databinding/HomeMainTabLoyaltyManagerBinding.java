/*
 * Binds home_main_tab_loyalty_manager, whose root is a FragmentContainerView exposed both through
 * getRoot() and through mainTabLoyaltyFragmentManager. Control flows from either inflate overload
 * into bind, which is also the entry point for a view that already exists.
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

public final class HomeMainTabLoyaltyManagerBinding implements ViewBinding {
  /**
   * Holds the same FragmentContainerView as mainTabLoyaltyFragmentManager, and neither field
   * changes after construction.
   */
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainTabLoyaltyFragmentManager;

  private HomeMainTabLoyaltyManagerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainTabLoyaltyFragmentManager) {
    this.rootView = rootView;
    this.mainTabLoyaltyFragmentManager = mainTabLoyaltyFragmentManager;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainTabLoyaltyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainTabLoyaltyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. When attachToParent is true,
    // the parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.home_main_tab_loyalty_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainTabLoyaltyManagerBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView mainTabLoyaltyFragmentManager = (FragmentContainerView) rootView;

    return new HomeMainTabLoyaltyManagerBinding((FragmentContainerView) rootView,
        mainTabLoyaltyFragmentManager);
  }
}
