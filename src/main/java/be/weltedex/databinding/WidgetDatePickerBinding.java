/*
 * Binds the five required child views of the widget_date_picker layout: two ImageFilterView
 * buttons, two RecyclerViews and a TextView. inflate puts the layout into the caller's parent and
 * binds the parent, so the binding's root is that parent and not a new view. bind resolves each ID
 * in declaration order and throws on the first one missing, so a partial binding is never built.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;

import java.util.Objects;

public final class WidgetDatePickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView btnMonthNext;

  @NonNull
  public final ImageFilterView btnMonthPrevious;

  @NonNull
  public final RecyclerView daysOfWeek;

  @NonNull
  public final RecyclerView pageMonth;

  @NonNull
  public final TextView textMonthAndYear;

  private WidgetDatePickerBinding(@NonNull View rootView, @NonNull ImageFilterView btnMonthNext,
      @NonNull ImageFilterView btnMonthPrevious, @NonNull RecyclerView daysOfWeek,
      @NonNull RecyclerView pageMonth, @NonNull TextView textMonthAndYear) {
    this.rootView = rootView;
    this.btnMonthNext = btnMonthNext;
    this.btnMonthPrevious = btnMonthPrevious;
    this.daysOfWeek = daysOfWeek;
    this.pageMonth = pageMonth;
    this.textMonthAndYear = textMonthAndYear;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory, because without a container there is nothing to attach the layout to or
    // to bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.widget_date_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so the break leaves id pointing at the failing view.
    // For example, if pageMonth is absent, the three earlier lookups succeed and id holds
    // R.id.pageMonth.
    missingId: {
      id = R.id.btnMonthNext;
      ImageFilterView btnMonthNext = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthNext == null) {
        break missingId;
      }

      id = R.id.btnMonthPrevious;
      ImageFilterView btnMonthPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthPrevious == null) {
        break missingId;
      }

      id = R.id.daysOfWeek;
      RecyclerView daysOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (daysOfWeek == null) {
        break missingId;
      }

      id = R.id.pageMonth;
      RecyclerView pageMonth = ViewBindings.findChildViewById(rootView, id);
      if (pageMonth == null) {
        break missingId;
      }

      id = R.id.textMonthAndYear;
      TextView textMonthAndYear = ViewBindings.findChildViewById(rootView, id);
      if (textMonthAndYear == null) {
        break missingId;
      }

      return new WidgetDatePickerBinding(rootView, btnMonthNext, btnMonthPrevious, daysOfWeek,
          pageMonth, textMonthAndYear);
    }
    // The resource name, not the raw integer, goes into the NullPointerException message so the
    // missing view is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
