/*
 * Binds the six required child views of the widget_login_social layout: two AppCompatImageView
 * images, two plain View lines and two TextViews. inflate adds the layout into the caller's parent
 * and binds that parent, so every field refers to a view inside it and getRoot returns the parent.
 * bind resolves the IDs one after another and throws on the first that is not found instead of
 * returning a partial binding.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

import java.util.Objects;

public final class WidgetLoginSocialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imgLoginFacebook;

  @NonNull
  public final AppCompatImageView imgLoginGoogle;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView textInloggenMet;

  @NonNull
  public final TextView textOf;

  private WidgetLoginSocialBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imgLoginFacebook, @NonNull AppCompatImageView imgLoginGoogle,
      @NonNull View line1, @NonNull View line2, @NonNull TextView textInloggenMet,
      @NonNull TextView textOf) {
    this.rootView = rootView;
    this.imgLoginFacebook = imgLoginFacebook;
    this.imgLoginGoogle = imgLoginGoogle;
    this.line1 = line1;
    this.line2 = line2;
    this.textInloggenMet = textInloggenMet;
    this.textOf = textOf;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLoginSocialBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the layout has nowhere to go and there is no view to bind, so null is
    // rejected up front.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.widget_login_social, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetLoginSocialBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: if both lines were missing, only line1 would be reported,
    // because its lookup breaks out first.
    missingId: {
      id = R.id.imgLoginFacebook;
      AppCompatImageView imgLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginFacebook == null) {
        break missingId;
      }

      id = R.id.imgLoginGoogle;
      AppCompatImageView imgLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginGoogle == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.textInloggenMet;
      TextView textInloggenMet = ViewBindings.findChildViewById(rootView, id);
      if (textInloggenMet == null) {
        break missingId;
      }

      id = R.id.textOf;
      TextView textOf = ViewBindings.findChildViewById(rootView, id);
      if (textOf == null) {
        break missingId;
      }

      return new WidgetLoginSocialBinding(rootView, imgLoginFacebook, imgLoginGoogle, line1, line2,
          textInloggenMet, textOf);
    }
    // Reaching here means id holds the first missing view's ID, which is converted to its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
