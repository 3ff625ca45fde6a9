/*
 * Wraps the home_tab_cart_fragment layout, a LinearLayout root with twenty-six required views: an
 * app bar with order-type buttons, three step blocks, delivery fee and reward labels, a progress
 * bar, empty and filled cart areas and a ViewPager2. Either inflate overload creates the tree and
 * calls bind. bind looks each view up by id in a fixed order and stops at the first null, throwing
 * a NullPointerException that names that id. Only a full set of found views reaches the private
 * constructor, whose fields are final and never null afterwards.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds home_tab_cart_fragment (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class HomeTabCartFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout. It is the object that was passed to bind, cast
   * rather than looked up.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view with this id satisfies the binding and no cast can fail for
   * it.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final LinearLayout appbar;

  @NonNull
  public final TextView cartBackButton;

  @NonNull
  public final TextView txtRestaurantName;

  @NonNull
  public final TextView changeOrderTypeBlock;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final MaterialButton btnPickup;

  @NonNull
  public final MaterialButton btnDelivery;

  @NonNull
  public final TextView txtGroupOrderLabel;

  /**
   * Each step block is a LinearLayout and is looked up separately from its btnStep and textStep
   * children. Each of the nine step views must exist on its own.
   */
  @NonNull
  public final LinearLayout btnStepOneBlock;

  /**
   * Like fakeStatusBar this is plain View, so the layout may use any view class at this id.
   */
  @NonNull
  public final View btnStepOne;

  @NonNull
  public final TextView textStepOne;

  @NonNull
  public final LinearLayout btnStepTwoBlock;

  @NonNull
  public final View btnStepTwo;

  @NonNull
  public final TextView textStepTwo;

  @NonNull
  public final LinearLayout btnStepThreeBlock;

  @NonNull
  public final View btnStepThree;

  @NonNull
  public final TextView textStepThree;

  @NonNull
  public final LinearLayout txtCartDeliverFeeBlock;

  @NonNull
  public final TextView txtCartDeliverFee;

  @NonNull
  public final TextView txtRewardLabel;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * cardEmpty and cardHasValue are both required: bind rejects a layout that holds only one of
   * them.
   */
  @NonNull
  public final LinearLayout cardEmpty;

  @NonNull
  public final MaterialButton btnViewAssortment;

  @NonNull
  public final FrameLayout cardHasValue;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Argument order mirrors the lookup order in bind. The constructor only assigns the twenty-six
   * views and the root, with no checks.
   */
  private HomeTabCartFragmentBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatusBar, @NonNull LinearLayout appbar, @NonNull TextView cartBackButton, @NonNull TextView txtRestaurantName, @NonNull TextView changeOrderTypeBlock, @NonNull TextView textTitle, @NonNull MaterialButton btnPickup, @NonNull MaterialButton btnDelivery, @NonNull TextView txtGroupOrderLabel, @NonNull LinearLayout btnStepOneBlock, @NonNull View btnStepOne, @NonNull TextView textStepOne, @NonNull LinearLayout btnStepTwoBlock, @NonNull View btnStepTwo, @NonNull TextView textStepTwo, @NonNull LinearLayout btnStepThreeBlock, @NonNull View btnStepThree, @NonNull TextView textStepThree, @NonNull LinearLayout txtCartDeliverFeeBlock, @NonNull TextView txtCartDeliverFee, @NonNull TextView txtRewardLabel, @NonNull ProgressBar loadingProgress, @NonNull LinearLayout cardEmpty, @NonNull MaterialButton btnViewAssortment, @NonNull FrameLayout cardHasValue, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.appbar = appbar;
    this.cartBackButton = cartBackButton;
    this.txtRestaurantName = txtRestaurantName;
    this.changeOrderTypeBlock = changeOrderTypeBlock;
    this.textTitle = textTitle;
    this.btnPickup = btnPickup;
    this.btnDelivery = btnDelivery;
    this.txtGroupOrderLabel = txtGroupOrderLabel;
    this.btnStepOneBlock = btnStepOneBlock;
    this.btnStepOne = btnStepOne;
    this.textStepOne = textStepOne;
    this.btnStepTwoBlock = btnStepTwoBlock;
    this.btnStepTwo = btnStepTwo;
    this.textStepTwo = textStepTwo;
    this.btnStepThreeBlock = btnStepThreeBlock;
    this.btnStepThree = btnStepThree;
    this.textStepThree = textStepThree;
    this.txtCartDeliverFeeBlock = txtCartDeliverFeeBlock;
    this.txtCartDeliverFee = txtCartDeliverFee;
    this.txtRewardLabel = txtRewardLabel;
    this.loadingProgress = loadingProgress;
    this.cardEmpty = cardEmpty;
    this.btnViewAssortment = btnViewAssortment;
    this.cardHasValue = cardHasValue;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabCartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabCartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false because an attaching inflate returns the parent, and bind must
    // receive the layout's own root. The explicit addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.home_tab_cart_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabCartFragmentBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Lookups run top to bottom: the status bar and app bar views, the order-type buttons, the
    // three step blocks in order, the fee and reward labels, then loadingProgress, cardEmpty,
    // btnViewAssortment, cardHasValue and viewPager. For example, if btnStepTwo and viewPager were
    // both absent, the break at btnStepTwo fires first and the message names only btnStepTwo.
    missingId: {
      id = R.id.fakeStatusBar;
      // Assigning to View leaves nothing for the implicit cast to reject. The narrower types below
      // each throw ClassCastException if the view with that id belongs to another class.
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      LinearLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cartBackButton;
      TextView cartBackButton = ViewBindings.findChildViewById(rootView, id);
      if (cartBackButton == null) {
        break missingId;
      }

      id = R.id.txtRestaurantName;
      TextView txtRestaurantName = ViewBindings.findChildViewById(rootView, id);
      if (txtRestaurantName == null) {
        break missingId;
      }

      id = R.id.changeOrderTypeBlock;
      // Declared TextView, so the view with this id must be a TextView or a subclass of it.
      TextView changeOrderTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (changeOrderTypeBlock == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.btnPickup;
      MaterialButton btnPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnPickup == null) {
        break missingId;
      }

      id = R.id.btnDelivery;
      MaterialButton btnDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnDelivery == null) {
        break missingId;
      }

      id = R.id.txtGroupOrderLabel;
      TextView txtGroupOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupOrderLabel == null) {
        break missingId;
      }

      id = R.id.btnStepOneBlock;
      LinearLayout btnStepOneBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnStepOneBlock == null) {
        break missingId;
      }

      id = R.id.btnStepOne;
      View btnStepOne = ViewBindings.findChildViewById(rootView, id);
      if (btnStepOne == null) {
        break missingId;
      }

      id = R.id.textStepOne;
      TextView textStepOne = ViewBindings.findChildViewById(rootView, id);
      if (textStepOne == null) {
        break missingId;
      }

      id = R.id.btnStepTwoBlock;
      LinearLayout btnStepTwoBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnStepTwoBlock == null) {
        break missingId;
      }

      id = R.id.btnStepTwo;
      View btnStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnStepTwo == null) {
        break missingId;
      }

      id = R.id.textStepTwo;
      TextView textStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (textStepTwo == null) {
        break missingId;
      }

      id = R.id.btnStepThreeBlock;
      LinearLayout btnStepThreeBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnStepThreeBlock == null) {
        break missingId;
      }

      id = R.id.btnStepThree;
      View btnStepThree = ViewBindings.findChildViewById(rootView, id);
      if (btnStepThree == null) {
        break missingId;
      }

      id = R.id.textStepThree;
      TextView textStepThree = ViewBindings.findChildViewById(rootView, id);
      if (textStepThree == null) {
        break missingId;
      }

      id = R.id.txtCartDeliverFeeBlock;
      // Declared as LinearLayout, so this id must sit on a LinearLayout or the assignment throws.
      LinearLayout txtCartDeliverFeeBlock = ViewBindings.findChildViewById(rootView, id);
      if (txtCartDeliverFeeBlock == null) {
        break missingId;
      }

      id = R.id.txtCartDeliverFee;
      TextView txtCartDeliverFee = ViewBindings.findChildViewById(rootView, id);
      if (txtCartDeliverFee == null) {
        break missingId;
      }

      id = R.id.txtRewardLabel;
      TextView txtRewardLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtRewardLabel == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      // The view must be a ProgressBar; a mismatch raises ClassCastException here rather than a
      // break.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.cardEmpty;
      LinearLayout cardEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cardEmpty == null) {
        break missingId;
      }

      id = R.id.btnViewAssortment;
      MaterialButton btnViewAssortment = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAssortment == null) {
        break missingId;
      }

      id = R.id.cardHasValue;
      FrameLayout cardHasValue = ViewBindings.findChildViewById(rootView, id);
      if (cardHasValue == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Must be an androidx ViewPager2. It is the last lookup, so reaching the return means all
      // twenty-six views were found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new HomeTabCartFragmentBinding((LinearLayout) rootView, fakeStatusBar, appbar, cartBackButton, txtRestaurantName, changeOrderTypeBlock, textTitle, btnPickup, btnDelivery, txtGroupOrderLabel, btnStepOneBlock, btnStepOne, textStepOne, btnStepTwoBlock, btnStepTwo, textStepTwo, btnStepThreeBlock, btnStepThree, textStepThree, txtCartDeliverFeeBlock, txtCartDeliverFee, txtRewardLabel, loadingProgress, cardEmpty, btnViewAssortment, cardHasValue, viewPager);
    }
    // Resolves the id left by the break into its resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
