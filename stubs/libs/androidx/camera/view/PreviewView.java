package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CameraX's PreviewView (CameraX needs a newer androidx.core than this build can
 * link, and the camera is a device): the view a camera preview is drawn into, declared in the
 * camera layout. No camera feeds it here.
 */
public class PreviewView extends FrameLayout {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
