/*
 * Exposes six child views of the item_group_selecting_restaurant layout: a LinearLayout container,
 * an avatar image and four text views for a name, two address lines and a distance, all under a
 * FrameLayout root. Every path in goes through bind, which checks the children in declaration
 * order. It constructs the binding only once all six are found, and otherwise throws with the
 * first missing id.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds one restaurant row of the group's list; all views must be present or bind() throws.
 */
public final class ItemGroupSelectingRestaurantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView groupAvatar;

  @NonNull
  public final TextView templateName;

  @NonNull
  public final TextView templateAddressLine1;

  @NonNull
  public final TextView templateAddressLine2;

  @NonNull
  public final TextView templateDistance;

  /**
   * The constructor is private, so instances only come from bind, which passes a view for every
   * argument after checking each lookup for null.
   */
  private ItemGroupSelectingRestaurantBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView groupAvatar,
      @NonNull TextView templateName, @NonNull TextView templateAddressLine1,
      @NonNull TextView templateAddressLine2, @NonNull TextView templateDistance) {
    this.rootView = rootView;
    this.container = container;
    this.groupAvatar = groupAvatar;
    this.templateName = templateName;
    this.templateAddressLine1 = templateAddressLine1;
    this.templateAddressLine2 = templateAddressLine2;
    this.templateDistance = templateDistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupSelectingRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupSelectingRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, because with true it would return the parent
    // rather than this row; the view is added to the parent afterwards instead.
    View root = inflater.inflate(R.layout.item_group_selecting_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupSelectingRestaurantBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // An absent view breaks out of the block and skips past the return to the throw below. A
    // layout missing templateDistance passes the first five lookups and then reports
    // templateDistance.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.groupAvatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.templateName;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      id = R.id.templateAddressLine1;
      TextView templateAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (templateAddressLine1 == null) {
        break missingId;
      }

      id = R.id.templateAddressLine2;
      TextView templateAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (templateAddressLine2 == null) {
        break missingId;
      }

      id = R.id.templateDistance;
      TextView templateDistance = ViewBindings.findChildViewById(rootView, id);
      if (templateDistance == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a FrameLayout shows up as a
      // ClassCastException only when every child exists.
      return new ItemGroupSelectingRestaurantBinding((FrameLayout) rootView, container, groupAvatar,
          templateName, templateAddressLine1, templateAddressLine2, templateDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

