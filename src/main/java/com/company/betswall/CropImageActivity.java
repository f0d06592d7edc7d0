/*
 * Reads the source Uri and the crop options from the starting intent, decodes the picture into the
 * crop view, and on the button writes the crop into the cache directory. The activity returns that
 * file's Uri. If reading the source or writing the file fails, it finishes with RESULT_CANCELED.
 */
package com.company.betswall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture in CROP_IMAGE_EXTRA_SOURCE with the CROP_IMAGE_EXTRA_OPTIONS size and format,
 * and returns the cropped file's Uri in CROP_IMAGE_EXTRA_RESULT. Back cancels.
 */
public class CropImageActivity extends BaseActionBarActivity {

	private CropImageView cropImageView;
	private CropImageOptions options;

	@Override
	public String getLogTag() {
		return "CropImageActivity";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		cropImageView = findViewById(R.id.cropImageView);
		Button cropButton = findViewById(R.id.cropButton);
		options = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
		// Without options it falls back to the library defaults, so the later reads of
		// fixAspectRatio and the output fields find an object.
		if (options == null) {
			options = new CropImageOptions();
		}
		cropImageView.setFixedAspectRatio(options.fixAspectRatio);
		Uri source = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
		try (InputStream in = getContentResolver().openInputStream(source)) {
			cropImageView.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropButton.setOnClickListener(v -> crop());
	}

	private void crop() {
		// The requested size is used only when both sides are above 0: 300 by 0 falls back to the
		// crop's own size.
		Bitmap cropped = options.outputRequestWidth > 0 && options.outputRequestHeight > 0
				? cropImageView.getCroppedImage(options.outputRequestWidth, options.outputRequestHeight)
				: cropImageView.getCroppedImage();
		// The name is the same on every crop, so a new crop overwrites the last one. Any format
		// but PNG gets the .jpg extension.
		File file = new File(getCacheDir(), "cropped." + (options.outputCompressFormat == Bitmap.CompressFormat.PNG ? "png" : "jpg"));
		try (OutputStream out = new FileOutputStream(file)) {
			cropped.compress(options.outputCompressFormat, 90, out);
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", Uri.fromFile(file)));
		finish();
	}
}
