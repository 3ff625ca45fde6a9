/*
 * Wraps the confirm error screen: inflate() turns fragment_confirm_error into a view tree and
 * hands its root to bind(). bind() finds the background, status bar view, title, description and
 * action button in that order, stopping at the first one missing. The five children and the
 * FrameLayout root are kept as final fields.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds fragment_confirm_error (FrameLayout root); every view with an id must be present or bind() throws.
 */
public final class FragmentConfirmErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so any kind of view with this id in the layout binds.
   */
  @NonNull
  public final View viewBg;

  /**
   * A plain View here, whereas the change-password binding types its fakeStatusBar as
   * AppStatusBar.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final TextView confirmTitle;

  @NonNull
  public final TextView confirmDesc;

  @NonNull
  public final MaterialButton btnAction;

  /**
   * Private, so instances come only from bind().
   */
  private FragmentConfirmErrorBinding(@NonNull FrameLayout rootView, @NonNull View viewBg, @NonNull View fakeStatusBar, @NonNull TextView confirmTitle, @NonNull TextView confirmDesc, @NonNull MaterialButton btnAction) {
    this.rootView = rootView;
    this.viewBg = viewBg;
    this.fakeStatusBar = fakeStatusBar;
    this.confirmTitle = confirmTitle;
    this.confirmDesc = confirmDesc;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view itself afterwards, because attaching inside inflate
    // would return the parent rather than the root that bind() needs.
    View root = inflater.inflate(R.layout.fragment_confirm_error, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmErrorBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // Any missing child breaks out of this labeled block, and the lines after it turn the id into
    // an error.
    missingId: {
      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.confirmTitle;
      TextView confirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmTitle == null) {
        break missingId;
      }

      id = R.id.confirmDesc;
      TextView confirmDesc = ViewBindings.findChildViewById(rootView, id);
      if (confirmDesc == null) {
        break missingId;
      }

      id = R.id.btnAction;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentConfirmErrorBinding((FrameLayout) rootView, viewBg, fakeStatusBar, confirmTitle, confirmDesc, btnAction);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
