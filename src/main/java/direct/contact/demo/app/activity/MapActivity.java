/*
 * Shows the people handed over through AceApplication.object as markers on an AMap map and tracks
 * one selected marker. Each person's marker is only added after their avatar image has loaded.
 * Tapping a marker redraws it with its second icon and redraws the previously selected one with
 * its first icon; tapping the selected marker again opens that user's detail screen. A long press
 * places a single movable marker and starts a reverse-geocode search, whose callback labels that
 * marker with the address. The map drives location updates through activate and deactivate, and
 * onPause also stops them.
 */
package direct.contact.demo.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.MapMark;
import direct.contact.entity.AceUser;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图界面，显示用户所在地点位置
 */
public class MapActivity extends AllParentActivity implements LocationSource, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        View.OnClickListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener {
    /**
     * 地图
     */
    private MapView mapView;
    /**
     * 高德地图
     */
    private AMap aMap;
    /**
     * 定位
     */
    private OnLocationChangedListener mListener;
    /**
     * 定位
     */
    private LocationManagerProxy mAMapLocationManager;
    /**
     * 地址搜索
     */
    private GeocodeSearch geocodeSearch;
    /**
     * 用户自定义Marker
     */
    private Marker selectMarker;
    /**
     * 用户自定义Marker对应的地址点
     */
    private LatLng mPoint;
    /**
     * Replaced in onCreate by the unchecked cast of AceApplication.object, so it can be null
     * there; initUserInfo swaps a null for an empty list before looping.
     */
    private List<AceUser> peopleList;
    private LayoutInflater inflater;

    /**
     * Keys are the Marker objects currently on the map. A marker's icon is switched by removing it
     * and adding a new one, so every redraw must remove the old key and put the new marker, or
     * lookups by the tapped marker fail.
     */
    private Map<Marker, MapMark> marks;

