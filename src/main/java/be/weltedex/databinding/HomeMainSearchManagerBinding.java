/*
 * Binds the home_main_search_manager layout, whose root is itself a FragmentContainerView, so the
 * public container field and getRoot() return the same object. Inflation passes the new view to
 * bind, which checks for null and then casts once per field.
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

public final class HomeMainSearchManagerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainTabSearchFragmentManager;

  private HomeMainSearchManagerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainTabSearchFragmentManager) {
    this.rootView = rootView;
    this.mainTabSearchFragmentManager = mainTabSearchFragmentManager;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainSearchManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainSearchManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false applies the parent's layout params without
    // adding the view. The addView below does that only when asked, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.home_main_search_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainSearchManagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, not a child found by ID.
    FragmentContainerView mainTabSearchFragmentManager = (FragmentContainerView) rootView;

    return new HomeMainSearchManagerBinding((FragmentContainerView) rootView,
        mainTabSearchFragmentManager);
  }
}
