package androidx.camera.core;

import android.util.Log;

/**
 * Stand-in for CameraX's CameraXConfig (CameraX needs a newer androidx.core than this build can
 * link, and the camera is a device): the configuration an Application provides to CameraX.
 */
public final class CameraXConfig {
    private final int minimumLoggingLevel;

    private CameraXConfig(int minimumLoggingLevel) {
        this.minimumLoggingLevel = minimumLoggingLevel;
    }

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }

    public static final class Builder {
        private int minimumLoggingLevel = Log.DEBUG;

        public static Builder fromConfig(CameraXConfig config) {
            return new Builder().setMinimumLoggingLevel(config.minimumLoggingLevel);
        }

        public Builder setMinimumLoggingLevel(int logLevel) {
            this.minimumLoggingLevel = logLevel;
            return this;
        }

        public CameraXConfig build() {
            return new CameraXConfig(minimumLoggingLevel);
        }
    }
}
