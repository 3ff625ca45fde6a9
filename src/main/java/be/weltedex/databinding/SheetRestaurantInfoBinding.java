/*
 * Binds the sheet_restaurant_info layout: a ConstraintLayout holding a title block, a map card
 * with a fragment container, a LoadingView, an icon, eight text labels, three tab labels and a
 * ViewPager2. inflate builds the tree and hands it to bind. bind resolves all seventeen children
 * by id in a fixed order, throws on the first one absent, and otherwise passes them to the private
 * constructor, so every field of a returned binding is non-null.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import be.weltedex.R;
import be.weltedex.widget.LoadingView;

public final class SheetRestaurantInfoBinding implements ViewBinding {
  /**
   * The root stays private and is exposed through getRoot. The children are public final fields
   * fixed at construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blockTitleLabel;

  @NonNull
  public final FrameLayout cardMap;

  /**
   * This holds the container view only, not a fragment.
   */
  @NonNull
  public final FragmentContainerView map;

  /**
   * LoadingView comes from the be.weltedex.widget package. bind requires that the view with this
   * id be of that type.
   */
  @NonNull
  public final LoadingView progressBar;

  @NonNull
  public final TextView sheetAddress;

  @NonNull
  public final TextView sheetCostValue;

  @NonNull
  public final TextView sheetDeliveryCost;

  @NonNull
  public final TextView sheetDeliveryMinimum;

  @NonNull
  public final TextView sheetDeliveryTimeMinimum;

  @NonNull
  public final ImageFilterView sheetIcon;

  @NonNull
  public final TextView sheetMinimumValue;

  /**
   * This view has its own id, separate from sheetMinimumValue, and bind requires both.
   */
  @NonNull
  public final TextView sheetMinimumValue2;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final TextView tabDelivery;

  @NonNull
  public final TextView tabOnThePost;

  @NonNull
  public final TextView tabPickUp;

  @NonNull
  public final ViewPager2 viewPagerTime;

  /**
   * The parameter order must match the argument order of the call at the end of bind. Many
   * parameters share the TextView type, so swapping two would still compile but would bind the
   * wrong views.
   */
  private SheetRestaurantInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blockTitleLabel, @NonNull FrameLayout cardMap,
      @NonNull FragmentContainerView map, @NonNull LoadingView progressBar,
      @NonNull TextView sheetAddress, @NonNull TextView sheetCostValue,
      @NonNull TextView sheetDeliveryCost, @NonNull TextView sheetDeliveryMinimum,
      @NonNull TextView sheetDeliveryTimeMinimum, @NonNull ImageFilterView sheetIcon,
      @NonNull TextView sheetMinimumValue, @NonNull TextView sheetMinimumValue2,
      @NonNull TextView sheetTitle, @NonNull TextView tabDelivery, @NonNull TextView tabOnThePost,
      @NonNull TextView tabPickUp, @NonNull ViewPager2 viewPagerTime) {
    this.rootView = rootView;
    this.blockTitleLabel = blockTitleLabel;
    this.cardMap = cardMap;
    this.map = map;
    this.progressBar = progressBar;
    this.sheetAddress = sheetAddress;
    this.sheetCostValue = sheetCostValue;
    this.sheetDeliveryCost = sheetDeliveryCost;
    this.sheetDeliveryMinimum = sheetDeliveryMinimum;
    this.sheetDeliveryTimeMinimum = sheetDeliveryTimeMinimum;
    this.sheetIcon = sheetIcon;
    this.sheetMinimumValue = sheetMinimumValue;
    this.sheetMinimumValue2 = sheetMinimumValue2;
    this.sheetTitle = sheetTitle;
    this.tabDelivery = tabDelivery;
    this.tabOnThePost = tabOnThePost;
    this.tabPickUp = tabPickUp;
    this.viewPagerTime = viewPagerTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRestaurantInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRestaurantInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the ConstraintLayout root is
    // what bind receives. The attach flag is applied just below.
    View root = inflater.inflate(R.layout.sheet_restaurant_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRestaurantInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is declared outside the labeled block, so it keeps the failing id after a break. For
    // example, if the first eleven lookups succeed and sheetMinimumValue2 is absent, id holds
    // R.id.sheetMinimumValue2 and the remaining five lookups are never tried.
    missingId: {
      id = R.id.blockTitleLabel;
      // The lookup searches the children of rootView and their descendants, and its generic result
      // is cast to the declared type. A view with this id but another type would raise
      // ClassCastException.
      LinearLayout blockTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (blockTitleLabel == null) {
        break missingId;
      }

      id = R.id.cardMap;
      FrameLayout cardMap = ViewBindings.findChildViewById(rootView, id);
      if (cardMap == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The result is cast to LoadingView here, so an id reused on another kind of view fails at
      // this line.
      LoadingView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sheetAddress;
      TextView sheetAddress = ViewBindings.findChildViewById(rootView, id);
      if (sheetAddress == null) {
        break missingId;
      }

      id = R.id.sheetCostValue;
      TextView sheetCostValue = ViewBindings.findChildViewById(rootView, id);
      if (sheetCostValue == null) {
        break missingId;
      }

      id = R.id.sheetDeliveryCost;
      TextView sheetDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (sheetDeliveryCost == null) {
        break missingId;
      }

      id = R.id.sheetDeliveryMinimum;
      TextView sheetDeliveryMinimum = ViewBindings.findChildViewById(rootView, id);
      if (sheetDeliveryMinimum == null) {
        break missingId;
      }

      id = R.id.sheetDeliveryTimeMinimum;
      TextView sheetDeliveryTimeMinimum = ViewBindings.findChildViewById(rootView, id);
      if (sheetDeliveryTimeMinimum == null) {
        break missingId;
      }

      id = R.id.sheetIcon;
      // ImageFilterView comes from ConstraintLayout's utils package, and the view under this id
      // must be one.
      ImageFilterView sheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetIcon == null) {
        break missingId;
      }

      id = R.id.sheetMinimumValue;
      TextView sheetMinimumValue = ViewBindings.findChildViewById(rootView, id);
      if (sheetMinimumValue == null) {
        break missingId;
      }

      id = R.id.sheetMinimumValue2;
      TextView sheetMinimumValue2 = ViewBindings.findChildViewById(rootView, id);
      if (sheetMinimumValue2 == null) {
        break missingId;
      }

      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.tabDelivery;
      TextView tabDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tabDelivery == null) {
        break missingId;
      }

      id = R.id.tabOnThePost;
      TextView tabOnThePost = ViewBindings.findChildViewById(rootView, id);
      if (tabOnThePost == null) {
        break missingId;
      }

      id = R.id.tabPickUp;
      TextView tabPickUp = ViewBindings.findChildViewById(rootView, id);
      if (tabPickUp == null) {
        break missingId;
      }

      id = R.id.viewPagerTime;
      // This is the last lookup. Passing it means all seventeen ids resolved.
      ViewPager2 viewPagerTime = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SheetRestaurantInfoBinding((ConstraintLayout) rootView, blockTitleLabel, cardMap,
          map, progressBar, sheetAddress, sheetCostValue, sheetDeliveryCost, sheetDeliveryMinimum,
          sheetDeliveryTimeMinimum, sheetIcon, sheetMinimumValue, sheetMinimumValue2, sheetTitle,
          tabDelivery, tabOnThePost, tabPickUp, viewPagerTime);
    }
    // Only the first missing id is reported. If several views are absent, the message still names
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
