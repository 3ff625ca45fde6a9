/*
 * Binds the fragment_tab_two_shop_bag layout: it finds six required children by id under a
 * ScrollView root and keeps them in final fields. The inflate overloads build the tree and defer
 * to bind. bind throws a NullPointerException naming the first missing id. One extra field,
 * container, is not looked up at all but is aliased to the root.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_tab_two_shop_bag (ScrollView root); every view with an id must be present or bind() throws.
 */
public final class FragmentTabTwoShopBagBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Not found by id: the constructor sets it to the same ScrollView as rootView, so container and
   * getRoot() return one object.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textDateTimePicker;

  @NonNull
  public final RecyclerView listTimePicker;

  @NonNull
  public final TextView btnPrevious;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final MaterialButton btnTimePickerNext;

  /**
   * Takes no container argument because that field is filled from rootView itself.
   */
  private FragmentTabTwoShopBagBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView, @NonNull TextView textDateTimePicker, @NonNull RecyclerView listTimePicker, @NonNull TextView btnPrevious, @NonNull TextView btnNext, @NonNull MaterialButton btnTimePickerNext) {
    this.rootView = rootView;
    this.container = rootView;
    this.imageView = imageView;
    this.textDateTimePicker = textDateTimePicker;
    this.listTimePicker = listTimePicker;
    this.btnPrevious = btnPrevious;
    this.btnNext = btnNext;
    this.btnTimePickerNext = btnTimePickerNext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabTwoShopBagBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached and no parent layout parameters apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabTwoShopBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's root. The manual
    // addView then attaches it, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_two_shop_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabTwoShopBagBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Order of lookups decides which id is reported. If both listTimePicker and btnNext were
    // missing, the break at listTimePicker comes first and only that name appears in the error.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textDateTimePicker;
      TextView textDateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (textDateTimePicker == null) {
        break missingId;
      }

      id = R.id.listTimePicker;
      // The view with this id must be an androidx RecyclerView; any other class throws
      // ClassCastException at this assignment.
      RecyclerView listTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (listTimePicker == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      TextView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnTimePickerNext;
      MaterialButton btnTimePickerNext = ViewBindings.findChildViewById(rootView, id);
      if (btnTimePickerNext == null) {
        break missingId;
      }

      // The cast to ScrollView fails with ClassCastException if the layout's top element is some
      // other view.
      return new FragmentTabTwoShopBagBinding((ScrollView) rootView, imageView, textDateTimePicker, listTimePicker, btnPrevious, btnNext, btnTimePickerNext);
    }
    // getResourceName gives the package-qualified name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
