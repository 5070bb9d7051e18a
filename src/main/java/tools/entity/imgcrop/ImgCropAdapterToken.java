package tools.entity.imgcrop;

import android.graphics.Bitmap;

public class ImgCropAdapterToken {
	private Bitmap img;
	private int type;

	public ImgCropAdapterToken(Bitmap img, int type) {
		this.img = img;
		this.type = type;
	}

	public Bitmap getImg() {
		return img;
	}

	public int getType() {
		return type;
	}
}
