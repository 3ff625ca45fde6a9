/*
 * Wraps a layout whose root is itself the only view of interest: inflate builds item_time_picker
 * and hands the root to bind, which only casts it, so textTime and getRoot return one and the same
 * TextView object.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds item_time_picker (TextView root); every view with an id must be present or bind() throws.
 */
public final class ItemTimePickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textTime;

  private ItemTimePickerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
    // textTime is the root itself, not a child, so a change made through either field shows
    // through the other.
    this.textTime = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimePickerBinding bind(@NonNull View rootView) {
    // No id lookup happens here; a root that is not a TextView fails at this cast with
    // ClassCastException.
    return new ItemTimePickerBinding((TextView) rootView);
  }
}
