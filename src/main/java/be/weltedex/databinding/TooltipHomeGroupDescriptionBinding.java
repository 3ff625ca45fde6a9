/*
 * Binds the two child views of the tooltip_home_group_description layout, a close image and a text
 * view, to typed fields so callers skip manual lookups. inflate adds the layout's views straight
 * into a given parent and then passes that parent to bind, so the parent itself becomes the root.
 * bind looks up each required ID in turn and fails with the resource name of the first one that is
 * absent.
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

public final class TooltipHomeGroupDescriptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView content;

  private TooltipHomeGroupDescriptionBinding(@NonNull View rootView,
      @NonNull AppCompatImageView closeButton, @NonNull TextView content) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipHomeGroupDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, which is why the parent, not a
    // returned view, is what gets bound.
    inflater.inflate(R.layout.tooltip_home_group_description, parent);
    return bind(parent);
  }

  @NonNull
  public static TooltipHomeGroupDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new TooltipHomeGroupDescriptionBinding(rootView, closeButton, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
