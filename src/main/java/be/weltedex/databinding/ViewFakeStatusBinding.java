/*
 * Wraps the view_fake_status layout, whose root is a ConstraintLayout, in a binding where the root
 * and the fakeStatusBar field are the same object. The one-argument inflate delegates with no
 * parent. The three-argument form inflates without attaching and adds the root to parent itself
 * only when asked.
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

public final class ViewFakeStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fakeStatusBar;

  private ViewFakeStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fakeStatusBar) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFakeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFakeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_fake_status, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFakeStatusBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    ConstraintLayout fakeStatusBar = (ConstraintLayout) rootView;

    return new ViewFakeStatusBinding((ConstraintLayout) rootView, fakeStatusBar);
  }
}
