package direct.contact.demo.model;

import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 地图上的用户标记：icon1 为头像图标，icon2 为带详情的图标（由两个 View 生成）。
 */
public class MapMark {

    private int userId;
    private BitmapDescriptor icon1;
    private BitmapDescriptor icon2;
    private double latitude;
    private double longitude;

    public MapMark(int userId, View iconView, View detailView, double latitude, double longitude) {
        this.userId = userId;
        this.icon1 = BitmapDescriptorFactory.fromView(iconView);
        this.icon2 = BitmapDescriptorFactory.fromView(detailView);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getUserId() {
        return userId;
    }

    public BitmapDescriptor getIcon1() {
        return icon1;
    }

    public BitmapDescriptor getIcon2() {
        return icon2;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
