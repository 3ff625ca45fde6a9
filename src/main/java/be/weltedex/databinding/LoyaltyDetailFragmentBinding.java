/*
 * Gives typed, final references to the loyalty detail screen's views so callers need not look each
 * one up. Either inflate overload builds loyalty_detail_fragment and passes the root to bind, and
 * bind can also be called on a tree that is already inflated. bind checks the ids one after
 * another and either builds the binding with every reference set or throws before any object
 * exists, so a returned binding never holds a null field.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for loyalty_detail_fragment: a ConstraintLayout root with nineteen required descendants,
 * all looked up by id in bind; the first one missing is named in the error.
 */
public final class LoyaltyDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blockLoyaltyDetail;

  @NonNull
  public final FrameLayout blockLoyaltyOff;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialButton btnLoyaltyGetCoupon;

  @NonNull
  public final FrameLayout containerStep;

  @NonNull
  public final FrameLayout customToolBar;

  @NonNull
  public final LinearLayout detailContainer;

  /**
   * Declared only as View, so bind accepts any view class under this id; the same holds for
   * scoreView and scoreViewBg.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView imgAppbar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loyaltyMessage;

  @NonNull
  public final View scoreView;

  @NonNull
  public final View scoreViewBg;

  @NonNull
  public final TextView txtLoyaltyCredits;

  @NonNull
  public final TextView txtLoyaltyDes;

  @NonNull
  public final TextView txtLoyaltyName;

  @NonNull
  public final TextView txtLoyaltyTitle;

  @NonNull
  public final TextView txtProcess;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private LoyaltyDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blockLoyaltyDetail, @NonNull FrameLayout blockLoyaltyOff,
      @NonNull ImageView btnBack, @NonNull MaterialButton btnLoyaltyGetCoupon,
      @NonNull FrameLayout containerStep, @NonNull FrameLayout customToolBar,
      @NonNull LinearLayout detailContainer, @NonNull View fakeStatusBar,
      @NonNull ImageView imgAppbar, @NonNull ProgressBar loadingProgress,
      @NonNull TextView loyaltyMessage, @NonNull View scoreView, @NonNull View scoreViewBg,
      @NonNull TextView txtLoyaltyCredits, @NonNull TextView txtLoyaltyDes,
      @NonNull TextView txtLoyaltyName, @NonNull TextView txtLoyaltyTitle,
      @NonNull TextView txtProcess, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.blockLoyaltyDetail = blockLoyaltyDetail;
    this.blockLoyaltyOff = blockLoyaltyOff;
    this.btnBack = btnBack;
    this.btnLoyaltyGetCoupon = btnLoyaltyGetCoupon;
    this.containerStep = containerStep;
    this.customToolBar = customToolBar;
    this.detailContainer = detailContainer;
    this.fakeStatusBar = fakeStatusBar;
    this.imgAppbar = imgAppbar;
    this.loadingProgress = loadingProgress;
    this.loyaltyMessage = loyaltyMessage;
    this.scoreView = scoreView;
    this.scoreViewBg = scoreViewBg;
    this.txtLoyaltyCredits = txtLoyaltyCredits;
    this.txtLoyaltyDes = txtLoyaltyDes;
    this.txtLoyaltyName = txtLoyaltyName;
    this.txtLoyaltyTitle = txtLoyaltyTitle;
    this.txtProcess = txtProcess;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without a parent's layout params and left
    // unattached; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true: the parent only
    // supplies layout params, and the addView below does the attaching, so the inflated root
    // rather than the parent is what reaches bind.
    View root = inflater.inflate(R.layout.loyalty_detail_fragment, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyDetailFragmentBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Each step stores the id before looking it up, so on any break id names exactly the view that
    // failed; the return at the end of the block is reached only when all nineteen were found.
    missingId: {
      id = R.id.blockLoyaltyDetail;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment;
      // a view with the right id but another class throws ClassCastException instead of taking the
      // missing-view path.
      LinearLayout blockLoyaltyDetail = ViewBindings.findChildViewById(rootView, id);
      if (blockLoyaltyDetail == null) {
        // Leaving early skips every lookup further down; with btnBack and txtTitle both missing,
        // only btnBack is reported because it is checked first.
        break missingId;
      }

      id = R.id.blockLoyaltyOff;
      FrameLayout blockLoyaltyOff = ViewBindings.findChildViewById(rootView, id);
      if (blockLoyaltyOff == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLoyaltyGetCoupon;
      MaterialButton btnLoyaltyGetCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnLoyaltyGetCoupon == null) {
        break missingId;
      }

      id = R.id.containerStep;
      FrameLayout containerStep = ViewBindings.findChildViewById(rootView, id);
      if (containerStep == null) {
        break missingId;
      }

      id = R.id.customToolBar;
      FrameLayout customToolBar = ViewBindings.findChildViewById(rootView, id);
      if (customToolBar == null) {
        break missingId;
      }

      id = R.id.detailContainer;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.imgAppbar;
      ImageView imgAppbar = ViewBindings.findChildViewById(rootView, id);
      if (imgAppbar == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loyaltyMessage;
      TextView loyaltyMessage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyMessage == null) {
        break missingId;
      }

      id = R.id.scoreView;
      View scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.scoreViewBg;
      View scoreViewBg = ViewBindings.findChildViewById(rootView, id);
      if (scoreViewBg == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyCredits;
      TextView txtLoyaltyCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyCredits == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyDes;
      TextView txtLoyaltyDes = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyDes == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyName;
      TextView txtLoyaltyName = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyName == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyTitle;
      TextView txtLoyaltyTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyTitle == null) {
        break missingId;
      }

      id = R.id.txtProcess;
      TextView txtProcess = ViewBindings.findChildViewById(rootView, id);
      if (txtProcess == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout; all
      // children were found before this cast is tried.
      return new LoyaltyDetailFragmentBinding((ConstraintLayout) rootView, blockLoyaltyDetail,
          blockLoyaltyOff, btnBack, btnLoyaltyGetCoupon, containerStep, customToolBar,
          detailContainer, fakeStatusBar, imgAppbar, loadingProgress, loyaltyMessage,
          scoreView, scoreViewBg, txtLoyaltyCredits, txtLoyaltyDes, txtLoyaltyName,
          txtLoyaltyTitle, txtProcess, txtTitle);
    }
    // Turns the numeric id into its package:type/entry name, so a missing txtTitle reads as
    // ...:id/txtTitle and the error is readable without the R table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
