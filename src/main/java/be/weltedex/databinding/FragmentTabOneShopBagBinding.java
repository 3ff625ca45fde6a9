/*
 * Holds typed references to the views of the fragment_tab_one_shop_bag layout, so callers can use
 * them without doing their own lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each required child by id in a fixed order and only then calls
 * the private constructor. The first missing child ends the lookup and raises a
 * NullPointerException that names its id. All fields are final and are set once by the
 * constructor.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_tab_one_shop_bag (ScrollView root); every view with an id must be present or bind() throws.
 */
public final class FragmentTabOneShopBagBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to ScrollView rather
   * than the plain View that ViewBinding declares.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout listCartItem;

  @NonNull
  public final TextView textSuggestions;

  @NonNull
  public final EditText textNote;

  @NonNull
  public final EditText textCouponCode;

  @NonNull
  public final MaterialButton btnApplyCoupon;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView btnRemoveDiscount;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final MaterialButton btnNextStep;

  /**
   * Private, so bind is the way instances are made here, and each argument it passes has already
   * been checked for null.
   */
  private FragmentTabOneShopBagBinding(@NonNull ScrollView rootView, @NonNull LinearLayout listCartItem, @NonNull TextView textSuggestions, @NonNull EditText textNote, @NonNull EditText textCouponCode, @NonNull MaterialButton btnApplyCoupon, @NonNull TextView textDiscount, @NonNull TextView btnRemoveDiscount, @NonNull TextView textTotal, @NonNull MaterialButton btnNextStep) {
    this.rootView = rootView;
    this.listCartItem = listCartItem;
    this.textSuggestions = textSuggestions;
    this.textNote = textNote;
    this.textCouponCode = textCouponCode;
    this.btnApplyCoupon = btnApplyCoupon;
    this.textDiscount = textDiscount;
    this.btnRemoveDiscount = btnRemoveDiscount;
    this.textTotal = textTotal;
    this.btnNextStep = btnNextStep;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabOneShopBagBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and no parent supplies layout parameters
    // for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabOneShopBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because inflating with attach set returns the parent
    // instead of the layout's root. The attach is done by hand below so that bind still receives
    // the root. parent must be non-null whenever attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_tab_one_shop_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabOneShopBagBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Each lookup searches the root's descendants through ViewBindings, and the first null breaks
    // out of this labeled block before the constructor is reached. For example, if both textNote
    // and textTotal were absent, the break at textNote fires first and the error names only
    // textNote.
    missingId: {
      id = R.id.listCartItem;
      LinearLayout listCartItem = ViewBindings.findChildViewById(rootView, id);
      if (listCartItem == null) {
        break missingId;
      }

      id = R.id.textSuggestions;
      TextView textSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (textSuggestions == null) {
        break missingId;
      }

      id = R.id.textNote;
      EditText textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.textCouponCode;
      EditText textCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (textCouponCode == null) {
        break missingId;
      }

      id = R.id.btnApplyCoupon;
      MaterialButton btnApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.textDiscount;
      TextView textDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.btnRemoveDiscount;
      TextView btnRemoveDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveDiscount == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.btnNextStep;
      MaterialButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ScrollView.
      return new FragmentTabOneShopBagBinding((ScrollView) rootView, listCartItem, textSuggestions, textNote, textCouponCode, btnApplyCoupon, textDiscount, btnRemoveDiscount, textTotal, btnNextStep);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
