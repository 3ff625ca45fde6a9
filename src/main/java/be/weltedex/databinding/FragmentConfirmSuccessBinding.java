/*
 * Holds references to a button, title and description texts, and an AppStatusBar from an inflated
 * layout with a LinearLayout root. inflate() creates the tree and delegates to bind(), which
 * resolves four ids in a fixed order and constructs the binding only when all of them are found.
 * The constructor is private, so an instance can only come from bind(), and each field it fills is
 * final and non-null.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;

/**
 * Binds the confirm success screen: title, description and its one button.
 */
public final class FragmentConfirmSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final TextView confirmDesc;

  @NonNull
  public final TextView confirmTitle;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  private FragmentConfirmSuccessBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction, @NonNull TextView confirmDesc, @NonNull TextView confirmTitle, @NonNull AppStatusBar fakeStatusBar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.confirmDesc = confirmDesc;
    this.confirmTitle = confirmTitle;
    this.fakeStatusBar = fakeStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent, if any, lets the inflater derive layout params for the root, while the
    // false flag keeps the return value the root itself; addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_confirm_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmSuccessBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it names the first missing view.
    // For example, if btnAction and confirmDesc are found but confirmTitle is not, the message
    // carries the resource name of R.id.confirmTitle and fakeStatusBar is never searched.
    int id;
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.confirmDesc;
      TextView confirmDesc = ViewBindings.findChildViewById(rootView, id);
      if (confirmDesc == null) {
        break missingId;
      }

      id = R.id.confirmTitle;
      TextView confirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmTitle == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      return new FragmentConfirmSuccessBinding((LinearLayout) rootView, btnAction, confirmDesc, confirmTitle, fakeStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
