/*
 * Wraps the item_payment_method_logo layout, whose only view is its ImageView root. inflate builds
 * that view and hands it to bind, which rejects null, casts the view and keeps it under two names.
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

public final class ItemPaymentMethodLogoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * This field aliases rootView, so changes made through either one affect the same ImageView.
   */
  @NonNull
  public final ImageView paymentLogo;

  private ItemPaymentMethodLogoBinding(@NonNull ImageView rootView,
      @NonNull ImageView paymentLogo) {
    this.rootView = rootView;
    this.paymentLogo = paymentLogo;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still gives the root the parent's layout params. The addView
    // below then places it as the parent's last child.
    View root = inflater.inflate(R.layout.item_payment_method_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodLogoBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null view is rejected here with an
    // exception that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView paymentLogo = (ImageView) rootView;

    return new ItemPaymentMethodLogoBinding((ImageView) rootView, paymentLogo);
  }
}
