/*
 * Only these six settings travel in the parcel, read back in the order they are written, whereas
 * the library's options carry many more cropping settings.
 */
package com.canhub.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the image cropper's CropImageOptions (the served cropper needs a newer AndroidX than
 * this build can link): the settings a crop screen is started with, passed in its intent.
 */
public class CropImageOptions implements Parcelable {
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputRequestWidth;
    public int outputRequestHeight;
    public boolean autoZoomEnabled = true;
    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;
    public boolean fixAspectRatio;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        autoZoomEnabled = in.readInt() != 0;
        scaleType = CropImageView.ScaleType.valueOf(in.readString());
        fixAspectRatio = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(autoZoomEnabled ? 1 : 0);
        dest.writeString(scaleType.name());
        dest.writeInt(fixAspectRatio ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
