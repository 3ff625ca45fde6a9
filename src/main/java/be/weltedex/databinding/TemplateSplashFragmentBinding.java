/*
 * Binds the template_splash_fragment layout, whose root is a ConstraintLayout exposed only through
 * getRoot. Both inflate overloads create the view and route it through bind for the null check and
 * cast.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class TemplateSplashFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The constructor is private, so instances come from bind alone.
   */
  private TemplateSplashFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params until a caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the inflated root is returned, and the attach flag is applied
    // through addView just below.
    View root = inflater.inflate(R.layout.template_splash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSplashFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    return new TemplateSplashFragmentBinding((ConstraintLayout) rootView);
  }
}
