/*
 * Wraps the widget_day_of_month layout, whose root is a single TextView; the binding exposes that
 * same TextView both as the root and as dayOfWeek. Inflation always happens detached, and the root
 * is added to parent afterwards only when attachToParent is set.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import be.weltedex.R;

public final class WidgetDayOfMonthBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dayOfWeek;

  private WidgetDayOfMonthBinding(@NonNull TextView rootView, @NonNull TextView dayOfWeek) {
    this.rootView = rootView;
    this.dayOfWeek = dayOfWeek;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDayOfMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDayOfMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout parameters
    // without adding the view yet.
    View root = inflater.inflate(R.layout.widget_day_of_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDayOfMonthBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView dayOfWeek = (TextView) rootView;

    return new WidgetDayOfMonthBinding((TextView) rootView, dayOfWeek);
  }
}
