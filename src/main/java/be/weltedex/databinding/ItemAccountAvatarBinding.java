/*
 * Inflates or wraps the item_account_avatar layout and exposes its avatar ImageView as a typed
 * field. Both inflate overloads end in bind, which looks the image up by id under the root and
 * builds the binding only if it is found. Otherwise bind throws a NullPointerException that
 * carries the resource name of the missing id, and getRoot hands back the same view that bind
 * received.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds a FrameLayout root holding the account tab's avatar image.
 */
public final class ItemAccountAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  private ItemAccountAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageAvatar) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the new root gets layout params from it;
    // attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_account_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountAvatarBinding bind(@NonNull View rootView) {
    // id holds the required child that could not be found
    int id;
    missingId: {
      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws.
      return new ItemAccountAvatarBinding((FrameLayout) rootView, imageAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
