/*
 * Binds the free_popup_fragment layout, a LinearLayout root holding three required views. The
 * inflate overloads build the tree and pass the root to bind. bind looks up each view by id and
 * either builds the holder or throws a NullPointerException naming the first id it could not find.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds the free popup: its logo, text and close button; all must be present or bind() throws.
 */
public final class FreePopupFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView freePopupLogo;

  @NonNull
  public final TextView freePopupContent;

  @NonNull
  public final ImageView freePopupCloseBtn;

  /**
   * Called only from bind after the three lookups succeed, so no stored view is null.
   */
  private FreePopupFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView freePopupLogo,
      @NonNull TextView freePopupContent, @NonNull ImageView freePopupCloseBtn) {
    this.rootView = rootView;
    this.freePopupLogo = freePopupLogo;
    this.freePopupContent = freePopupContent;
    this.freePopupCloseBtn = freePopupCloseBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreePopupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreePopupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the root itself. When attachToParent is true the
    // root is added below, and parent must not be null.
    View root = inflater.inflate(R.layout.free_popup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreePopupFragmentBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Lookups run logo, content, close button. If the content and close button were both missing,
    // only freePopupContent is named in the error.
    missingId: {
      id = R.id.freePopupLogo;
      ImageView freePopupLogo = ViewBindings.findChildViewById(rootView, id);
      if (freePopupLogo == null) {
        break missingId;
      }

      id = R.id.freePopupContent;
      TextView freePopupContent = ViewBindings.findChildViewById(rootView, id);
      if (freePopupContent == null) {
        break missingId;
      }

      id = R.id.freePopupCloseBtn;
      ImageView freePopupCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (freePopupCloseBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FreePopupFragmentBinding((LinearLayout) rootView, freePopupLogo, freePopupContent,
          freePopupCloseBtn);
    }
    // Maps the missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

