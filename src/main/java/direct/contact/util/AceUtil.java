/*
 * Static helpers shared across the app: chat keys and Gson conversion, date and text formatting,
 * input checks, photo decoding with an SD-card image cache, sharing to social platforms, dialogs
 * that post profile changes, and loaders that fill chat rows from the local database or from the
 * server. Several network helpers build a JSONObject holding AceApplication.userID, post it
 * through HttpUtil and, in the response handler, treat opResult 1 as success before they update
 * lists, preferences or AceApplication fields and dismiss the progress toast. State shared by
 * every caller includes the Gson builder, the SD paths, the face map, the date-picker dialog and
 * the chat polling timer. saveContentToSd writes to the same directory that getFile and
 * getBitmapTemp read from, keyed by the file name that is passed in.
 */
package direct.contact.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lurencun.android.common.Params;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceToast;
import direct.contact.android.LoginActivity;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.chat.ChatDeleteMenberInterface;
import direct.contact.android.chat.ChatIntentService;
import direct.contact.android.chat.ChatUtil;
import direct.contact.android.register.RegisterParentActivity;
import direct.contact.android.xmpp.XmppGetInfoAsyTask;
import direct.contact.demo.model.GradeInfo;
import direct.contact.entity.AceSpace;
import direct.contact.entity.AceUser;
import direct.contact.entity.EventInfo;
import direct.contact.entity.Interest;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.RedPackageInfo;
import direct.contact.library.database_model.GroupMember;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.ImageArray.ImageArray;
import direct.contact.view.MyChatGroupImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only two methods, the three-argument shareWeixin and isTimerNotNull, need an instance; every
 * other member is static.
 */
public class AceUtil {
    /**
     * The static block below replaces this builder with one that has a date pattern and a
     * Timestamp adapter; convert creates a new Gson from it on each call.
     */
    private static GsonBuilder gsonb=new GsonBuilder();
    /**
     * Relative image cache directory under SDPATH. saveContentToSd and getFile add another "/",
     * and java.io.File collapses the doubled separator.
     */
    private static String dirImage="acebridge/image/";
    /**
     * Relative audio directory, public so that other classes build their audio paths the same way.
     */
    public static final  String dirAudio="acebridge/audio/";
    static {
        // JSON dates must use this ISO-style pattern with a literal T between the date and the
        // time; other date text fails to parse.
        gsonb = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // java.sql.Timestamp fields go through SqlTimestampConverter instead of Gson's default
        // date handling.
        gsonb.registerTypeAdapter(Timestamp.class, new SqlTimestampConverter());
    }
	/**
	 * Create the chat key based on the current user, the chat type and the target id
	 * @param userType
	 * @param friendUserId
	 * @return
	 */
	public static String createUserId(int userType, int friendUserId) {
		// The key layout is prefix_userID_target. For user 7 and friend 42, type 1 gives P_7_42,
		// types 2 and 3 both give G_7_42, and type 4 ignores the friend and gives G_7_system. Any
		// other type returns the empty string.
		String panram = "";
		
		if (userType == 1) {
			/* id of  user contact*/
			panram = "P_" + AceApplication.userID + "_" + friendUserId;
		} else if (userType == 2) {
			panram = "G_" + AceApplication.userID + "_" + friendUserId;
		} else if (userType == 3) {
			/* id of  group contact*/
			panram = "G_" + AceApplication.userID + "_" + friendUserId;
		} else if(userType==4){
          /* id of  system group*/
		    panram = "G_" + AceApplication.userID + "_system";
		}
		return panram;
	}
	/**
	 * Builds a new Gson on every call. A null jsonStr gives null, and malformed JSON throws
	 * JsonParseException or one of its subclasses; the caller casts the result.
	 */
	public static Object convert(String jsonStr,Class<?> cls)throws JsonParseException{
		Gson gson = gsonb.create();
		Object dao = gson.fromJson(jsonStr, cls);
		return dao;
	}
	/**
	 * Output Toast
	 * @param mcontext
	 * @param string
	 */
	@SuppressWarnings("deprecation")
	public static void showToast(Context mcontext, String string) {
		// A null context, null text or empty text shows nothing, so callers can pass a server
		// errMessage without checking it first.
		if (mcontext == null || string == null|| string.equals("")) {
			return;
		}
		Toast toast = Toast.makeText(mcontext, string, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Format date "yyyy-MM-dd HH:mm"
	 * @param datechange
	 * @return
	 */
	public static String dateStrOf(Date datechange) {
		// Locale.ENGLISH keeps digits ASCII on every device locale. A new formatter per call
		// avoids sharing a SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.ENGLISH);
		String strData=sdf.format(datechange);   
		return strData;
	}
	/**
	 * Format date "MM-dd HH:mm"
	 * @param datechange
	 * @return
	 */
	public static String dateStrOfM(Date datechange) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
				Locale.ENGLISH);
		String strData=sdf.format(datechange);   
		return strData;
	}
	/**
	 * format time to "MM-dd HH:mm"
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long time) {
		// Zero means the time is unset and gives an empty string instead of the epoch; the pattern
		// uses the device's default locale.
		if (0 == time) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * format time to "yyyy-MM-dd"
	 * @param time
	 * @return
	 */
	public static String formatLongDateTime(long time) {
		// As in formatDateTime, 0 gives an empty string.
		if (0 == time) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * format time to "yyyyMMddhhmmss"
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTimeToString(long time) {
		if (0 == time) {
			return "";
		}
		// hh is the 01–12 clock hour with no AM/PM marker, so 13:05:09 and 01:05:09 on the same
		// day produce the same text.
		return new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(time));
	}
	/**
	 * check loginType :1-email,2-telphoneNum,0-failure
	 * @param loginName
	 * @return
	 */
	public static short getLoginType(String loginName){
		// The email check runs first. A string of digits returns 2. A string starting with +86
		// returns 2 whatever follows, for example "+86 138". Anything else, including null or
		// empty, returns 0.
		short i=0;
		if(!TextUtils.isEmpty(loginName)){
			if(isValidEmail(loginName)){
				i=1;
			}else if(loginName.matches("\\d+")){
				i=2;
			}else if(loginName.startsWith("+86")){
				i=2;
			}
		}
		return i;
	}
	/**
	 * check email is correct
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		String regex = "\\w+[\\.\\w+]*@(\\w+\\.){1,3}\\w+";
		return email.matches(regex);
	}
	/**
	 * Check Url is valid
	 * @param text
	 * @return
	 */
	public static boolean isUrlUrl(String text) {
		// The whole text must match. The host part needs lowercase letters and a dot, or a www
		// prefix. Path segments may not contain commas, semicolons or CJK characters from U+4E00
		// to U+9FA5.
		String regex = "((http://)?([a-z]+[.])|(www.))\\w+[.]([a-z]{2,4})?[[.]([a-z]{2,4})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z]{2,4}+|/?)";
		return text.matches(regex);
	}

	/**
	 * Compress the image
	 * @param is
	 * @return
	 */
	public static ByteArrayInputStream compressBitmap(InputStream is,File file,int filelength) {
		// Delegates to the CompressUtil singleton; how the file and the size limit are used is
		// defined there.
		return CompressUtil.getInstance().compress(is,file,filelength);
		
	}

	/**
	 * Read the rotation angle of the photo
	 */
	@SuppressLint("NewApi")
	@TargetApi(5)
	public static int readPictureDegree(String file) {
		// Maps only the three pure rotation EXIF values. A flipped or transposed orientation, a
		// missing tag and an unreadable file all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(file);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Set the photo rotation angle
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// postRotate on an identity matrix turns by angle degrees around the origin; createBitmap
		// then shifts the result so that it starts at 0,0.
		matrix.postRotate(angle);
		Bitmap resizedBitmap = null;
		
		// The source region is one pixel narrower and shorter than the bitmap, so rotating a
		// 100x50 bitmap by 90 yields 49x99. The source bitmap is not recycled here and stays owned
		// by the caller.
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth() - 1, bitmap.getHeight() - 1, matrix, true);
		new WeakReference<Bitmap>(bitmap);
		System.gc();
		
