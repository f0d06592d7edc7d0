/*
 * Binds a layout rooted at a ConstraintLayout that holds three ImageButtons, a nested
 * ConstraintLayout and a ViewPager2, kept in public final fields. inflate inflates without
 * attaching, optionally adds the root to the parent, then calls bind. bind finds all five children
 * by id in a fixed order and throws on the first one that is absent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.company.betswall.R;

public final class FragmentGalleryBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageButton backButton;

  /**
   * A child ConstraintLayout found by id, so it is a different view from rootView.
   */
  public final ConstraintLayout cutoutSafeArea;

  public final ImageButton deleteButton;

  public final ViewPager2 photoViewPager;

  public final ImageButton shareButton;

  public FragmentGalleryBinding(ConstraintLayout rootView,
      ImageButton backButton, ConstraintLayout cutoutSafeArea,
      ImageButton deleteButton, ViewPager2 photoViewPager,
      ImageButton shareButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cutoutSafeArea = cutoutSafeArea;
    this.deleteButton = deleteButton;
    this.photoViewPager = photoViewPager;
    this.shareButton = shareButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params without attaching;
    // addView below attaches only on request.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGalleryBinding bind(View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // The lookup order is back, cutout, delete, pager, share; if several views are missing, the
      // earliest in that order is the id in the message.
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cutout_safe_area;
      ConstraintLayout cutoutSafeArea = ViewBindings.findChildViewById(rootView, id);
      if (cutoutSafeArea == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.photo_view_pager;
      // Each lookup's result is typed by its assignment, so a child of the wrong class fails with
      // ClassCastException right there.
      ViewPager2 photoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPager == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      return new FragmentGalleryBinding((ConstraintLayout) rootView, backButton, cutoutSafeArea,
          deleteButton, photoViewPager, shareButton);
    }
    // The message joins the fixed prefix with the resolved name; for example, an absent share
    // button reports the share_button resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
