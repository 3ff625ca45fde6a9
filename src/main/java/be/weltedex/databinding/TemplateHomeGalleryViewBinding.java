/*
 * Wraps the template_home_gallery_view layout, whose only view is its ImageView root, exposed both
 * as the root and as homeTemplateGalleryView. inflate creates the view and bind validates and
 * casts it.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class TemplateHomeGalleryViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * This field aliases rootView, so both names refer to a single ImageView.
   */
  @NonNull
  public final ImageView homeTemplateGalleryView;

  private TemplateHomeGalleryViewBinding(@NonNull ImageView rootView,
      @NonNull ImageView homeTemplateGalleryView) {
    this.rootView = rootView;
    this.homeTemplateGalleryView = homeTemplateGalleryView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateHomeGalleryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateHomeGalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only. Attachment is done by addView so that the
    // returned view is the ImageView.
    View root = inflater.inflate(R.layout.template_home_gallery_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateHomeGalleryViewBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null view is rejected here with an
    // exception naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an ImageView.
    ImageView homeTemplateGalleryView = (ImageView) rootView;

    return new TemplateHomeGalleryViewBinding((ImageView) rootView, homeTemplateGalleryView);
  }
}
