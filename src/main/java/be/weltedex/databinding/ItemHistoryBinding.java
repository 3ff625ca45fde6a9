/*
 * Binds the item_history layout, a GridLayout root with four text views for an order's code,
 * total, date and status. The inflate overloads create the view and delegate to bind. bind
 * resolves textCode, textTotal, textDate and textStatus in that order and builds the holder only
 * when all four exist.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

/**
 * Binds item_history (GridLayout root): one order's code, total, date and status; every view with
 * an id must be present or bind() throws.
 */
public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final TextView textCode;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textStatus;

  /**
   * Only bind calls this constructor, after each of its four lookups has returned a view, so none
   * of the public fields is null.
   */
  private ItemHistoryBinding(@NonNull GridLayout rootView, @NonNull TextView textCode, @NonNull TextView textTotal, @NonNull TextView textDate, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.textCode = textCode;
    this.textTotal = textTotal;
    this.textDate = textDate;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params for the new root; attaching happens in the next
    // step, and with attachToParent true that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.textCode;
      TextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      return new ItemHistoryBinding((GridLayout) rootView, textCode, textTotal, textDate, textStatus);
    }
    // Reached only after a break, when id names the first child not found; the thrown
    // NullPointerException carries that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
