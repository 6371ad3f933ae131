/*
 * Shows nearby users on a Baidu map: the user list is taken from a shared application field, the
 * map is centred on coordinates passed in the intent, and a location client then reports the
 * device position every 5000 ms and recentres the map on it. Each user gets an avatar marker,
 * added only once the avatar image has loaded, and the markers map links it back to its user.
 * Clicking a user marker places one detail card to its right, and clicking that card opens the
 * user details screen. A zoom step of more than 0.1 removes the card.
 */
package direct.contact.demo.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Map2Activity extends AllParentActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener
{

	/**
	 * Users to plot, taken from AceApplication.object in onCreate; replaced by an empty list when
	 * that is null, so later loops never see null.
	 */
	private List<AceUser> peopleList; 

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	// 声明LocationClient类
	private LocationClient mLocClient;
	
	/**
	 * Registered with mLocClient in initMap and called with each location fix.
	 */
	public MyLocationListener myListener = new MyLocationListener();
	

	/**
	 * The detail card overlay; the previous card is removed before a new one is added, so
	 * onMarkerClick keeps at most one on the map.
	 */
	private Marker currentMarker;
	/**
	 * Set by initUserView when a card is built and sent as the "userid" extra when that card is
	 * clicked.
	 */
	private int currentUserId;
	/**
	 * Horizontal screen offset of the detail card from the clicked marker, 100 dp converted to
	 * pixels.
	 */
	private final int dx = AceTools.dp2px(100);
	
	/**
	 * Zero means no zoom has been recorded yet, so the first status change only stores the level.
	 */
	private float  lastZoom = 0;

	/**
	 * Filled only by onLoadingComplete with avatar markers; detail cards are never added, and
	 * onMarkerClick uses it to find the clicked marker's user.
	 */
	private Map<Marker, AceUser> markers = new HashMap<>();

	private LayoutInflater inflater;


	/**
	 * Shared by the avatar markers and the detail card avatar: disk cache only, drawn round with
	 * radius 180, decoded as RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false) // 是否緩存都內存中
	.cacheOnDisc(true) // 是否緩存到sd卡上
	.considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(180)) // 是否设置为圆角，弧度为多少
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.demo_activity_map2);

		initTitle();

		inflater = LayoutInflater.from(this);

		// Unchecked raw cast; the list must have been stored there before this screen starts.
		peopleList = (List)AceApplication.object;

		if(peopleList==null)
		{
			peopleList = new ArrayList<>();
		}

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// Must run after mBaiduMap and inflater are set, because initMap starts location and
		// builds markers that use both.
		initMap();
	}

	private void initTitle()
	{
		View back = findViewById(R.id.ll_titlebar_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back button finishes with result code 107; the right button finishes without
				// setting a result.
				setResult(107);
				finish();

			}
		});

		ImageView iv = (ImageView) findViewById(R.id.iv_titlebar_left);
		iv.setImageResource(R.drawable.ic_home);

		View list = findViewById(R.id.ll_titlebar_right_A);
		list.setVisibility(View.VISIBLE);
		list.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		iv = (ImageView) findViewById(R.id.iv_titlebar_right_A);
		iv.setImageResource(R.drawable.ic_titlebar_ranking);

		TextView name = (TextView) findViewById(R.id.tv_titlebar_name);
		name.setText(R.string.demo_yidu_nearby);

	}

	private void initMap()
	{
		Intent intent = getIntent();

		// Both extras are needed. Otherwise the map keeps its default view until the first
		// location fix pans it.
		if( intent.hasExtra("longitude") && intent.hasExtra("latitude"))
		{
			Bundle b = intent.getExtras();
			LatLng latLng = new LatLng(b.getDouble("latitude"), b.getDouble("longitude"));
			MapStatus mMapStatus = new MapStatus.Builder()
			.target(latLng)
			.zoom(16)
			.build();

			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
			.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}

		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(this);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		BitmapDescriptor locationIcon = BitmapDescriptorFactory
		.fromResource(R.drawable.ic_map);
		MyLocationConfiguration config = new MyLocationConfiguration(
		MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon);
		// NORMAL mode draws the custom ic_map icon at the device position and does not make the
		// map follow it; the listener does the panning.
		mBaiduMap.setMyLocationConfigeration(config);


		// 定位初始化
		mLocClient = new LocationClient(AceApplication.context);
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		// Options must be set before start() so the first request already uses them.
		setLocationOption();

		mLocClient.start();
		
		
		// Markers appear asynchronously, one per avatar load that succeeds.
		initUserList();
	}

	// 设置相关参数
	private void setLocationOption()
	{

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向

		mLocClient.setLocOption(option);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}

	/**
	 * Location is stopped and the layer disabled before the MapView is destroyed, so no fix
	 * reaches a destroyed map.
	 */
	@Override
	protected void onDestroy()
	{
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}
	
	private void initUserList()
	{
		for (int i = 0; i < peopleList.size(); i++)
		{
			final AceUser user = peopleList.get(i);
			
			// Each user gets a separate inflated view, captured so the callback renders the view
			// holding that user's avatar.
			final View v =  inflater.inflate(R.layout.component_map_icon, null);
			ImageView avatar = (ImageView) v.findViewById(R.id.iv_avatar);
			
			// 头像加载完成后才把该用户的标记添加到地图上
			ImageLoaderManager.display(user.getUserAvatar(), avatar, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				// Failed or cancelled loads add no marker, so that user is never shown on the map.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					// fromView snapshots the view as it is now, with the loaded avatar, into the
					// marker icon.
					MarkerOptions options = new MarkerOptions()
					.position(new LatLng(user.getLatitude(), user.getLongitude()))
					.icon(BitmapDescriptorFactory.fromView(v))
					.zIndex(0).period(10);

					options
					.animateType(MarkerOptions.MarkerAnimateType.grow);

					Marker marker = (Marker) mBaiduMap.addOverlay(options);
					markers.put(marker, user);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		
		
	}

	private View initUserView(final AceUser user)
	{
		// Side effect: records which user the detail card shows, for the next click on it.
		currentUserId = user.getUserId();
		View v =  inflater.inflate(R.layout.component_map_mark, null);
		TextView name = (TextView) v.findViewById(R.id.tv_name);
		ImageView gender = (ImageView) v.findViewById(R.id.iv_gender);
		RatingBar wom = (RatingBar) v.findViewById(R.id.rb_wom);
		ImageView industry = (ImageView) v.findViewById(R.id.iv_industry);
		TextView company = (TextView) v.findViewById(R.id.tv_company); 
		ImageView avatar = (ImageView) v.findViewById(R.id.iv_avatar);

		name.setText("" + user.getUserName());
		// Only 1 selects the male icon; any other value selects female.
		if (user.getGender().intValue() == 1)
		{
			gender.setImageResource(R.drawable.ic_gender_male);
		}
		else
		{
			gender.setImageResource(R.drawable.ic_gender_female);
		}
		wom.setRating(user.getScore().floatValue());

		// getIndustry turns the user's industry into an index into industryArray, which holds
		// drawable ids.
		int industryId = AceUtil.industryArray[AceUtil.getIndustry(user.getIndustry())];
		industry.setImageResource(industryId);
		company.setText("" + user.getDispCorU());
		
		ImageLoaderManager.display(user.getUserAvatar(), avatar, options);
		
		return v;
	}


	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
			{
				return;
			}

			// Direction is always 0, so the icon is not rotated even though device direction is
			// requested in the options.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(0)
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// Every fix pans the map to the device, so it recentres about every 5 seconds and can
			// move away from a clicked marker.
			mBaiduMap.animateMapStatus(u);
		}
	}



	@Override
	public boolean onMarkerClick(final Marker marker)
	{
		LatLng latLng = marker.getPosition();
		// Centres the clicked marker first; the card position below uses the projection as it is
		// at this moment.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

		// 再次点击详情标记时打开用户详情
		if (currentMarker != null && currentMarker.toString().equalsIgnoreCase(marker.toString()))
		{
			Intent intent = new Intent(this, direct.contact.android.ParentActivity.class);
			intent.putExtra("intentFragmentId", 11001);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_userinfo_details));
			intent.putExtra("userid", currentUserId);
			startActivity(intent);
		}
		else
		{

			if (currentMarker != null)
			{
				currentMarker.remove();
			}

			// 详情标记显示在被点击标记右侧 dx 像素处
			Projection projection = mBaiduMap.getProjection();
			// Example: marker at screen (300, 500) with dx 300 px gives (600, 500), converted back
			// to a map coordinate for the card.
			Point point = projection.toScreenLocation(latLng);
			Point newPoint = new Point(point.x + dx, point.y);
			LatLng newLatLng = projection.fromScreenLocation(newPoint);

			// Builds the card for the user linked to the clicked marker in markers.
			View v = initUserView(markers.get(marker));

			MarkerOptions options = new MarkerOptions()
			.position(new LatLng(newLatLng.latitude, newLatLng.longitude))
			.icon(BitmapDescriptorFactory.fromView(v))
			.zIndex(0).period(10);

			options
			.animateType(MarkerOptions.MarkerAnimateType.none);

			currentMarker = (Marker) mBaiduMap.addOverlay(options);
		}


		return false;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) 
	{
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus)
	{
		// 缩放级别变化时移除详情标记
		if (lastZoom <= 0)
		{
			lastZoom = mapStatus.zoom;
		}
		else
		{
			// This local dx is a zoom difference and hides the pixel offset field of the same
			// name.
			float dx = Math.abs(lastZoom - mapStatus.zoom);
			if (dx > 0.1)
			{
				if (currentMarker != null)
				{
					currentMarker.remove();
				}
			}
			lastZoom = mapStatus.zoom;
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) 
	{
	}


}
