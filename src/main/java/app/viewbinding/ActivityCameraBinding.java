/*
 * Binds a layout whose root is a FragmentContainerView to typed fields. inflate builds the view
 * and hands it to bind, which wraps it. Both fields end up referring to the same root view.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.company.betswall.R;

public final class ActivityCameraBinding implements ViewBinding {
  public final FragmentContainerView rootView;

  public final FragmentContainerView fragmentContainer;

  public ActivityCameraBinding(FragmentContainerView rootView,
      FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the view is inflated with no parent at all.
   */
  public static ActivityCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCameraBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching happens below, so a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a null root, and ClassCastException if the root is not a
   * FragmentContainerView.
   */
  public static ActivityCameraBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView view = (FragmentContainerView) rootView;

    return new ActivityCameraBinding((FragmentContainerView) rootView, view);
  }
}
