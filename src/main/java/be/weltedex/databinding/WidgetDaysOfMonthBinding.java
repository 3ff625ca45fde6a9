/*
 * Wraps the widget_days_of_month layout, whose root is a RecyclerView exposed both by getRoot and
 * as daysOfMonth. The single-argument inflate passes a null parent and false, so the result is
 * unattached. The three-argument form attaches only when attachToParent is true.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class WidgetDaysOfMonthBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView daysOfMonth;

  private WidgetDaysOfMonthBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView daysOfMonth) {
    this.rootView = rootView;
    this.daysOfMonth = daysOfMonth;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDaysOfMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDaysOfMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_days_of_month, parent, false);
    // In this case parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDaysOfMonthBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's root is not a RecyclerView, this cast throws ClassCastException instead of
    // returning a binding.
    RecyclerView daysOfMonth = (RecyclerView) rootView;

    return new WidgetDaysOfMonthBinding((RecyclerView) rootView, daysOfMonth);
  }
}
