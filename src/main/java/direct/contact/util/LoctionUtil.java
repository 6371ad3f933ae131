package direct.contact.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import direct.contact.android.AceApplication;

/**
 * 当前位置：系统最近一次的定位（GPS、网络），没有时用 AceApplication 中保存的经纬度，都没有时为 null
 */
public class LoctionUtil {

	public static Location getLocation(Context context) {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				for (String provider : lm.getProviders(true)) {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (best == null && (AceApplication.latitude != 0 || AceApplication.longitude != 0)) {
			best = new Location("cache");
			best.setLatitude(AceApplication.latitude);
			best.setLongitude(AceApplication.longitude);
		}
		return best;
	}
}
