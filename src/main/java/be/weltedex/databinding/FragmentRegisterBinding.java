/*
 * Holds a register button, an AppStatusBar and a ViewPager2 from a layout with a LinearLayout
 * root. inflate() builds the tree, and bind() finds the three ids in order, constructing the
 * binding only if all of them exist. The pager's own pages are not referenced by this binding.
 */
package be.weltedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.weltedex.R;
import be.weltedex.widget.statusView.AppStatusBar;

/**
 * Binds the register screen: the pager with the form's two pages and the button under it.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final AppStatusBar fakeStatusBar;

  @NonNull
  public final ViewPager2 registerPager;

  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister, @NonNull AppStatusBar fakeStatusBar, @NonNull ViewPager2 registerPager) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.fakeStatusBar = fakeStatusBar;
    this.registerPager = registerPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater so the root comes back; addView then attaches it on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so on a break it names the first missing view. For example,
    // with btnRegister found but fakeStatusBar absent, the error reports fakeStatusBar and
    // registerPager is skipped.
    int id;
    missingId: {
      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      AppStatusBar fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.registerPager;
      ViewPager2 registerPager = ViewBindings.findChildViewById(rootView, id);
      if (registerPager == null) {
        break missingId;
      }

      // All three views were found; the root must be a LinearLayout for this cast.
      return new FragmentRegisterBinding((LinearLayout) rootView, btnRegister, fakeStatusBar, registerPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
