/*
 * Binds home_main_tab_home_template_manager, whose root is a FragmentContainerView that also
 * serves as the named container field. Callers either inflate or bind an existing view, and either
 * way bind null-checks the view, then casts it twice, once for the field and once for the root.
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

public final class HomeMainTabHomeTemplateManagerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainTabHomeTemplateFragmentManager;

  private HomeMainTabHomeTemplateManagerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainTabHomeTemplateFragmentManager) {
    this.rootView = rootView;
    this.mainTabHomeTemplateFragmentManager = mainTabHomeTemplateFragmentManager;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainTabHomeTemplateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainTabHomeTemplateManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching is a separate, optional step,
    // so the same code serves both cases.
    View root = inflater.inflate(R.layout.home_main_tab_home_template_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainTabHomeTemplateManagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup is done because the container is the root, so a root of another type ends in
    // ClassCastException.
    FragmentContainerView mainTabHomeTemplateFragmentManager = (FragmentContainerView) rootView;

    return new HomeMainTabHomeTemplateManagerBinding((FragmentContainerView) rootView,
        mainTabHomeTemplateFragmentManager);
  }
}
