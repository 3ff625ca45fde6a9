/*
 * Binds home_main_tab_loyalty_template_manager, a layout consisting of one FragmentContainerView
 * at its root. The binding keeps that view twice, as the private root and as the public container
 * field, so either reaches the same container. Each inflate overload routes through bind.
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

public final class HomeMainTabLoyaltyTemplateManagerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainTabLoyaltyTemplateFragmentManager;

  private HomeMainTabLoyaltyTemplateManagerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainTabLoyaltyTemplateFragmentManager) {
    this.rootView = rootView;
    this.mainTabLoyaltyTemplateFragmentManager = mainTabLoyaltyTemplateFragmentManager;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainTabLoyaltyTemplateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the returned root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainTabLoyaltyTemplateManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, run only on request, while parent still supplies
    // the layout params.
    View root = inflater.inflate(R.layout.home_main_tab_loyalty_template_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainTabLoyaltyTemplateManagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FragmentContainerView fails here with ClassCastException.
    FragmentContainerView mainTabLoyaltyTemplateFragmentManager = (FragmentContainerView) rootView;

    return new HomeMainTabLoyaltyTemplateManagerBinding((FragmentContainerView) rootView,
        mainTabLoyaltyTemplateFragmentManager);
  }
}
