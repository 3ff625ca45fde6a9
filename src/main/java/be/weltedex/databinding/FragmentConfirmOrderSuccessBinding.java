/*
 * Holds direct references to the title, description and action button of an inflated layout whose
 * root is a LinearLayout. Either inflate() builds the view tree and hands it to bind(), or a
 * caller passes an existing tree straight to bind(). bind() looks up each child by id and only
 * then constructs the instance, because the constructor is private.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_confirm_order_success (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class FragmentConfirmOrderSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final MaterialButton btnAction;

  private FragmentConfirmOrderSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textDesc, @NonNull MaterialButton btnAction) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textDesc = textDesc;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmOrderSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to build layout params from and the
    // root's layout_ attributes are not applied; the result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmOrderSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the call returns the layout
    // root rather than the parent and bind() receives the right view. Attaching happens next
    // through addView, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_confirm_order_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmOrderSuccessBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.btnAction;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast needs the root itself to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new FragmentConfirmOrderSuccessBinding((LinearLayout) rootView, textTitle, textDesc, btnAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
