/*
 * Holds the views of products_fragment: buttons, a search field, two RecyclerViews, a loading
 * widget, a name text and a nested binding for the empty state. inflate builds the layout and
 * passes the root to bind, which looks up each id in turn and, for viewEmpty, wraps the found view
 * in ItemProductsEmptyBinding before constructing this binding. A binding is returned only when
 * every lookup succeeded; otherwise bind throws naming the first missing id.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.LoadingView;

/**
 * Binding for products_fragment, the restaurant screen. viewEmpty is an included
 * item_products_empty, bound through its own binding.
 */
public final class ProductsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFavorites;

  @NonNull
  public final TextView btnInfo;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final RecyclerView listCategories;

  @NonNull
  public final RecyclerView listProducts;

  /**
   * loadingProgress is the app's LoadingView, not a ProgressBar, so the id must sit on that class
   * in this layout.
   */
  @NonNull
  public final LoadingView loadingProgress;

  @NonNull
  public final TextView textName;

  /**
   * Unlike the other fields this holds a binding object, built in bind from the view found under
   * the viewEmpty id.
   */
  @NonNull
  public final ItemProductsEmptyBinding viewEmpty;

  private ProductsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFavorites,
      @NonNull TextView btnInfo, @NonNull TextView btnSearch, @NonNull EditText inputSearch,
      @NonNull RecyclerView listCategories, @NonNull RecyclerView listProducts,
      @NonNull LoadingView loadingProgress, @NonNull TextView textName,
      @NonNull ItemProductsEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.btnFavorites = btnFavorites;
    this.btnInfo = btnInfo;
    this.btnSearch = btnSearch;
    this.inputSearch = inputSearch;
    this.listCategories = listCategories;
    this.listProducts = listProducts;
    this.loadingProgress = loadingProgress;
    this.textName = textName;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back, not the parent; the addView below
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.products_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnFavorites;
      TextView btnFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      TextView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.listCategories;
      RecyclerView listCategories = ViewBindings.findChildViewById(rootView, id);
      if (listCategories == null) {
        break missingId;
      }

      id = R.id.listProducts;
      RecyclerView listProducts = ViewBindings.findChildViewById(rootView, id);
      if (listProducts == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      LoadingView loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // handled by the nested bind on the next step.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Runs only after the viewEmpty view was found; if this nested bind throws, the exception
      // leaves this method directly and the missing-id message below is not produced for it.
      ItemProductsEmptyBinding binding_viewEmpty = ItemProductsEmptyBinding.bind(viewEmpty);

      return new ProductsFragmentBinding((LinearLayout) rootView, btnFavorites, btnInfo,
          btnSearch, inputSearch, listCategories, listProducts, loadingProgress, textName,
          binding_viewEmpty);
    }
    // id was last set before the failing lookup, so with textName missing the message names
    // textName even though viewEmpty is checked after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
