/*
 * Wraps one Bitmap, which getImg returns.
 */
package tools.entity.imgcrop;

import android.graphics.Bitmap;

public class ImgCropAdapterToken {
	private Bitmap img;

	public ImgCropAdapterToken(Bitmap img, int type) {
		this.img = img;
	}

	public Bitmap getImg() {
		return img;
	}
}