    //地图显示图片
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(180))
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    //地图默认经纬度
    private double longitude = 0;
    /**
     * Stay 0 until a marker tap or a geocode callback sets them; changeCamera reads them once,
     * during setUpMap, while they still hold 0.
     */
    private double latitude = 0;
    private double initLongitude = 0;
    private double initLatitude = 0;

    /**
     * Zoom last recorded by onCameraChangeFinish, used as the starting zoom by changeCamera.
     */
    private float lastZoom = 16.0f;
    /**
     * Minimum zoom change before lastZoom is updated: from 16.0, a zoom of 16.2 differs by 0.2 and
     * is ignored, while 16.5 differs by 0.5 and is recorded.
     */
    private float diffZoom = 0.3f;

    /**
     * The selected marker, drawn with its mark's second icon; onMarkerClick compares taps against
     * it and redraws it with the first icon when another mark is chosen.
     */
    private Marker currentMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_map);
        inflater = LayoutInflater.from(this);
        peopleList = new ArrayList<AceUser>();
        marks = new HashMap<Marker, MapMark>();
        // Overwrites the list created two lines above; whatever the application object holds is
        // cast without a type check.
        peopleList = (List<AceUser>) AceApplication.object;
        initLongitude = getIntent().getDoubleExtra("longitude", 116231700.0);
        initLatitude = getIntent().getDoubleExtra("latitude", 39542700.0);

        View back = findViewById(R.id.ll_titlebar_left);
        back.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) findViewById(R.id.iv_titlebar_left);
        iv.setImageResource(R.drawable.ic_titlebar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_titlebar_name);
        title.setText(R.string.demo_yidu_map);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity's lifecycle calls forwarded; onCreate receives the saved
        // state here before the map is fetched and configured, and the onResume, onPause,
        // onSaveInstanceState and onDestroy overrides forward the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        setUpMap();
        //初始化Marker
        initUserInfo();
    }

    /**
     * Places a mark at its own coordinates with its first (unselected) icon and registers the new
     * Marker as the key in marks, so later taps can find the MapMark.
     */
    private void initUserMark(MapMark mark) {
        Marker marker = aMap.addMarker(new MarkerOptions().perspective(true)
                .position(new LatLng(mark.getLatitude(), mark.getLongitude())).icon(mark.getIcon1()));
        marks.put(marker, mark);
    }

    /**
     * For each person, fills a detail view (v2) right away and asks the image loader for the
     * avatar; the marker itself is created in the load-complete callback, so markers appear one by
     * one as avatars finish, in no fixed order.
     */
    private void initUserInfo() {
        if (peopleList == null) {
            peopleList = new ArrayList<AceUser>();
        }
        for (int i = 0; i < peopleList.size(); i++) {
            final AceUser user = peopleList.get(i);
            // Inflated per user and captured by the callback below, so each MapMark receives its
            // own detail view.
            final View v2 = inflater.inflate(R.layout.component_map_mark, null);
            TextView name = (TextView) v2.findViewById(R.id.tv_name);
            name.setText(user.getUserName() + "");
            ImageView gender = (ImageView) v2.findViewById(R.id.iv_gender);
            if (user.getGender() == 1) {
                gender.setImageResource(R.drawable.ic_gender_male);
            } else {
                gender.setImageResource(R.drawable.ic_gender_female);
            }
            RatingBar wom = (RatingBar) v2.findViewById(R.id.rb_wom);
            wom.setRating(user.getScore().floatValue());
            ImageView industry = (ImageView) v2.findViewById(R.id.iv_industry);
            // The index returned by AceUtil.getIndustry picks the drawable out of
            // AceUtil.industryArray.
            int industryId = AceUtil.industryArray[AceUtil.getIndustry(user.getIndustry())];
            industry.setImageResource(industryId);
            TextView company = (TextView) v2.findViewById(R.id.tv_company);
            company.setText(user.getDispCorU() + "");
            ImageView avatar = (ImageView) v2.findViewById(R.id.iv_avatar);
            // Only onLoadingComplete creates a marker; if the avatar fails to load or is
            // cancelled, that person gets no marker on the map.
            ImageLoaderManager.display(user.getUserAvatar(), avatar, options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            final View v1 = inflater.inflate(R.layout.component_map_icon, null);
                            ImageView avatar = (ImageView) v1.findViewById(R.id.iv_avatar);
                            // v1 has its own avatar ImageView, so the loaded bitmap is set
                            // into that view before the MapMark is built.
                            avatar.setImageBitmap(bitmap);
                            MapMark mark = new MapMark(user.getUserId(), v1, v2, user
                                    .getLatitude().doubleValue(), user.getLongitude().doubleValue());
                            initUserMark(mark);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The camera is moved before the listeners are attached, to (0,0) at zoom 16 because
        // latitude and longitude have not been set yet.
        changeCamera();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setOnCameraChangeListener(this);
        // Registering this activity as the location source makes the map call activate when the
        // location layer turns on and deactivate when it turns off.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 移动镜头到中心点
     */
    private void changeCamera() {
        // CameraPosition arguments are target, zoom, tilt and bearing; tilt and bearing are fixed
        // at 0 so the view is flat and north-up.
        final CameraUpdate update = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(latitude, longitude),
                        lastZoom, 0, 0));
        aMap.moveCamera(update);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // mListener is only non-null between activate and deactivate, so late fixes after
        // deactivation are dropped; fixes with a nonzero error code are dropped as well.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The manager is created only on the first call after a deactivate; a repeat call while it
        // exists just swaps the listener and keeps the running request.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // 网络定位，每60秒或移动10米更新一次
            mAMapLocationManager.requestLocationData("lbs", 60 * 1000,
                    10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener first stops onLocationChanged from forwarding; the manager is also
        // nulled so the next activate builds and starts a fresh one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    /**
     * 搜索
     *
     * @param latLonPoint
     */
    public void search(LatLonPoint latLonPoint) {
        // A new GeocodeSearch is built on every call; the reverse-geocode query uses a 200-metre
        // radius with AMap coordinates, and its answer arrives asynchronously in
        // onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 地理编码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Forward-geocode callback: on code 0 with at least one address, the first address's
        // coordinates become latitude and longitude; an empty result or a nonzero code shows a
        // toast instead.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                latitude = address.getLatLonPoint().getLatitude();
                longitude = address.getLatLonPoint().getLongitude();
            } else {
                Toast.makeText(this, getString(R.string.demo_no_result),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.demo_request_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 逆地理编码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Codes 27 and 32 each get their own message and any other nonzero code gets the generic
        // error; only code 0 with a formatted address updates the marker.
        if (rCode == 0) {

            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                String addressName = result.getRegeocodeAddress().getFormatAddress();
                // selectMarker and mPoint are set by onMapLongClick before search is called, so a
                // search started there finds both in place.
                selectMarker.setTitle(getString(R.string.deemo_request_script4));
                selectMarker.setSnippet(addressName);
                selectMarker.showInfoWindow();
                // The stored position is the long-pressed point, not the coordinates of the
                // address that was found.
                latitude = mPoint.latitude;
                longitude = mPoint.longitude;
            } else {
                AceTools.showToast(getString(R.string.demo_no_result));
            }

        } else if (rCode == 27) {
            AceTools.showToast(getString(R.string.deemo_request_script1));
        } else if (rCode == 32) {
            AceTools.showToast(getString(R.string.deemo_request_script2));
        } else {
            AceTools.showToast(getString(R.string.demo_request_error));
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Three cases: nothing selected, so a tapped mark is redrawn selected; the selected marker
     * tapped again, which opens its user's details; or another marker tapped, which restores the
     * old selection to its first icon and, if the tapped marker is a mark, selects it. If the
     * tapped marker is not a mark (such as the long-press marker), currentMarker still refers to
     * the removed marker, and since marks no longer contains it, the next tap takes the
     * nothing-selected branch.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // Set for every tapped marker, including the long-press marker.
        latitude = marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
        if (currentMarker != null && marks.containsKey(currentMarker)) {
            // Markers are matched by comparing their string forms.
            if (currentMarker.toString().equalsIgnoreCase(marker.toString())) {
                Intent intent = new Intent(this, direct.contact.android.ParentActivity.class);
                intent.putExtra("intentFragmentId", 11001);
                intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_userinfo_details));
                intent.putExtra("userid", marks.get(marker).getUserId());
                startActivity(intent);
            } else {
                // Restoring the old selection: its MapMark is read before the key is removed, then
                // a fresh marker with the first icon is added and registered under its new key.
                MapMark temp = marks.get(currentMarker);
                marks.remove(currentMarker);
                currentMarker.remove();
                Marker restored = aMap.addMarker(new MarkerOptions().perspective(true)
                        .position(new LatLng(temp.getLatitude(), temp.getLongitude())).icon(temp.getIcon1()));
                marks.put(restored, temp);

                if (marks.containsKey(marker)) {

                    MapMark temp1 = marks.get(marker);

                    marks.remove(marker);
                    marker.remove();
                    // The tapped marker is replaced by a new one with the second icon; the local
                    // variable is reassigned so currentMarker and the marks key both refer to the
                    // marker now on the map.
                    marker = aMap.addMarker(
                            new MarkerOptions().perspective(true).position(new LatLng(temp1.getLatitude(), temp1.getLongitude())).icon(temp1.getIcon2()));

                    currentMarker = marker;
                    marks.put(marker, temp1);
                }
            }

        } else {
            if (marks.containsKey(marker)) {

                MapMark temp = marks.get(marker);

                marks.remove(marker);
                marker.remove();
                marker = aMap.addMarker(
                        new MarkerOptions().perspective(true).position(new LatLng(temp.getLatitude(), temp.getLongitude())).icon(temp.getIcon2()));

                currentMarker = marker;
                marks.put(marker, temp);


            }
        }

        // Returning false lets the map also run its default marker-click handling.
        return false;
    }

    @Override
    public void onMapLongClick(LatLng point) {

        // Kept for onRegeocodeSearched, which copies it into latitude and longitude once the
        // address arrives.
        mPoint = point;

        // Only one long-press marker ever exists: it is created on the first long press (default
        // pin with hue 30) and moved on later ones.
        if (selectMarker == null) {
            MarkerOptions mMarkerOptions = new MarkerOptions().perspective(true).position(point).icon(BitmapDescriptorFactory.defaultMarker(30.0f));
            selectMarker = aMap.addMarker(mMarkerOptions);
        } else {
            selectMarker.setPosition(point);
        }

        search(new LatLonPoint(point.latitude, point.longitude));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Small zoom changes are ignored so lastZoom only follows moves of at least diffZoom.
        float tempZoom = Math.abs(cameraPosition.zoom - lastZoom);

        if (tempZoom >= diffZoom) {

            lastZoom = cameraPosition.zoom;
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop while the screen is paused.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
