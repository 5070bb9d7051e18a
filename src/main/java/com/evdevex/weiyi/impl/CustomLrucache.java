package com.evdevex.weiyi.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按图片字节数计算大小的图片缓存
 */
public class CustomLrucache extends LruCache<String, Bitmap> {

	public CustomLrucache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
