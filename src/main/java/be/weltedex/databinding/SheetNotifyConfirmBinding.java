/*
 * Gives typed access to the confirm sheet's submit button and content text. Both inflate overloads
 * inflate sheet_notify_confirm and pass the root to bind. bind looks each child up by id and stops
 * at the first one absent; otherwise it builds the binding through the private constructor, so
 * every instance holds both children.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds a LinearLayout root and two required children; both must be present or bind() throws.
 */
public final class SheetNotifyConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextView textContent;

  private SheetNotifyConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull TextView textContent) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetNotifyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetNotifyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater; true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.sheet_notify_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNotifyConfirmBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // A missing btnSubmit is reported before textContent is even looked up.
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      return new SheetNotifyConfirmBinding((LinearLayout) rootView, btnSubmit, textContent);
    }
    // The message carries the resource name of the id that failed, with its package and type,
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
