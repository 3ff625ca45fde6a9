/*
 * Binds one row of the product detail options: a LinearLayout root holding an OptionsView and
 * three TextViews. inflate builds product_detail_options_item and hands its root to bind, which
 * finds the four children in a fixed order and throws on the first one absent. Each call to
 * inflate yields a fresh view tree and a binding for it, and the binding's fields are set once and
 * never change.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.options.OptionsView;

/**
 * One option of the product detail: its name, the fee of the chosen items, the required /
 * optional text and the chips.
 */
public final class ProductDetailOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's OptionsView, so the layout must use that class under this id or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final OptionsView detailOptionsFlow;

  @NonNull
  public final TextView detailOptionsTvDes;

  @NonNull
  public final TextView detailOptionsTvFee;

  @NonNull
  public final TextView detailOptionsTvName;

  private ProductDetailOptionsItemBinding(@NonNull LinearLayout rootView,
      @NonNull OptionsView detailOptionsFlow,
      @NonNull TextView detailOptionsTvDes,
      @NonNull TextView detailOptionsTvFee,
      @NonNull TextView detailOptionsTvName) {
    this.rootView = rootView;
    this.detailOptionsFlow = detailOptionsFlow;
    this.detailOptionsTvDes = detailOptionsTvDes;
    this.detailOptionsTvFee = detailOptionsTvFee;
    this.detailOptionsTvName = detailOptionsTvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null; when given, it only supplies the root's layout params unless
   * attachToParent asks for addView, which then needs it non-null.
   */
  @NonNull
  public static ProductDetailOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_detail_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailOptionsItemBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Order matters only for the error: with detailOptionsTvFee and detailOptionsTvName both
    // missing, id is left on detailOptionsTvFee and that is the view the message names.
    missingId: {
      id = R.id.detailOptionsFlow;
      OptionsView detailOptionsFlow = ViewBindings.findChildViewById(rootView, id);
      if (detailOptionsFlow == null) {
        break missingId;
      }

      id = R.id.detailOptionsTvDes;
      TextView detailOptionsTvDes = ViewBindings.findChildViewById(rootView, id);
      if (detailOptionsTvDes == null) {
        break missingId;
      }

      id = R.id.detailOptionsTvFee;
      TextView detailOptionsTvFee = ViewBindings.findChildViewById(rootView, id);
      if (detailOptionsTvFee == null) {
        break missingId;
      }

      id = R.id.detailOptionsTvName;
      TextView detailOptionsTvName = ViewBindings.findChildViewById(rootView, id);
      if (detailOptionsTvName == null) {
        break missingId;
      }

      // All four views were found; the root cast requires a LinearLayout.
      return new ProductDetailOptionsItemBinding((LinearLayout) rootView, detailOptionsFlow, detailOptionsTvDes, detailOptionsTvFee, detailOptionsTvName);
    }
    // Reached only through a break, so id is always the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
