/*
 * Binds the start order sheet, giving typed access to its title text and the listGroup
 * LinearLayout. The inflate overloads create sheet_start_order and defer to bind. bind finds both
 * children by id, throws on the first one absent and otherwise builds the instance.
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

/**
 * Binds sheet_start_order (LinearLayout root); every view with an id must be present or bind() throws.
 */
public final class SheetStartOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout listGroup;

  private SheetStartOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull LinearLayout listGroup) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.listGroup = listGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetStartOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetStartOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_start_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetStartOrderBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    // textTitle is searched first, so if both children are missing only textTitle appears in the
    // message.
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.listGroup;
      // listGroup is looked up under the root like the title; it is a separate LinearLayout from
      // the root itself.
      LinearLayout listGroup = ViewBindings.findChildViewById(rootView, id);
      if (listGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SheetStartOrderBinding((LinearLayout) rootView, textTitle, listGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
