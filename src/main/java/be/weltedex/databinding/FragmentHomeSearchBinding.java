/*
 * Binds three views from a layout with a LinearLayout root: a submit Button, an
 * AutoCompletePlaceEditTextView input and a RecyclerView. Both inflate() overloads funnel into
 * bind(), which resolves the ids in order. It builds the binding only when all three exist and
 * otherwise throws with the first missing id's name.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.AutoCompletePlaceEditTextView;

/**
 * Binds the address search screen: a LinearLayout root with the search field, the list and the
 * submit button.
 */
public final class FragmentHomeSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final AutoCompletePlaceEditTextView inputSearch;

  @NonNull
  public final RecyclerView listSearch;

  private FragmentHomeSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit, @NonNull AutoCompletePlaceEditTextView inputSearch, @NonNull RecyclerView listSearch) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputSearch = inputSearch;
    this.listSearch = listSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached, and its layout_ attributes have no parent to be
    // applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflater from attaching so bind() gets the root; attaching, if requested, is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSearchBinding bind(@NonNull View rootView) {
    // id holds the first required child that could not be found
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      // The lookup is typed by the assignment target, so a view with this id but of another type
      // fails with a ClassCastException rather than being reported missing.
      AutoCompletePlaceEditTextView inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.listSearch;
      RecyclerView listSearch = ViewBindings.findChildViewById(rootView, id);
      if (listSearch == null) {
        break missingId;
      }

      // Reached only when all three lookups return views; the root must itself be a LinearLayout
      // for this cast.
      return new FragmentHomeSearchBinding((LinearLayout) rootView, btnSubmit, inputSearch, listSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