		return resizedBitmap;
	}

	/**
	 * Zoom pictures according to the size of the picture
	 * @param inputStream
	 * @param opts
	 * @return
	 */
	public static Bitmap compressionSize(InputStream inputStream,
			                             BitmapFactory.Options opts) {
		Bitmap bmp = null;
		// available() stands in for the file size when the sample size is chosen; for a file
		// stream it is the count of remaining bytes.
		int h=0;
		try {
			h = inputStream.available();
		} catch (Exception e) {
			return bmp;
		}
		// This changes the caller's options object. RGB_565 uses 2 bytes per pixel instead of 4
		// and has no alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// A retry after running out of memory decodes again from the start of the stream.
		inputStream = new BufferedInputStream(inputStream);
		// The mark limit covers the whole stream, so the buffer keeps every byte read and reset()
		// can rewind after a decode that failed partway.
		inputStream.mark(Integer.MAX_VALUE);
		try {
			// Byte-size tiers choose the sample: under 1,024,000 bytes the image decodes at full
			// size, 1,200,000 bytes gives 2, 2,500,000 gives 7, and 3,072,000 or more gives 9.
			if(h<1024000){
				opts.inSampleSize = 1;
			}else if(h<1536000){
				opts.inSampleSize = 2;
			}else if(h<2048000){
				opts.inSampleSize = 4;
			}else if(h<3072000){
				opts.inSampleSize = 7;
			}else{
				opts.inSampleSize = 9;
			}
			bmp = BitmapFactory.decodeStream(inputStream, null, opts);
		} catch (OutOfMemoryError e) {
			try {
				// Each retry after OutOfMemoryError samples one step coarser (2 becomes 3, then
				// 4). If both retries fail, bmp stays null.
				opts.inSampleSize = opts.inSampleSize + 1;
				inputStream.reset();
				bmp = BitmapFactory.decodeStream(inputStream, null, opts);
			} catch (OutOfMemoryError | IOException e2) {
				try {
					opts.inSampleSize = opts.inSampleSize + 1;
					inputStream.reset();
					bmp = BitmapFactory.decodeStream(inputStream, null, opts);
				} catch (OutOfMemoryError | IOException e3) {
				}
			}
		}
		// Null when available() throws, when the data cannot be decoded, or when every attempt
		// runs out of memory. The input stream is left open for the caller.
		return bmp;
	}
	
	/**
	 * Turn the picture into base64 string
	 * @param inputStream
	 * @return
	 */
	public static String getBase64String(String path,InputStream inputStream,boolean iscache,int voice) {
		String base64String = null;
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();
		try {
			// Copies the whole stream into memory in 256-byte chunks, so memory use matches the
			// file size.
			byte[] tmp = new byte[256];
			int l = -1;
			while ((l = inputStream.read(tmp, 0, tmp.length)) > 0) {
				baos.write(tmp, 0, l);
			}
			byte[] contents = baos.toByteArray();
			// With iscache set, the raw bytes are written to the SD cache under path before they
			// are encoded, and voice is passed through unchanged.
			if(iscache){
				saveContentToSd(contents, path,voice);
			}
			baos.reset();
			base64String = Base64.encodeToString(contents, 0);
		} catch (Exception e) {
		} finally {
			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when reading or encoding threw. The input stream is closed in every case, so the
		// caller must not read it again.
		return base64String;
	}

	/**
	 * In order to improve the flow of picture files, local cache,with the size of 2M
	 * @param imageContent
	 * @param url
	 * @param voice
	 * @return
	 */
	public static String saveContentToSd(byte[] imageContent, String url,int voice) {
		String dir = "";
		String fileName = "";
		// Null content writes nothing and returns "". On success the result is url unchanged;
		// after any exception it is "".
		if (imageContent == null) {
			return fileName;
		}
		fileName = url;
		// url is used as a plain file name inside SDPATH/acebridge/image/. A name with a
		// subdirectory that does not exist fails to open and returns "".
		dir = SDPATH + dirImage + "/";
		File file = new File(dir + fileName);
		File fileDir = new File(dir);
		FileOutputStream os = null;
		try {
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// Eviction is all or nothing. If the directory already holds more than MAX_CACHE_SIZE,
			// every entry is deleted before this write. For example, 2.1 MiB of files triggers a
			// full wipe and 1.9 MiB does not.
			long size=getFileSize(fileDir);
			if(size>MAX_CACHE_SIZE && fileDir.isDirectory()){
				File []fs=fileDir.listFiles();
				for (File file3 : fs) {
					file3.delete();
				}
			}
			os = new FileOutputStream(file);
			// Logs the absolute path of every saved file at error level.
			Log.e("Tag","保存的文件路径："+file.getAbsolutePath());
			os.write(imageContent);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			fileName = "";
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileName;
	}

	/**
	 * 2 MiB, that is 2,097,152 bytes. It is checked before each write, so the directory can exceed
	 * it by the size of the newest file.
	 */
	public static final long MAX_CACHE_SIZE = 1024*1024*2;
	/**
	 * Totals the bytes of all files under a directory, recursing into subdirectories. A null or
	 * missing file gives 0, and the argument is expected to be a directory.
	 */
	public static long getFileSize(File file){
		if(file!=null && file.exists()){
		    long size=0;
		    File[]fs=file.listFiles();
		    for (File file2 : fs) {
		    	if(file2.exists()){
		    		if(file2.isDirectory()){
		    			size=size+getFileSize(file2);
		    		}else{
		    			size=size+file2.length();
		    		}
		    	}
			}
		    return size;
		}
		return 0L;
	}
	private static boolean isTask=true;
	
	public static Bitmap getBitmapTemp(String url){
		// Reads only the copy cached by saveContentToSd under the same name. If no such file
		// exists, the result is null and no network request is made.
		InputStream inputstream=getFile(url);
		if(inputstream!=null){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// As in compressionSize, RGB_565 halves the memory per pixel.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		int h=0;
		try {
			h = inputstream.available();
		} catch (Exception e) {
			try {
				inputstream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		Bitmap bmp=null;
		// A retry after running out of memory decodes again from the start of the stream.
		inputstream = new BufferedInputStream(inputstream);
		// Marks the whole stream so that each retry can rewind to the first byte.
		inputstream.mark(Integer.MAX_VALUE);
		try {
			// Coarser tiers than compressionSize: a file under 1,024,000 bytes already uses a
			// sample of 3, 2,500,000 bytes uses 8, and 3,072,000 or more uses 10.
			if(h<1024000){
				opts.inSampleSize = 3;
			}else if(h<1536000){
				opts.inSampleSize = 4;
			}else if(h<2048000){
				opts.inSampleSize = 6;
			}else if(h<3072000){
				opts.inSampleSize = 8;
			}else{
				opts.inSampleSize = 10;
			}
			bmp = BitmapFactory.decodeStream(inputstream, null, opts);

			try {
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (OutOfMemoryError e) {
			try {
				// The first retry adds one to the sample and decodes again from the mark.
				opts.inSampleSize = opts.inSampleSize + 1;
				inputstream.reset();
				bmp = BitmapFactory.decodeStream(inputstream, null, opts);
				try {
					inputstream.close();
				} catch (IOException e2) {
					e.printStackTrace();
				}
			} catch (OutOfMemoryError | IOException e2) {
				try {
					opts.inSampleSize = opts.inSampleSize + 1;
					inputstream.reset();
					bmp = BitmapFactory.decodeStream(inputstream, null, opts);
					try {
						inputstream.close();
					} catch (IOException e3) {
						e.printStackTrace();
					}
				} catch (OutOfMemoryError | IOException e3) {
					// The third retry is not inside a catch, so a further OutOfMemoryError reaches
					// the caller.
					opts.inSampleSize = opts.inSampleSize + 1;
					try {
						inputstream.reset();
					} catch (IOException e4) {
						e4.printStackTrace();
					}
					bmp = BitmapFactory.decodeStream(inputstream, null, opts);
					try {
						inputstream.close();
					} catch (IOException e4) {
						e.printStackTrace();
					}
				}
			}
		}
	return bmp;
	}
		// Reached when the cached file is missing or cannot be opened.
		return null;
		}
	/**
	 * Opens SDPATH plus dirImage plus "/" plus url. The caller owns the returned stream and must
	 * close it; the result is null when the file is missing or cannot be opened.
	 */
	public static InputStream getFile(String url) {
		
		File file = new File(SDPATH + dirImage + "/"+url);
		FileInputStream inputStream=null;
		if (file.exists()) {
			try {
				inputStream=new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				String s=e.getMessage();
				if(s!=null){
					Log.e("message", s);
				}
			}
		}
		return inputStream;
	}

	/**
	 * Read once, when the class is loaded, from the external storage root, with a trailing slash
	 * added.
	 */
	private static String SDPATH=Environment.getExternalStorageDirectory() + "/";
	/**
	 * 行业图片匹配
	 */
	public static int[] industryArray=new int[]{R.drawable.ic_industry_14,
		                                  R.drawable.ic_industry_1,
		                                  R.drawable.ic_industry_2,
		                                  R.drawable.ic_industry_3,
		                                  R.drawable.ic_industry_4,
		                                  R.drawable.ic_industry_5,
		                                  R.drawable.ic_industry_6,
		                                  R.drawable.ic_industry_7,
		                                  R.drawable.ic_industry_8,
		                                  R.drawable.ic_industry_9,
		                                  R.drawable.ic_industry_10,
		                                  R.drawable.ic_industry_11,
		                                  R.drawable.ic_industry_12,
		                                  R.drawable.ic_industry_13,
		                                  R.drawable.ic_industry_14};
	
	
	/**
	 * Codes below 100 are first raised by 100, so 4 and 104 mean the same. Each code maps to
	 * itself minus 100, except that 104 gives 9 and 109 gives 4. Anything else, for example 120,
	 * or -5 which becomes 95, gives 14.
	 */
	public static int getIndustry(int n){
		if(n < 100){
			n = 100 + n;
       }
		if(n == 100){
			n = 0;
		}else if(n == 101){
				n = 1;
		}else if(n == 102){
				n = 2;
		}else if(n == 103){
				n = 3;
		}else if(n == 104){
				n = 9;
		}else if(n == 105){
				n = 5;
		}else if(n == 106){
				n = 6;
		}else if(n == 107){
				n = 7;
		}else if(n == 108){
				n = 8;
		}else if(n == 109){
				n = 4;
		}else if(n == 110){
				n = 10;
		}else if(n == 111){
				n = 11;
		}else if(n == 112){
				n = 12;
		}else if(n == 113){
				n = 13;
		}else if(n == 114){
				n = 14;
		}else{
			n = 14;
		}
		return n;
	}
	
	/**
	 * Asks the server to remove info from group groupId. On opResult 1 it drops that member from
	 * lists, merges the new alert text into the preferences and returns the list through
	 * chatDelete.setListAdapter.
	 */
	public static void ChatDeleteMenber(final ChatDeleteMenberInterface chatDelete, final Context context, final List<GroupMember> lists,final GroupMember info,final int groupId){
		 TextHttpResponseHandler mHandler = new TextHttpResponseHandler(context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					// An empty body changes nothing; only the progress toast is dismissed below.
					if (responseString == null || responseString.equals("")) {} 
					else {
						
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int opResult = jsonObject.getInt("opResult");
							
							if (opResult == 1) {
								
								// Matches on the group member id, not on object identity, so a
								// copy of the member object still matches.
								for(int i=0;i<lists.size();i++){
									if(lists.get(i).getGroupMemberId().equals(info.getGroupMemberId())){
										lists.remove(i);
									}
								}
                                // The current MESSAGEALERT value is kept because analysisGroupJSON
                                // overwrites it. When it was non-empty, old and new values are
                                // joined with "&": "a,b" and "c" become "a,b&c".
                                String oldStr=PreferenceSetting.getStringValues(context, PreferenceSetting.MESSAGEALERT);
								
								AceUtil.analysisGroupJSON(context, jsonObject);
								
								String newStr=PreferenceSetting.getStringValues(context, PreferenceSetting.MESSAGEALERT);
								if(oldStr!=null && !oldStr.equals("")){
									StringBuffer strBf=new StringBuffer();
									strBf.append(oldStr).append("&").append(newStr);
									PreferenceSetting.setStringValues(context, PreferenceSetting.MESSAGEALERT, strBf.toString());
								}
								chatDelete.setListAdapter(lists);
								// Sets ISADDMESSAGE so that other screens can tell the member list
								// changed.
								PreferenceSetting.setBooleanValues(context, PreferenceSetting.ISADDMESSAGE, true);
								
								HttpUtil.cancelPgToast();
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					HttpUtil.cancelPgToast();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					AceUtil.showToast(context, AceApplication.context.getString(R.string.request_failure));
					HttpUtil.cancelPgToast();
				}
			};
			
			// The user cannot remove themselves: this is refused locally with a toast and no
			// request is sent.
			if(info.getGroupMemberId() != AceApplication.userID){
				JSONObject params = new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("targetUserId", info.getGroupMemberId());
					params.put("groupId", groupId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpUtil.post(HttpUtil.DELETECHATGROUPMEMBER, params, mHandler, context, true,null);
			}else{
				Toast.makeText(context,  AceApplication.context.getString(R.string.demo_not_delete_myself), Toast.LENGTH_SHORT).show();
			}
		}


        /**
         * Reads tipList and userListAvatar, each a JSON array sent as a string, and stores them as
         * comma-joined text: ["x","y"] becomes "x,y". MESSAGEALERT is overwritten whenever tipList
         * is present, with "" if it is empty. CHATGROUPDELETEORADDMENBER is written only when
         * userListAvatar is non-empty. A missing key throws JSONException, which is logged, so a
         * missing userListAvatar still leaves the tips saved.
         */
        public static void analysisGroupJSON(Context context,JSONObject jsonObject){
        	try {
        		String tipList = jsonObject.getString("tipList");
				StringBuffer sb=new StringBuffer();
				if(tipList!=null && !tipList.equals("")){
					JSONArray array=new JSONArray(tipList);
					for (int i = 0; i < array.length(); i++) {
						sb.append(array.getString(i).toString()).append(",");
					}
					// Removes the trailing comma left by the loop.
					if(sb.length() > 0){
						sb.deleteCharAt(sb.length() - 1);
					}
				}
			    PreferenceSetting.setStringValues(context, PreferenceSetting.MESSAGEALERT, sb.toString());
			    
			    String userListAvatar = jsonObject.getString("userListAvatar");
				if(userListAvatar!=null && !userListAvatar.equals("")){
					// Clears and reuses the same buffer for the avatar list.
					sb.delete(0, sb.length());
					JSONArray	avatarArray=new JSONArray(userListAvatar);
					
					for(int i = 0;i<avatarArray.length();i++){
						sb.append(avatarArray.get(i)).append(",");
					}
					if(sb.length() > 0){
						sb.deleteCharAt(sb.length() - 1);
					}
				    PreferenceSetting.setStringValues(context, PreferenceSetting.CHATGROUPDELETEORADDMENBER, sb.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	
	public static void skipIntoRegisterFragment(Context context,int titleId,String title,int bundleId,Bundle bundle){
		// titleId and bundleId are always added as extras; title and bundle are added only when
		// they are non-null.
		Intent i = new Intent(context, RegisterParentActivity.class);
		i.putExtra("intentFragmentId", titleId);
		if(title!=null){
			i.putExtra("intentFragmentTitle", title);
		}
		i.putExtra("intenttext", bundleId);
		if(bundle!=null){
			i.putExtra("intentobject", bundle);
		}
		context.startActivity(i);
    }
	
	public static boolean isNumeric(String str){ 
        // "*" also accepts the empty string, so "" counts as numeric. A long run of digits also
        // passes, and Integer.parseInt then throws on it.
        Pattern pattern = Pattern.compile("[0-9]*"); 
        return pattern.matcher(str).matches();    
	 } 
	
	/**
	 * Opens a date picker seeded from date, written as year-month-day. When Set is pressed, it
	 * writes the chosen date into tv; if params is given, it also posts the date as a birthday
	 * (type 1) or a graduation date (type 2) and updates AceApplication.userInfo from the reply.
	 */
	public static void setDate(LayoutInflater inflater,final TextView tv,final InterfaceUtil.InUpdateDay activity,final JSONObject params,final int type,String date){
		// Defaults for missing parts: year 0, month 1, day 1. A null, empty or "null" date seeds
		// 1984 with month 1 and day 1 instead.
		int year = 0;
        int month = 1;
        int day =1;
        try {
			if(!judgeStr(date)){
				// "1990-7-15" gives 1990, 7 and 15. "1990-07" keeps day 1. A part such as "x"
				// keeps its default. An empty part, as in "1990--5", passes isNumeric, then
				// parseInt throws and the catch keeps the defaults for the rest.
				String []str=date.split("-");
				for (int i = 0; i < str.length; i++) {
					if(i==0){
						String y=str[i];
						 if(isNumeric(y)){
							year=Integer.parseInt(y) ;
						}
					}else if(i==1){
						String m=str[i];
						 if(isNumeric(m)){
							month=Integer.parseInt(m) ;
						}
					}else if(i==2){
						String d=str[i];
						 if(isNumeric(d)){
							day=Integer.parseInt(d) ;
						}
					}
				}
			}else{
				 year = 1984;
			}
			
		} catch (Exception e) {
		}
		View v=inflater.inflate(R.layout.time, null);
		final DatePicker datePicker=(DatePicker) v.findViewById(R.id.datepicker);
		// DatePicker months start at zero, hence month-1 here and getMonth()+1 when the value is
		// read back. The change listener does nothing.
		datePicker.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
			}

			private boolean isDateAfter(DatePicker view) {
				return true;

			}

			private boolean isDateBefore(DatePicker view) {
				if (view.getYear() < 1921) {
					return true;
				}
				return false;
			}

		});
		
		 // The response handler is built before the dialog exists, so it reaches the dialog
		 // through the static field.
		 TextHttpResponseHandler mHandler = new TextHttpResponseHandler(activity.getParentActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (responseString == null || "".equals(responseString)) {
				} else {

					try {
						JSONObject jsonObject = new JSONObject(responseString);
						int opResult = jsonObject.getInt("opResult");
						if (opResult == 1) {
							// Type 1 takes the age the server recomputed and ignores it unless it
							// is positive. Other types take graduateDate and ignore a null-like
							// value.
							if(type == 1){
								int age = jsonObject.getInt("age");
								if(AceApplication.userInfo != null && age > 0){
									AceApplication.userInfo.setAge(age);
								}
							}else{
								String graduateDate = jsonObject.getString("graduateDate");
								if(!AceUtil.judgeStr(graduateDate) && AceApplication.userInfo != null){
									AceApplication.userInfo.setGraduateDate(graduateDate);
								}
							}
							// The text the button handler put into tv is what the caller receives
							// through setUpdateValues.
							String birthday=tv.getText().toString();
							activity.setUpdateValues(birthday, type);
							
						     // The dialog is cancelled and the static field cleared, so a later
						     // failure callback does not touch it again.
						     if(dialog!=null){
									dialog.cancel();
									dialog=null;
								}
						} else {
							AceUtil.showToast(activity.getParentActivity(),
									jsonObject.getString("errMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				HttpUtil.cancelPgToast();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				AceUtil.showToast(activity.getParentActivity(), AceApplication.context.getString(R.string.request_failure));
				if(dialog!=null){
					dialog.cancel();
					dialog=null;
				}
				HttpUtil.cancelPgToast();
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParentActivity());
		builder.setTitle( AceApplication.context.getString(R.string.demo_date_select) )
		.setView(v)
		.setNeutralButton( AceApplication.context.getString(R.string.setting), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog1, int which) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth() + 1;
				int dayOfMonth = datePicker.getDayOfMonth();
				
				// No zero padding, so a date shows as 2001-3-9, and that exact text is what gets
				// posted.
				tv.setText(year+"-"+month+"-"+dayOfMonth);
				
				// Without params the choice is only shown in tv and no request is sent.
				if(params!=null){
					String url = null;
					try {
						params.put("userId", AceApplication.userID);
						String key = null;
						// Type 1 posts under "birthday" to MODIFYUSERINFOBASE, and type 2 posts
						// under "date" to MODIFYUSERINFOGRADUATEDATE.
						if(type == 1){
							key = "birthday";
							url = HttpUtil.MODIFYUSERINFOBASE;
						}else if(type == 2){
							key = "date";
							url = HttpUtil.MODIFYUSERINFOGRADUATEDATE;
						}
						params.put(key, tv.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtil.post(url, params, mHandler, activity.getParentActivity(), true, null);
				}else{
					dialog1.cancel();
				}
			}
		})
		.setNegativeButton( AceApplication.context.getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog1, int which) {
				dialog1.cancel();
			}
		});
		// Stored in the static field that the response handler cancels. A second call replaces the
		// reference to the first dialog.
		dialog=builder.create();
		dialog.show();
		
	}
	/**
	 * The most recent setDate dialog; the response handlers cancel it and set it back to null.
	 */
	static AlertDialog dialog = null;
	/*
	 * Whether the string contains special characters
	 */
	public static boolean compileExChar(String str){
		boolean b = false;
		// find() means a single listed character anywhere is enough: "a#b" is true, while "abc",
		// "a_b" and "a?b" are false, because underscore and the ASCII question mark are not
		// listed. Both ASCII and full-width punctuation are included.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/~！￥…（）—【】‘；：”“’。，、？]+";
		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(str);
		if(m.find()){
			b = true;
		}
		return b;
		
	}
    /*
     *  * Send SMS
     *  */
    public static void sendSms(Context context,String phoneNum,String content,int userId){
    	//Send messages
    	Uri uri = Uri.parse("smsto:"+phoneNum);
    	// Opens the SMS composer for phoneNum through an smsto: URI. With null content the body is
    	// the default invitation from getMessage, which is the same text for every userId.
    	Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    	if(content == null){
    		intent.putExtra("sms_body", getMessage(userId));
    	}else{
    		intent.putExtra("sms_body", content);
    	}
    	context.startActivity(intent);
    }
	
	@SuppressWarnings("static-access")
	public static void shareMethod(Context context, String name,String title,String content,Bitmap bit,String errMessage,String shareUrl,String icUrl ){
		// These final copies are captured by the Handler. A null errMessage means an error shows
		// no toast.
		final String CANCEL = errMessage;
		final Context mcontext = context;
		// The Handler binds to the calling thread, so this must be called on a thread with a
		// Looper. It lets onError show the toast on that thread.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (errMessage != null) {
					AceUtil.showToast(mcontext, CANCEL);
				}
			}
		};
		
		if (mcontext != null) {
			// The SDK is initialised only for a non-null context, but getPlatform below still
			// receives the original context.
			ShareSDK.initSDK(mcontext);
		}
		// The Weibo share-parameter object is used for whatever platform name is passed in.
		SinaWeibo.ShareParams FParams = new SinaWeibo.ShareParams();
		FParams.setUrl(shareUrl);
		// An image URL takes priority over the bitmap; bit is used only when icUrl is null.
		if(icUrl!=null){
			FParams.setImageUrl(icUrl);
		}else{
			FParams.setImageData(bit);
		}
		
		FParams.setShareType(4);
		
		FParams.setTitle(title);
		// The text joins the title and a comma, then the content and the URL with no separator, so
		// ("T","Read","u") gives "T,Readu".
		FParams.setText(title+","+content+shareUrl);
		Platform platform = ShareSDK.getPlatform(context,name);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				
				Message msg = new Message();
				msg.arg1 = 1;
				handler.sendMessage(msg);
				HttpUtil.cancelPgToast();
				Log.e("onError", "onError");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Log.e("onComplete", "onComplete");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.e("onCancel", "onCancel");
			}
		});

		// Sharing reports back through the listener: only onError informs the user and dismisses
		// the progress toast, while completion and cancel are only logged.
		platform.share(FParams);
	}

	
	
	/**
	 * Builds a webpage message and sends it through AceConstant.api. i equal to 0 targets a chat
	 * session; any other value targets the timeline, where the title is replaced by the content.
	 */
	public static void shareWeixin(Context context,int i, String title,String content,String url,Bitmap thumb) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = url;
		if(judgeStr(url)){
			// A null, empty or "null" url falls back to a fixed page address.
			localWXWebpageObject.webpageUrl = "http://group.example/show.jsp";
		}
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(	localWXWebpageObject);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (thumb != null) {
			// The thumbnail is compressed until it fits in 20 KiB: quality 100 first, then 90, 80
			// and so on down to 10, and finally quality 1, which is kept whatever its size.
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			//Rescale for picture
			int options = 90;
			int MaxSize = 20 * 1024;
			while (baos.toByteArray().length > MaxSize) {
				baos.reset();
				if (options <= 0){
					thumb.compress(Bitmap.CompressFormat.JPEG, 1, baos);
					break;
				}
				thumb.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options -= 10;
			}
		}
		// A null thumb leaves thumbData as an empty array.
		localWXMediaMessage.thumbData = baos.toByteArray();
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// The current time in milliseconds makes each transaction id distinct per call.
		localReq.transaction = "webpage" + System.currentTimeMillis();
		localReq.message = localWXMediaMessage;
		localWXMediaMessage.title = title;
		localWXMediaMessage.description = content;
		 
		if(i==0){
			localReq.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			localWXMediaMessage.title = content;
			 localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// Nothing is sent when AceConstant.api is unset, but the stream is still closed below.
		if(AceConstant.api!=null){
			AceConstant.api.sendReq(localReq);
		}
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a webpage card with a fixed URL and a fixed title, uses text as the description and
	 * attaches no thumbnail; the scene is not set here.
	 */
	public void shareWeixin(Context context,String text,
			Bitmap bmp) {
					String url = "http://www.ABC.net";
					WXWebpageObject localWXWebpageObject = new WXWebpageObject();
					localWXWebpageObject.webpageUrl = url;
					WXMediaMessage localWXMediaMessage = new WXMediaMessage(
							localWXWebpageObject);
					localWXMediaMessage.title = "AceBridge";
					localWXMediaMessage.description = text;
					SendMessageToWX.Req localReq = new SendMessageToWX.Req();
					localReq.transaction = ""
							+ System.currentTimeMillis();
					localReq.message = localWXMediaMessage;
					if(AceConstant.api!=null){
					AceConstant.api.sendReq(localReq);
					}
	}

	/**
	 * Dynamically set the listview height
	 * @param lv
	 * @return
	 */
	public static void setListViewHeightBasedOnChildren(ListView lv) {   
        // Sets the ListView height so every row shows without scrolling. For example, 3 rows of 40
        // px with 1 px dividers give 3*40 + 2*1 = 122 px; list padding is not added.
        ListAdapter la = lv.getAdapter();  
        if (la==null) {return;}    
        int h = 0; // Initialization height   
        for (int i = 0; i < la.getCount(); i++) {   
            // getView gets no convertView, so each row is created anew, used only for measuring
            // and then discarded.
            View li = la.getView(i, null, lv);   
            // measure(0,0) passes UNSPECIFIED specs, so each row reports its natural height and
            // match_parent widths are not honoured.
            li.measure(0,0); 
            h = h + li.getMeasuredHeight();   
        }   
        ViewGroup.LayoutParams p = lv.getLayoutParams();   
        // add the heights of the dividers between the items
        p.height = h + (lv.getDividerHeight()*(la.getCount()-1));   
        lv.setLayoutParams(p);   
    } 
	
	/**
	 * Create AceToast
	 * @param title
	 * @param context
	 * @return
	 */
	public static AceToast createProgressToast(String title, Context context){
		// Returns null for a null context, so callers must check before they show it.
		AceToast toast = null;
		if(context != null){
			View v = LayoutInflater.from(context).inflate(R.layout.component_progressbar, null);
			toast = new AceToast(context);
			toast.setView(v);
			// The toast is centred and lasts 30000 in the units AceToast uses.
			toast.setDuration(30000);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		return toast;
	}
	
	/**
	 * Create and initialize the TextView
	 * @param title
	 * @return
	 */
	public static TextView setTextView(String title,Context context){
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		// The size 16 is in sp, the default unit of setTextSize, while the padding of 15 is in raw
		// pixels. The colour is opaque.
		tv.setTextSize(16);
		tv.setPadding(15, 0, 15, 0);
		tv.setTextColor(0xffff9933);
		return tv;
	}
	
	/**
	 * Agree or refuse to join the members
	 * @param context
	 * @param position
	 * @param lists
	 * @param tag
	 * @param groupId
	 */
	public static void delOrAgreeMember(final InterfaceUtil.InListviewPublic context,
			                            final int position,final List<AceUser> lists,final int tag,int groupId){
				// tag 1 posts an approval and any other value posts a refusal; both send userId,
				// targetUserId and groupId.
				String url;
				TextHttpResponseHandler handler = new TextHttpResponseHandler(context.getParentActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.e("responseString", "" + responseString);
						if (responseString == null || responseString.equals("")) {
						} else {
							try {
								JSONObject object = new JSONObject(responseString);
								int opResult = object.getInt("opResult");
								if (opResult == 1) {
									// On success the entry at position is removed, so position
									// must still point to the same user when the reply arrives.
									lists.remove(position);
									context.setNewList(lists);
								} else {
									AceUtil.showToast(context.getParentActivity(), object.getString("errMessage"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						HttpUtil.cancelPgToast();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AceUtil.showToast(context.getParentActivity(), AceApplication.context.getString(R.string.request_failure));
						HttpUtil.cancelPgToast();
					}
				};
				
				if(tag == 1){
					url = HttpUtil.AGREEGROUPMEMBER;
				}else{
					url = HttpUtil.NOTAGREEGROUPMEMBER;
				}
				JSONObject params = new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					// The target user is read from lists when the request is built.
					params.put("targetUserId", lists.get(position).getUserId());
					params.put("groupId", groupId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("params", params.toString());
				HttpUtil.post(url, params, handler, context.getParentActivity(), true, null);
	}
	
	/**
	 * Sort the list forward or in reverse order by the value of the given getter
	 * @param lists
	 * @param methods
	 * @param order
	 */
	public static void sortInteger(final List<Interest> lists, final String methods,final String order){
		// Sorts lists in place by the value returned from the getter named in methods. Values are
		// compared as strings from toString(), so 10 sorts before 9 because "10" < "9". The value
		// "desc" swaps the operands; anything else, including null, sorts ascending.
		Collections.sort(lists, new Comparator<Interest>() {  
		    @Override  
		        public int compare(Interest o1, Interest o2) {  
		        int c=0;  
		        try {
					// The getter is looked up by reflection on every comparison and must be a
					// public method with no arguments. If it is missing or the call fails, the
					// pair counts as equal; a null return makes toString throw
					// NullPointerException.
					Method m1 = o1.getClass().getMethod(methods);  
					Method m2 = o2.getClass().getMethod(methods);  
					if(order != null && "desc".equals(order)){
						String s1=m2.invoke(o2).toString();
						String s2=m1.invoke(o1).toString();
						c = s1.compareTo(s2); // Reverse ordering  
					}else{  
						String s1=m1.invoke(o1).toString();
						String s2=m2.invoke(o2).toString();
						c = s1.compareTo(s2); // Forward order  
					}  
					
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
				e.printStackTrace();
				}
		        return c;
		    }  
		}); 
	}
	
	/**
	 * close up虚拟键盘
	 * @param mcontext
	 * @param binder
	 */
	public static void closeKeyBoard(Context mcontext,IBinder binder) {
		// A null token does nothing. The keyboard is hidden only while the input method is active,
		// and HIDE_NOT_ALWAYS leaves a keyboard that was forced open on screen.
		if(binder != null){
			InputMethodManager m = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			 if(m.isActive()){
				 m.hideSoftInputFromWindow( binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			 }
		}
	}
	/**
	 * Log out and return to the login screen
	 * @param context
	 */
	public static void quitLogin(final Context context,final int bundle) {
		// Posts a logout request. When it completes, it clears the local login flags, goes offline
		// on XMPP, opens LoginActivity and calls finishAllActivity.
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper helper = new HttpHelper<>(HttpUtil.LOGOUT,
				params, context);
		helper.setOnRequestCompleteListener(
				new HttpHelper.OnRequestCompleteListener() {
					@Override
					public void OnRequestCompleted(boolean isSussess) {
						// bundle 1 also clears the saved password; any other value keeps it for
						// the next login.
						if(bundle==1){
							PreferenceSetting.setStringValues(context,
									PreferenceSetting.LOGINPWD, "");
						}
						PreferenceSetting.setBooleanValues(context, "isLoginN",	false);
						PreferenceSetting.setBooleanValues(context, "isAutoLogin", false);
						// Raises the chat refresh flag so that chat data reloads after the next
						// login.
						ChatUtil.RefushFlag=true;
						if (AceApplication.getAppManager().xmppConnection != null) {
							try {
								// An unavailable presence is sent before disconnecting, so XMPP
								// contacts see the user go offline. Errors are logged and do not
								// stop the logout.
								Presence p = new Presence(
										Presence.Type.unavailable);
								AceApplication.getAppManager().xmppConnection
										.sendPacket(p);
								AceApplication.getAppManager().xmppConnection.disconnect();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Intent intent = new Intent(context,
								LoginActivity.class);
						// LoginActivity is started before finishAllActivity runs.
						context.startActivity(intent);
						AceApplication.getAppManager().finishAllActivity();

					}
				});
		helper.loadSimpleData(true, null);
	}
	
	/**
	 * Returns the stored conversation for createUserId(type, friendId), or a new one with zero
	 * unread that is not saved here. For a stored conversation, its unread count is subtracted
	 * from the unread total <userID>+CHATNEWMESSAGE, floored at 0: 12 − 5 = 7, and 12 − 15 gives 0.
	 */
	public static MessagelistInfo getMsgListInfo(Context context,int friendId, int type,String userName) {
		// Raised on every call, before the lookup, whether the conversation exists or not.
		PreferenceSetting.setBooleanValues(context, "other_into_New_Chat", true);
		DBUtil db = DBUtil.getInstance(context);

		String msg_Key = AceUtil.createUserId(type, friendId);
		MessagelistInfo msgInfo = db.getSiginMsgListInfo(msg_Key);
		if (msgInfo == null) {
			msgInfo = new MessagelistInfo(AceApplication.userID, friendId, 0,
					msg_Key, type, userName, 0,  AceApplication.context.getString(R.string.demo_reminder), "",
					System.currentTimeMillis() + "", 0);
		} else {
			// Sets msg_id to friendId on the stored record; the record's own msg_count is not
			// changed here.
			msgInfo.setMsg_id(friendId);
			int msg_count = msgInfo.getMsg_count();
			if(msg_count>0){
			int ChatAllCount=PreferenceSetting.getIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
			int allCount=ChatAllCount-msg_count;
				if(allCount>0){
					PreferenceSetting.setIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE, allCount);
				}else{
					PreferenceSetting.setIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE, 0);
				}
			}
		}
		return msgInfo;
	}
	
	/**
	 * One drawable serves as the loading, empty and failure image. Memory caching is off and disk
	 * caching on; radius is the corner radius in px.
	 */
	public static DisplayImageOptions createDisOptions(int id,int radius) {
		// EXACTLY scales the image to the target size, considerExifParams applies the EXIF
		// rotation, and RGB_565 halves the bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(id).showImageForEmptyUri(id)
				.showImageOnFail(id).cacheInMemory(false).cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(radius))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		return options;
	}
	
	/*
	 * Detect fragmentlayout the virtual keyboard is closed after the focus
	 */
	public static void TouchOnFocus(final Context mcontext,View view) {
			// A non-null context must be an Activity, because the cast runs on every touch.
			// Returning false lets the view still handle the touch itself.
			if(mcontext!=null){
				view.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent arg1) {
						// Making the touched view focusable and focusing it takes focus from any
						// text field; the window token of the newly focused view then hides the
						// keyboard.
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						v.requestFocus();
						closeKeyBoard(mcontext,((Activity)mcontext).getCurrentFocus().getWindowToken());
						return false;
					}
					
				});
			}
	}
/**
 * Width of one picture cell: the screen width divided into 3 or 4 parts
 * @param context
 * @return
 */
	public static int getwidth(Activity context){
		// AceApplication.screenWidth chooses the column count, 4 above 480 and 3 otherwise, but
		// the division uses this window's metrics. A window 1080 px wide gives 270, and one 480 px
		// wide gives 160.
		int time;
		if(AceApplication.screenWidth>480){
			time=4;
		}else{
			time=3;
		}
		DisplayMetrics dm = new DisplayMetrics(); 
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels; 
		return dm.widthPixels/time;
	}
	
	
	/**
	 * Lazily built map from face name to drawable id, shared by all callers.
	 */
	public static Map<String,Integer> faceList;
	/**
	 * Built only once: later calls return the cached map and ignore their argument until clearFace
	 * resets it. Name i pairs with AceConstant.facesImage[i], so the names must be in the same
	 * order and there must not be more of them.
	 */
	public static Map<String,Integer> getFacePictureList(String[] facesname){
		if(faceList!=null){
			return faceList;
		}else{
			faceList=new HashMap<String, Integer>();
			 for (int i = 0; i < facesname.length; i++) {
				faceList.put(facesname[i], AceConstant.facesImage[i]);
			}
		}
		return faceList;
	}
	
	/**
	 * Empties and drops the map so the next getFacePictureList call rebuilds it, possibly from
	 * different names.
	 */
	public static void clearFace(){
		if(faceList!=null){
			new WeakReference<HashMap<String,Integer>>((HashMap<String, Integer>) faceList);
			faceList.clear();
			faceList=null;
		}
	}
	
	/*
	 * get the default send message
	 */
	public static String getMessage(int friendId) {
		// A localised invitation followed by a fixed download link; friendId does not change the
		// text.
		String msg1 = "";
			msg1=AceApplication.context.getString(R.string.demo_reminder_script) + "http://a.app.qq.com/o/simple.jsp?pkgname=acebridge.android";
		return msg1;
	}
	/**
	 * A Baidu fix whose coordinates can be used: one from GPS, the network, the offline data or the
	 * cache. A failed fix carries another type.
	 */
	public static boolean isLocated(BDLocation location) {
		if (location == null) {
			return false;
		}
		int locType = location.getLocType();
		return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
	}

	/**
	 * Whether the string is null, empty or "null"
	 * @param str
	 * @return
	 */
	public static boolean judgeStr(String str) {
		// The comparison ignores case, so "NULL" and "Null" also count as empty, while " " does
		// not.
		if (str == null || str.equalsIgnoreCase("null") || str.equals("")){
			return true;
		} else {
			return false;
		}
	}
	/*
	 * Start the chat service every 20 seconds
	 */
	private static Timer timer;
	/**
	 * Only one timer exists at a time: if one is already running, the call does nothing. The task
	 * starts immediately and then runs every 20,000 ms on the Timer's own thread, starting
	 * ChatIntentService with a fixed action and ignoring any failure. The timer keeps a reference
	 * to context until closeTimer cancels it.
	 */
	public static void pollChatService(final Context context,boolean isRestart) { 
		// Avoid repeated opening timer
		if(timer==null){
			try {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							Intent service = new Intent(context, ChatIntentService.class);
							service.setAction("acebridge.android.chat.ChatIntentService");
							context.startService(service);
						} catch (Exception e) {
							
						}
					}
				}, new Date(), 1000*20);
			} catch (Exception e) {
				
			}
		}
		
	}
	/**
	 * Determine whether the timer is empty, open the timer
	 * @param mcontext
	 */
	public void isTimerNotNull(Context mcontext){
		// An instance wrapper around the same null check that pollChatService itself makes.
		if(timer==null){
			pollChatService(mcontext,false);
		}
	}
	/**
	 * Turn off the timer
	 */
	public static void closeTimer(){
		// Cancels the timer and sets it to null, so the next pollChatService can start a new one;
		// it also sets isTask to false.
		try {
			if(timer!=null){
				isTask=false;
				WeakReference<Timer> weak=new WeakReference<Timer>(timer);
				weak.get().cancel();
				timer=null;
			}
		} catch (Exception e) {
		}
		
	}
	/**
	 * Convert dip to pixels
	 */
	    public static int dipToPx(Context content,int dip){
		    // Rounds half away from zero: at density 1.5, 3 dip gives 4.5 + 0.5, which truncates
		    // to 5 px, and -3 dip gives -5 px.
		    float scale=content.getResources().getDisplayMetrics().density;
		    return (int) (dip*scale+0.5f*(dip>=0?1:-1));
	}
	
	/**
	 * Set the layout size in dip
	 * @param con
	 * @param view
	 * @param w
	 * @param h
	 */
	public static void setDipforView(Context con,View view, int w, int h) {
		// applyDimension does not round, so the cast truncates: 10.5 px becomes 10. The new
		// LinearLayout params replace the view's params, so the parent should be a LinearLayout.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, con
				.getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, con
				.getResources().getDisplayMetrics());

		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}
	/**
	 * Convert pixels to dip
	 */
	    public static int px2Dip(Context content,int px){
		    float scale=content.getResources().getDisplayMetrics().density;
		    // Same rounding as dipToPx: at density 2, 5 px gives 2.5 + 0.5, which truncates to 3
		    // dip.
		    return (int)(px/scale+0.5f*(px>=0?1:-1));
	}
	    /**
	     * Download and display the picture
	     * @param image_url
	     * @param view
	     * @param falg
	     */
	public static void isImageexists(Context mContext,String image_url,ImageView view,final int falg){
		// Lookup order: the in-memory map keyed by the MD5 of the URL, then
		// ImageArray.getImageByKey, then a download task. The map is cleared when it holds 100 or
		// more entries, after the first lookup, so a hit found just before clearing is still
		// shown.
		Bitmap bit=ImageArray.image.get(MD5Util.encode(image_url));
		if(ImageArray.image!=null && ImageArray.image.size()>=100){
			ImageArray.image.clear();
		}
		if(bit!=null){
			view.setImageBitmap(bit);
		}else{
			Bitmap b=ImageArray.getImageByKey(MD5Util.encode(image_url));
			if(b!=null){
				view.setImageBitmap(b);
				// A hit from the second source is copied into the in-memory map for the next
				// lookup.
				ImageArray.image.put(MD5Util.encode(image_url), b);
			}else{
				if(image_url!=null){
				// A null URL with nothing cached leaves the view unchanged.
				GetImageTask task = new GetImageTask( image_url, view,falg);
			    task.execute(new Params());
			    }
			}
		}
	}
	
	/**
	 * Starts the background fetch that fills the same row views when the database has no record.
	 * The industry icons are passed only for users (flag 1).
	 */
	private static void setXmppInfo(final InterfaceUtil.ChatRefreseAdater context,final int uniId,final DBUtil db,final int flag,final Object object,String url,JSONObject params,final List<View> namelist,int mWhat){
		int industryArray[]=null;

		if(flag == 1){
			industryArray=AceUtil.industryArray;
		}
		
		XmppGetInfoAsyTask task = new XmppGetInfoAsyTask(url, context);
		task.setView(object, flag,db,namelist,mWhat);
		task.setIndustryImage(industryArray);
		task.setUniId(uniId);
		// Projects (flag 6) send userId, token and projectId as prepared URL parameters instead of
		// the JSON body.
		if(flag == 6){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("userId", AceApplication.userID);
			map.put("token", AceApplication.token);
			map.put("projectId", uniId);
			task.setProjectParmas(HttpUtil.setPostUrlByNew(map));
			task.execute();
		}else{
			task.execute(params);
		}
	}
	/**
	 * Fills a chat row from the local database by kind: flag 1 user, 2 group, 3 event, 4 space, 6
	 * project, 14 red package. A missing record falls back to setXmppInfo with the matching
	 * endpoint, and flag 6 always fetches from the server. Views are cast by their position in
	 * namelist, so callers must pass them in the order each branch expects.
	 */
	public static void getXmppChatInfo(final InterfaceUtil.ChatRefreseAdater context,final int uniId,final DBUtil db,final int flag,final Object object,final List<View> namelist,int wHat){
		if(flag==1){
			AceUser user=db.getUserInfo(uniId);
			if(user!=null){
				String userAvatar=user.getUserAvatar();
				String nickName=user.getUserName();
				int industryId=user.getIndustryCatalogId();
				String company=user.getCompany();
				ImageView image=null;
				TextView name=null;
				// Layout 1 uses index 1 for the avatar and 2 for the name. Otherwise index 0 is
				// the avatar and, if more views follow, 1 is the name, 2 the industry icon and 3
				// the company.
				if(wHat==1){
					image = (ImageView)namelist.get(1);// userAvatar
					name = (TextView)namelist.get(2);
				}else {
					image = (ImageView)namelist.get(0);// userAvatar	
					if(namelist.size()>1){
					name = (TextView)namelist.get(1);
					ImageView industryImage=(ImageView) namelist.get(2);
					int[] imagePic = industryArray;
					if(industryImage!=null&&imagePic!=null){
					// The raw industry id is turned into an index into industryArray by
					// getIndustry.
					int industry=AceUtil.getIndustry(industryId);
					industryImage.setImageResource(imagePic[industry]);
					}
					TextView tprofession=(TextView)namelist.get(3);
					tprofession.setText(company);
				}
				}
				// The copy cached on the SD card is tried first; otherwise the avatar is
				// downloaded into the view.
				Bitmap bit=AceUtil.getBitmapTemp(userAvatar);
				if(bit!=null){
					image.setImageBitmap(bit);
				}else{
					ImageLoaderManager.chatDisImage(userAvatar, image);
				}
				if(name!=null){
					name.setText(nickName);
				}
			}else{
				JSONObject params=new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("targetUserId", uniId);
				} catch (JSONException e) {
				   e.printStackTrace();
				}
				setXmppInfo(context, uniId, db, flag, object, HttpUtil.PERSISTENCEUSERINFO,  params,namelist,wHat);
			}
		}else if(flag==2){
			NewGroupInfo groupInfo = db.getGroupInfo(uniId);
			List<String>	imglist=null;
			JSONObject params=new JSONObject();
			try {
				params.put("userId", AceApplication.userID);
				params.put("groupId", uniId);
			} catch (JSONException e) {
			  e.printStackTrace();
			}
		
			if(groupInfo!=null){
				String groupAlbum=groupInfo.getGroupAlbum();
				String groupName=groupInfo.getGroupName();
				String description = groupInfo.getDescription();
				if(groupInfo.getType().equals(1)){  // event group: use the event's name and avatar
					EventInfo eventInfo = db.getEventInfo(groupInfo.getEventId());
					if(eventInfo!=null){
						groupName = eventInfo.getEventName();
						groupAlbum = eventInfo.getEventAvatarName();
					}
				}
				if(groupAlbum!=null){
					// An album with two or more comma-separated entries becomes a list for the
					// composite image, and groupAlbum is cleared. A single entry stays as one
					// image URL.
					String[] imgs=groupAlbum.split(",");
					if(imgs.length > 1){
						imglist=new ArrayList<String>();
						for (int i = 0; i < imgs.length; i++) {
							imglist.add(imgs[i]);
						}
						groupAlbum=null;
					}
					boolean isNotGroupTem = true;
                    // Only type 0 groups with several images use the composite view at index 0 and
                    // hide index 1. In every other case one image is loaded into index 1 and index
                    // 0 is tagged with its URL.
                    if (groupInfo.getType().equals(0) && imglist != null) {
                    	isNotGroupTem = false;
                        namelist.get(1).setVisibility(View.INVISIBLE);
                        MyChatGroupImageView groupImage = (MyChatGroupImageView)namelist.get(0);
                        groupImage.setVisibility(View.VISIBLE);
                        groupImage.removeAllViews();
                        groupImage.setList(imglist, 63);
					}
					if(isNotGroupTem){
						if(!judgeStr(groupAlbum)){
							namelist.get(0).setTag(groupAlbum);
							ImageLoaderManager.chatDisImage(groupAlbum, ((ImageView)namelist.get(1)));
						}
					}
				}
				// With three views, index 1 is the name and 2 the description. Otherwise 2 is the
				// name, and index 1 is made visible for event groups.
				if(namelist.size()==3){
					((TextView)namelist.get(1)).setText(groupName);
					((TextView)namelist.get(2)).setText(description);
				}else{
					((TextView)namelist.get(2)).setText(groupName);
					if(groupInfo.getType().equals(1)){
						namelist.get(1).setVisibility(View.VISIBLE);
					}
				}
			}else{
				setXmppInfo(context, uniId, db, flag, object, HttpUtil.PERSISTENCEGROUPINFO,  params,namelist,wHat);
			}
	
			// Type 0 groups without a multi-image album also request their temporary avatars from
			// the server to fill the same views.
			if(groupInfo!=null && groupInfo.getType()!=null && groupInfo.getType().equals(0) && namelist.get(0) != null && imglist == null){
				XmppGetInfoAsyTask task = new XmppGetInfoAsyTask(HttpUtil.PERSISTENCETEMPAVATAR, context);
				task.setGroup(groupInfo,db,context);
				task.setGroupImage(namelist, wHat);
				task.execute(params);
			}
			
		} else if (flag == 3) {

			EventInfo event = db.getEventInfo(uniId);

			if (event != null) {
				String disImagePath = event.getEventAlbum();

				String eventName = event.getEventName();
				String eventTime = event.getStartTime();
				String eventAddr = event.getEventAddress();

				// As for users, the SD copy wins and the album is downloaded only when no cached
				// copy exists.
				Bitmap bit=getBitmapTemp(disImagePath);
				if(bit==null){
				ImageLoaderManager.chatDisImage(disImagePath, ((ImageView)namelist.get(0)));
				}else{
					((ImageView)namelist.get(0)).setImageBitmap(bit);
				}
				((TextView)namelist.get(1)).setText(eventName);
				((TextView)namelist.get(2)).setText(eventTime);
				((TextView)namelist.get(3)).setText(eventAddr);
			} else {
				JSONObject params=new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("eventId", uniId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setXmppInfo(context, uniId, db, flag, object, HttpUtil.PERSISTENCEEVENTINFO,  params,namelist,wHat);
			}

		} else if (flag == 4) {
			AceSpace space = db.getSpaceInfo(uniId);

			if (space != null) {
				String userAvatar = space.getUserAvatar();
				String message = space.getMessage();
				
				Bitmap bit=getBitmapTemp(userAvatar);
				if(bit==null){
					ImageLoaderManager.chatDisImage(userAvatar, ((ImageView)namelist.get(0)));
				}else{
					((ImageView)namelist.get(0)).setImageBitmap(bit);
				}
				((TextView)namelist.get(1)).setText(message);

			} else {
				JSONObject params=new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("id", uniId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setXmppInfo(context, uniId, db, flag, object, HttpUtil.PERSISTENCESPACEINFO,  params,namelist,wHat);
			}
			
		}else if(flag == 6){
			JSONObject params=new JSONObject();
			try {
				params.put("userId", AceApplication.userID);
				params.put("projectId", uniId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setXmppInfo(context, uniId, db, flag, object, HttpUtil.CrowFundingProjectInfo,  params,namelist,wHat);
        }else if (flag == 14){
      		RedPackageInfo redPackegeInfo = db.findRedPackageInfo(uniId);
      		// A red-package record with a null-like name counts as missing and is fetched again.
      		if(redPackegeInfo != null && !judgeStr(redPackegeInfo.getAbutmentName())){
      			((TextView)namelist.get(0)).setText(redPackegeInfo.getAbutmentName());
      			TextView[] tvs = new TextView[]{(TextView)namelist.get(1),(TextView)namelist.get(2),(TextView)namelist.get(3)};
      			// setProjectTag fills the three tag views, and its result decides whether view 4
      			// is shown.
      			if(AceTools.setProjectTag(redPackegeInfo.getRequestList(),tvs)){
      				namelist.get(4).setVisibility(View.VISIBLE);
      			}else{
      				namelist.get(4).setVisibility(View.GONE);
      			}
      		}else{
				JSONObject params=new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("abutmentId", uniId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setXmppInfo(context, uniId, db, flag, object, HttpUtil.GETABUTMENTPROJECT_BASE,  params,namelist,wHat);
      		}
      	}
	}
	
	/**
	 * get group info from Http
	 * @param groupId
	 */
	public static void getHttpGroupAndSava(final Context context,final int groupId,final int type){
		// Created on the calling thread, which must have a Looper. It chains a second fetch: a
		// group of type 1 leads to a request for its event.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg != null && msg.arg1 == 1 && msg.obj != null){
					final int eventId = (Integer) msg.obj;
					getHttpGroupAndSava(context, eventId, 1);
				}
			}
		};
		
		String pamars = null;
		String classNameStr = null;
		String url = null;
		// Type 1 asks for an event by eventId and parses EventInfo; any other type asks for a
		// group by groupId and parses NewGroupInfo.
		if(type == 1){
			pamars = "eventId";
			classNameStr = EventInfo.class.getName();
			url = HttpUtil.PERSISTENCEEVENTINFO;
		}else{
			pamars = "groupId";
			classNameStr = NewGroupInfo.class.getName();
			url = HttpUtil.PERSISTENCEGROUPINFO;
		}
		JSONObject	params=new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put(pamars, groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<NewGroupInfo> http = new HttpHelper<NewGroupInfo>(
				url, params, classNameStr, null,
				context);
		http.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
			@Override
			public <T> void OnLoadDataCompleted(T obj) {
				if(type == 1){
					EventInfo info = (EventInfo)obj;
					if(info != null && info.getEventId()!=null){
						// Copies the album into the avatar name and fromDate into startTime before
						// saving, because getXmppChatInfo reads those two fields for event groups
						// and event rows.
						info.setEventAvatarName(info.getEventAlbum());
						info.setStartTime(info.getFromDate());
						DBUtil.getInstance(context).savaEventInfo(info);
					}
				}else{
					NewGroupInfo info = (NewGroupInfo)obj;
					if(info != null && info.getGroupId()!=null){
						DBUtil.getInstance(context).savaGroupInfo(info);
						// A group of type 1 leads on to its event through the handler, and type 0
						// leads to the temporary avatars; other types are only saved.
						if(info.getType().intValue() == 1){
							Message msg = new Message();
							msg.arg1 = 1;
							msg.obj = info.getEventId();
							handler.sendMessage(msg);
						}else if(info.getType().equals(0)){
							getTemGroup(info.getGroupId(),context);
						}
					}
				}
			}
		});
		http.loadSingleData(false, null);
	}
	
	
   public static void getTemGroup(int groupid,Context context){
	   
	   // No group object is given, so the task has only the database, the context and the two ids
	   // in params.
	   XmppGetInfoAsyTask task = new XmppGetInfoAsyTask(HttpUtil.PERSISTENCETEMPAVATAR, context);
		task.setGroup(null, DBUtil.getInstance(context), context);
		JSONObject params = new JSONObject();
		try {
			params.put("groupId", groupid);
			params.put("userId", AceApplication.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute(params);
   }
	/**
	 * Shared map of message content by string key, public for other classes to use.
	 */
	public static Map<String,MsgContentInfo> temMap=new HashMap<String,MsgContentInfo>();
	
	/**
	 * After 40 seconds, if info is still marked unsent (isSuccess 0) and the database update
	 * succeeds, it broadcasts the message id with SUCCESS 1. The broadcast is sent only while the
	 * CHATCONTENTSTR preference equals "chatContent". The check reads info when the delay ends, so
	 * a change to its isSuccess within 40 seconds skips the update. The Handler needs a Looper on
	 * the calling thread.
	 */
	public static void listenMsgIsSuccess(final DBUtil db,final MsgContentInfo info,final Context context){
		Handler msgRetHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				MsgContentInfo info = (MsgContentInfo) msg.obj;
				if (db != null && info != null && info.getIsSuccess().equals(0)) {
					if (db.setMsgIsSuccess(info.getMsg_key(),
							info.getMessageId())) {
						String g=PreferenceSetting.getStringValues(context, PreferenceSetting.CHATCONTENTSTR);
						if (g.equals("chatContent")) {
							Intent intent = new Intent("acebirdge.android.chatContentActivity");
							intent.putExtra("MessageId", info.getMessageId());
							intent.putExtra("SUCCESS", 1);
							context.sendBroadcast(intent);
						}
					}
				}
			}
		};
		Message msgh = new Message();
		msgh.obj = info;
		msgRetHandler.sendMessageDelayed(msgh, 40 * 1000);
	}
	/**
	 * Java-serialises object into a private app file and replaces any earlier content. object and
	 * everything it refers to must be Serializable, and failures are only logged.
	 */
	public static void savaObjectInfo(Object object,Context context,String filePath){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(filePath,Context.MODE_PRIVATE);
			try {
				oos = new ObjectOutputStream(fos);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (oos != null) {
				try {
					oos.writeObject(object);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(oos!=null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads back what savaObjectInfo wrote. The result is null when the file is missing or
	 * unreadable or its class cannot be found, and the caller casts it.
	 */
	public static Object getObjectInfo(Context context,String filePath){
		Object object = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(filePath);
			try {
				ois = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (ois != null) {
					object = ois.readObject();
				}
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
		
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}
	public static void deletObjectFile(Context context,String filePath){
		// Removes a file written by savaObjectInfo; a missing file is ignored.
		context.deleteFile(filePath);
	}
	/**
	 * Uses sBuffer as scratch space and clears it first. The text is z1, a space and z2, and the
	 * style from resouresId covers the space and z2: ("Age","30") gives "Age 30" with " 30"
	 * styled. RelativeSizeSpan(1.0f) leaves the size unchanged.
	 */
	public static void setTextView(Context mContext,String z1,String z2,TextView textView,int resouresId,StringBuffer sBuffer){
		if(sBuffer.length() > 0 ){
			sBuffer.delete(0, sBuffer.length());
		}
		String str=sBuffer.append(z1).append(" ").append(z2).toString();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TextAppearanceSpan(mContext,resouresId), z1.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.0f), z1.length(),str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		textView.setText(spannableString,TextView.BufferType.SPANNABLE);
	}
	/*
	 * Handle a login of the same account on another device
	 */
	public static void allopatryLogin(Context mContext) {
		PreferenceSetting.getBooleanValues(mContext, "isLonginTrue");
		try {
			// Turns off auto login, so the next start shows the login form.
			PreferenceSetting.setBooleanValues(mContext, "isAutoLogin", false);
			final Context context=mContext;
			Activity loginActivity = AceApplication.getAppManager().getActivity(LoginActivity.class);
			boolean isLogin = PreferenceSetting.getBooleanValues(mContext, PreferenceSetting.ISLOGIN);
			// Raises the chat refresh flag, as quitLogin does.
			ChatUtil.RefushFlag=true;
			if (AceApplication.getAppManager().xmppConnection != null) {
				try {
					Presence p = new Presence(
							Presence.Type.unavailable);
					AceApplication.getAppManager().xmppConnection
							.sendPacket(p);
					AceApplication.getAppManager().xmppConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The login screen is forced only when none is open and the user was logged in. The
			// application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (loginActivity == null && isLogin) {
				AceApplication.getAppManager().finishAllActivity();
				Intent intent = new Intent(context.getApplicationContext(),LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
			}
			//Close the polling thread
			AceUtil.closeTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the channelKey entry from the manifest meta-data and maps the trimmed name to a
	 * channel number between 100 and 126, where two names share 100. Unknown names, a null
	 * context, missing meta-data or an unknown package give 0.
	 */
	public static int getChannelName(Context mContext,String channelKey) {
		int channel = 0;
		if(mContext!=null){
		try {
			PackageManager pack = mContext.getPackageManager();
			if (pack != null) {
				ApplicationInfo applicationInfo = pack
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						String channelName = applicationInfo.metaData.getString(channelKey);
						if (channelName.trim().equals("QiHoo360")||channelName.trim().equals("Qiso")) {
							channel = 100;
						} else if (channelName.trim().equals("Tecent")) {
							channel = 101;
						} else if (channelName.trim().equals("BaiDu")) {
							channel = 102;
						} else if (channelName.trim().equals("WanDouJia")) {
							channel = 103;
						} else if (channelName.trim().equals("XiaoMi")) {
							channel = 104;
						} else if (channelName.trim().equals("Google")) {
							channel = 105;
						} else if (channelName.trim().equals("AceBridge")) {
							channel = 106;
						} else if (channelName.trim().equals("Tecent2")) {
							channel = 107;
						} else if (channelName.trim().equals("Tecent3")) {
							channel = 108;
						} else if (channelName.trim().equals("jinritoutiao")) {
							channel = 109;
						} else if (channelName.trim().equals("SouGou")) {
							channel = 113;
						} else if (channelName.trim().equals("HuaWei")) {
							channel = 111;
						} else if (channelName.trim().equals("Test")) {
							channel = 112;
						} else if (channelName.trim().equals("Tecent4")) {
							channel = 114;
						} else if (channelName.trim().equals("BaiDu1")) {
							channel = 115;
						} else if (channelName.trim().equals("BaiDu2")) {
							channel = 116;
						} else if (channelName.trim().equals("BaiDu3")) {
							channel = 117;
						} else if (channelName.trim().equals("BaiDu4")) {
							channel = 118;
						} else if (channelName.trim().equals("ZhiHuiTui1")) {
							channel = 119;
						} else if (channelName.trim().equals("ZhiHuiTui2")) {
							channel = 120;
						} else if (channelName.trim().equals("ZhiHuiTui3")) {
							channel = 121;
						} else if (channelName.trim().equals("ZhiHuiTui4")) {
							channel = 122;
						}else if (channelName.trim().equals("jinritoutiao1")) {
							channel = 123;
						} else if (channelName.trim().equals("jinritoutiao2")) {
							channel = 124;
						} else if (channelName.trim().equals("jinritoutiao3")) {
							channel = 125;
						} else if (channelName.trim().equals("jinritoutiao4")) {
							channel = 126;
						}
						
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		}
		return channel;
	}
	
	public static void getGradeInfo(final Context context){
		// On opResult 1, the map field is parsed with Gson into GradeInfo and stored in
		// AceApplication.gradeInfo. Any other result shows errMessage, and an empty body shows the
		// generic failure text.
		TextHttpResponseHandler handler = new TextHttpResponseHandler(context) {
            @SuppressLint("NewApi")
			@Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(!judgeStr(responseString)){
                	Log.e("OwnDetailsGradeFragment", responseString);
                	JSONObject object;
					try {
						object = new JSONObject(responseString);
						int opResult=object.getInt("opResult");
						if(opResult==1 ){
							String info=object.getString("map");
							GradeInfo gradeInfo=(GradeInfo)convert(info, GradeInfo.class);
						    if(gradeInfo!=null){
						    	AceApplication.gradeInfo=gradeInfo;
						    }
						}else if(opResult!=1){
							AceUtil.showToast(context, object.getString("errMessage"));
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }else{
                	AceUtil.showToast(context, AceApplication.context.getString(R.string.request_failure));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	 AceUtil.showToast(context, AceApplication.context.getString(R.string.request_failure));
            }
        };
    	
		JSONObject params = new JSONObject();
    	try {
			params.put("userId", AceApplication.userID);
			params.put("token", AceApplication.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	HttpUtil.post(HttpUtil.YIDUGETUSERTANK, params, handler, context);
		
	}
	
	/**
	 * 注册和资料页所填的基本资料（已写进 user 的名字、性别、生日、学校，非学生再加公司、职位），
	 * 连同所选的地区和行业，提交 MODIFYUSERINFO 用
	 */
	public static JSONObject profileParams(AceUser user, int cityId, int industryId, boolean isStudent) {
		// Students leave out company and position completely instead of sending empty values.
		JSONObject params = new JSONObject();
		try {
			params.put("userName", user.getUserName());
			params.put("gender", user.getGender());
			params.put("birthday", user.getBirthday());
			params.put("locationId", cityId);
			params.put("industryCatalogId", industryId);
			params.put("firstUniversityName", user.getFirstUniversityName());
			if (!isStudent) {
				params.put("firstCompanyName", user.getFirstCompanyName());
				params.put("position", user.getPosition());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Determines whether to send alarm message
	 * @param context
	 * @param userInfo
	 * @return
	 */
	public static boolean showAlertFinishInfo(final Context context,AceUser userInfo){
		// Returns false and shows a reminder only for user type 99 whose name still starts with
		// the demo_userinfo string and who has no avatar. It returns true otherwise, including for
		// a null userInfo.
		boolean bool = true;
		if(userInfo != null){
			final String username = userInfo.getUserName();
			final String avar = userInfo.getUserAvatar();
			if(userInfo.getUserType()!=null && userInfo.getUserType().equals(99) && !AceUtil.judgeStr(username) && username.startsWith(AceApplication.context.getString(R.string.demo_userinfo)) && AceUtil.judgeStr(avar)){
				final AceDialog newUserDialog = new AceDialog(context, false);
				newUserDialog.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
				newUserDialog.setDialogContent(AceApplication.context.getString(R.string.alert_title_kindly_reminder_content));
				newUserDialog.setDialogLeftButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						newUserDialog.cancelDialog();
					}
				}, AceApplication.context.getString(R.string.alert_callousDisregard));
				newUserDialog.setDialogRightButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						newUserDialog.cancelDialog();
						Intent i = new Intent(context, ParentActivity.class);
						// The right button opens ParentActivity with fragment id 5201 and the
						// my_account title.
						i.putExtra("intentFragmentId", 5201);
						i.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.my_account));
						context.startActivity(i);
					}
				}, AceApplication.context.getString(R.string.alert_improve_immediately));
				newUserDialog.showDialog();
				bool = false;
			}
		}
		return bool;
	}
	
	/**
	 * Maps server result codes to messages. Codes 0024, 0025 and 0027 go through
	 * AceTools.showToast without the given context, and any code not listed shows the generic
	 * failure. result must not be null.
	 */
	public static void showErrorMsg(String result,Context context){
		if(result.equals("0012")){
			AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty));
        }else if(result.equals("0019")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty1));
        }else if(result.equals("0021")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty2));
        }else if(result.equals("0023")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty3));
        }else if(result.equals("0099")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty4));
        }else if(result.equals("5002")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty5));
        }else if(result.equals("2007")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty6));
        }else if(result.equals("0024")){
        	AceTools.showToast(AceApplication.context.getString(R.string.demo_params_empty7));
        }else if(result.equals("0025")){
        	AceTools.showToast(AceApplication.context.getString(R.string.demo_params_empty8));
        }else if(result.equals("0099")){
        	AceTools.showToast(AceApplication.context.getString(R.string.demo_params_empty4));
        }else if(result.equals("0027")){
        	AceTools.showToast(AceApplication.context.getString(R.string.demo_params_empty9));
        }else if(result.equals("3003")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty10));
        }else if(result.equals("0029")){
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.demo_params_empty11));
        }else{
        	AceUtil.showToast(context, AceApplication.context.getString(R.string.request_failure));
		}
	}
	
	/**
	 * Applies the same shift as getIndustry (5 becomes 105), but indexes the array directly, so
	 * 104 gives array[4] and 109 gives array[9]. Code 100, and anything outside 101 to 114, gives
	 * array[0].
	 */
	public static String getIndustryName(int msgID){
		if(msgID < 100){
			msgID = 100 + msgID;
		}
		String industry = "";
		String [] array = AceApplication.context.getResources().getStringArray(R.array.array_industry_name1);
			if(msgID == 101){
			industry = array[1];
		}else if(msgID == 102){
			industry = array[2];
		}else if(msgID == 103){
			industry = array[3];
		}else if(msgID == 104){
			industry = array[4];
		}else if(msgID == 105){
			industry = array[5];
		}else if(msgID == 106){
			industry = array[6];
		}else if(msgID == 107){
			industry = array[7];
		}else if(msgID == 108){
			industry = array[8];
		}else if(msgID == 109){
			industry = array[9];
		}else if(msgID == 110){
			industry = array[10];
		}else if(msgID == 111){
			industry = array[11];
		}else if(msgID == 112){
			industry = array[12];
		}else if(msgID == 113){
			industry = array[13];
		}else if(msgID == 114){
			industry = array[14];
		}else{
			industry = array[0];
		}
		return industry;
	}
	
	public static Map<String,Integer> getLocationMap(){
		// Pairs the two resource arrays by index, so they must be in the same order and cityIds
		// must be at least as long. A repeated city name keeps the later id.
		int []cityIds = AceApplication.context.getResources().getIntArray(R.array.cityId);
		String [] cityNames = AceApplication.context.getResources().getStringArray(R.array.cityName);
		Map<String,Integer> map = new HashMap<String, Integer>();
		for(int i=0 ;i <cityNames.length ;i++){
			map.put(cityNames[i], cityIds[i]);
		}
		return map;
	}
	
	/**
	 * Time conversion friendly reminder
	 * @param oldTime
	 * @param currTime
	 * @return
	 */
	public static String compareTime(long oldTime, long currTime) { 
	    // Reports only the largest whole unit. A gap of 90,000,000 ms (25 h) gives 1 with
	    // demo_sdfe, 5,400,000 ms gives 1 with demo_hours_ago, and 59,999 ms gives demo_just_now.
	    // A negative gap, where oldTime lies in the future, also ends at demo_just_now.
	    Long nd = 1000 * 24 * 60 * 60l; 
	    Long nh = 1000 * 60 * 60l; 
	    Long nm = 1000 * 60l; 
	    String timeDif = "";
	    long diff = currTime - oldTime;
	    
	    long day = diff / nd;
	    if(day > 0){
	    	timeDif = day +AceApplication.context.getString(R.string.demo_sdfe);
	    }else{
		    long hour = diff % nd / nh; 
		    if(hour > 0){
		    	timeDif = hour + AceApplication.context.getString(R.string.demo_hours_ago);
		    }else{
			    long min = (diff % nd) % nh / nm;
			    if(min > 0){
			    	timeDif = min + AceApplication.context.getString(R.string.demo_terryma);
			    }else{
			    	timeDif = AceApplication.context.getString(R.string.demo_just_now);
			    }
		    }
	    }
	    return timeDif; 
	}
}
