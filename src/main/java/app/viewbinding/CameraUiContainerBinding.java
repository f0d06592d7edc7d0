/*
 * Binds a ConstraintLayout-rooted layout holding three ImageButtons to public final fields.
 * inflate always inflates detached, adds the view to the parent only when asked, then calls bind.
 * bind looks up each button by id under the root. If a button is absent, it throws a
 * NullPointerException naming that resource id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.company.betswall.R;

public final class CameraUiContainerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageButton cameraCaptureButton;

  public final ImageButton cameraSwitchButton;

  public final ConstraintLayout container;

  public final ImageButton photoViewButton;

  public CameraUiContainerBinding(ConstraintLayout rootView,
      ImageButton cameraCaptureButton, ImageButton cameraSwitchButton,
      ConstraintLayout container, ImageButton photoViewButton) {
    this.rootView = rootView;
    this.cameraCaptureButton = cameraCaptureButton;
    this.cameraSwitchButton = cameraSwitchButton;
    this.container = container;
    this.photoViewButton = photoViewButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CameraUiContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing true with a null parent throws at addView, after inflation has already run.
    View root = inflater.inflate(R.layout.camera_ui_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraUiContainerBinding bind(View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so only the first absent button is reported and the later ones
      // are never checked.
      id = R.id.camera_capture_button;
      ImageButton cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraCaptureButton == null) {
        break missingId;
      }

      id = R.id.camera_switch_button;
      ImageButton cameraSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitchButton == null) {
        break missingId;
      }

      // container is the root itself rather than a child, so it needs no lookup, and this field
      // and rootView share one view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.photo_view_button;
      ImageButton photoViewButton = ViewBindings.findChildViewById(rootView, id);
      if (photoViewButton == null) {
        break missingId;
      }

      return new CameraUiContainerBinding((ConstraintLayout) rootView, cameraCaptureButton,
          cameraSwitchButton, container, photoViewButton);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
