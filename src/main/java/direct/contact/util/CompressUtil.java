package direct.contact.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片压缩：缩到长边不超过 MAX_SIDE 像素，再以 JPEG 压到不超过 MAX_BYTES 字节
 */
public class CompressUtil {

	private static final int MAX_SIDE = 800;
	private static final int MAX_BYTES = 200 * 1024;

	private static CompressUtil instance;

	private CompressUtil() {
	}

	public static synchronized CompressUtil getInstance() {
		if (instance == null) {
			instance = new CompressUtil();
		}
		return instance;
	}

	/**
	 * @param is   图片流（为 null 时读 file）
	 * @param file 拍照/裁剪的图片文件（读取旋转角度）
	 * @param mode 调用处的模式或请求码
	 * @return 压缩后的 JPEG 字节；读不出图片时为 null
	 */
	public ByteArrayInputStream compress(InputStream is, File file, int mode) {
		try {
			byte[] source;
			boolean fromStream = is != null;
			if (fromStream) {
				source = readAll(is);
			} else if (file != null && file.exists()) {
				source = readAll(new FileInputStream(file));
			} else {
				return null;
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(source, 0, source.length, bounds);
			int sample = 1;
			while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, opts);
			if (bitmap == null) {
				return null;
			}
			int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
			Matrix matrix = new Matrix();
			if (longSide > MAX_SIDE) {
				float scale = (float) MAX_SIDE / longSide;
				matrix.postScale(scale, scale);
			}
			// 拍照的图片按 EXIF 旋转
			if (file != null && file.exists() && (!fromStream || mode == 2 || mode == AceConstant.ATT_VIA_CAMERA)) {
				int degree = AceUtil.readPictureDegree(file.getAbsolutePath());
				if (degree != 0) {
					matrix.postRotate(degree);
				}
			}
			if (!matrix.isIdentity()) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			while (out.size() > MAX_BYTES && quality > 20) {
				out.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
