/*
 * Prepares pictures for upload and storage. getSmallBitmap decodes a file at reduced resolution in
 * two passes, bitmapToString compresses to JPEG at quality 40 and Base64-encodes the bytes, and
 * save writes JPEG at quality 80 to a path.
 */
package com.dralaza.gaochun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片的压缩、编码与保存
 */
public class PictureUtil {

	/** 按480x800缩小读取本地图片 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles the sample size while one more halving would still keep both sides at or above
		// the target. Example for 2000x3000: at 2 the image is 1000x1500, so the size becomes 2;
		// at 4 the height would be 750 < 800, so 2 is returned.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** JPEG压缩后转为Base64字符串 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		// Base64.DEFAULT wraps the output with line breaks, so the string is not one unbroken
		// line.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/** 以JPEG保存到指定文件 */
	public static void save(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			// A write error is only printed; the caller gets no signal that the file was not
			// written.
			e.printStackTrace();
		}
	}
}
