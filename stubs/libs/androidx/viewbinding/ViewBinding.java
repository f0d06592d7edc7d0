package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding's ViewBinding (the artifact is not served here): a generated
 * binding of a layout, which hands out the layout's root view.
 */
public interface ViewBinding {
    View getRoot();
}
