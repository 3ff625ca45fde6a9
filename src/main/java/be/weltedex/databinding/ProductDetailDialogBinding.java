/*
 * Holds typed references to the views of the product detail layout, whose root is a LinearLayout.
 * inflate builds product_detail_dialog and passes the root to bind, which looks up the nine
 * children in field order and either returns a binding with all of them or throws naming the first
 * that is missing. The binding keeps no other state and only hands out the same view objects
 * through its final fields.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import com.google.android.material.button.MaterialButton;

/**
 * The product detail sheet: name, like, description, the options list, the quantity and the add
 * to cart button.
 */
public final class ProductDetailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddToCart;

  @NonNull
  public final ImageView btnLike;

  /**
   * btnMinus and btnPlus are bound as TextView, so any TextView subclass carrying these ids is
   * accepted.
   */
  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final RecyclerView listOptions;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textQuantity;

  private ProductDetailDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddToCart,
      @NonNull ImageView btnLike,
      @NonNull TextView btnMinus,
      @NonNull TextView btnPlus,
      @NonNull RecyclerView listOptions,
      @NonNull ProgressBar loadingProgress,
      @NonNull TextView textDescription,
      @NonNull TextView textName,
      @NonNull TextView textQuantity) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.btnLike = btnLike;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.listOptions = listOptions;
    this.loadingProgress = loadingProgress;
    this.textDescription = textDescription;
    this.textName = textName;
    this.textQuantity = textQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attaching is done separately below so that
    // bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.product_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailDialogBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // A missing view breaks out of this labeled block with id still set to that view and reaches
    // the throw below; the return inside is the only normal exit.
    missingId: {
      id = R.id.btnAddToCart;
      MaterialButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.listOptions;
      // A RecyclerView is required here; the binding sets neither an adapter nor a layout manager
      // on it.
      RecyclerView listOptions = ViewBindings.findChildViewById(rootView, id);
      if (listOptions == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textQuantity;
      TextView textQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textQuantity == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ProductDetailDialogBinding((LinearLayout) rootView, btnAddToCart, btnLike, btnMinus, btnPlus, listOptions, loadingProgress, textDescription, textName, textQuantity);
    }
    // getResourceName gives the full package:id/name form, so the message names the missing view,
    // for example textQuantity's id if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
