package direct.contact.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lurencun.android.common.Params;

import direct.contact.util.ImageArray.ImageArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片：存进 SD 卡缓存和 ImageArray 内存表，再显示到 ImageView
 */
public class GetImageTask extends AsyncTask<Params, Void, Bitmap> {

	private String url;
	private ImageView view;
	private int flag;

	public GetImageTask(String url, ImageView view, int flag) {
		this.url = url;
		this.view = view;
		this.flag = flag;
	}

	@Override
	protected Bitmap doInBackground(Params... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null) {
				String key = MD5Util.encode(url);
				try {
					File dir = ImageArray.getImageDir();
					if (!dir.exists()) {
						dir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(new File(dir, key));
					try {
						fos.write(bytes);
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					Log.e("GetImageTask", "save image failed: " + e);
				}
			}
			return bitmap;
		} catch (Exception e) {
			Log.e("GetImageTask", "load " + url + " (flag " + flag + ") failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			ImageArray.image.put(MD5Util.encode(url), bitmap);
			if (view != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
