/*
 * Image helpers: map a picked URI to a file path, scale bitmaps, build decode options, make album
 * and camera intents, save JPEGs and shrink large bitmaps step by step.
 */
package tools.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/* 查不到路径时返回null */
	public static String getImagePathFromUri(Uri uri, ContentResolver contentResolver) {
		// A file URI already holds the path; any other URI is looked up in the media store's DATA
		// column, and the result is null when the cursor, the column or a first row is missing.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = contentResolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(index);
			}
			cursor.close();
		}
		return path;
	}

	public static Bitmap zoomBitmapCustom(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		// The true flag filters the scaled result; e.g. scales 0.5 and 0.5 turn 800x600 into
		// 400x300.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 decodes at half width and height, a quarter of the pixels.
		options.inSampleSize = inSampleSize;
		return options;
	}

	public static Intent getIntentForGetImageFromAlbum() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	public static Intent getIntentForGetImageFromCamera(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		// Quality 100 is the highest JPEG setting, and an existing file is overwritten.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/* 宽或高超过maxLength像素时按ratio倍缩小, 直到不超过 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxLength, int ratio) {
		// Each pass divides both sides by ratio with integer division. For example, 3000x2000 with
		// maxLength 1000 and ratio 2 becomes 1500x1000 and then 750x500.
		while (bitmap.getWidth() > maxLength || bitmap.getHeight() > maxLength) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / ratio, bitmap.getHeight() / ratio, true);
		}
		return bitmap;
	}
}
