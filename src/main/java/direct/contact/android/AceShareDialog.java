package direct.contact.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import direct.contact.android.chat.ChatActivitySendCard;
import direct.contact.demo.model.CouponInfo;
import direct.contact.demo.model.Reply;
import direct.contact.demo.model.Requirement;
import direct.contact.demo.model.SimpleUser;
import direct.contact.demo.model.Topic;
import direct.contact.entity.AceSpace;
import direct.contact.entity.AceUser;
import direct.contact.entity.CreateProjectInfo;
import direct.contact.entity.EventInfo;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.WOM;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享对话框
 * 
 */
public class AceShareDialog implements View.OnClickListener
{
	/**
	 * Mark values passed to shareWX to pick a WeChat chat session or the timeline.
	 */
	public static final int WX_SHARE_SESSION = 0;
	public static final int WX_SHARE_TIMELINE = 1;
	//分享类型
	public static final int SHARE_TYPE_NEW = 0;
	public static final int SHARE_TYPE_EVENT = 1;
	public static final int SHARE_TYPE_GROUP = 2;
	public static final int SHARE_TYPE_SPACE = 3;
	public static final int SHARE_TYPE_OWN = 4;
	public static final int SHARE_TYPE_USER = 5;
	public static final int SHARE_TYPE_AUTH = 6;
	public static final int SHARE_TYPE_ZHUTI = 7;
	public static final int SHARE_TYPE_WOM = 8;
	public static final int SHARE_TYPE_PROJECT = 9;
	public static final int SHARE_TYPE_PROJECT_INVEST = 10;
	public static final int SHARE_TYPE_YIDU = 11;
	public static final int SHARE_TYPE_REQUIREMENT = 12;
	public static final int SHARE_TYPE_COUPON = 13;
	public static final int SHARE_TYPE_GRADE = 14;
	public static final int SHARE_TYPE_GRADE_JUDGE = 15;
	public static final int SHARE_TYPE_VOUCHER = 16;
	public static final int SHARE_TYPE_TOPIC = 17;
	public static final int SHARE_TYPE_QUESTION = 18;
	public static final int SHARE_TYPE_SOLUTION = 19;
	
	private int shareType = SHARE_TYPE_NEW;
	private String shareTitle = "";
	private String shareContent = "";
	private String shareUrl = "";
	private String imageUrl = "";
	private Bitmap bitmap;
	
	private Context context;
	private Dialog dialog;
	private LinearLayout shareAce,shareSpace,shareWeixin,shareWeixinP,shareWeibo,shareCancel;
	private ImageView tempImage;
	private LayoutInflater mInflater;
	private View layout;
	private TextView title;
	/**
	 * Only the event type appends to this buffer, and it does so once per instance, because
	 * initShareData runs only from the constructor.
	 */
	StringBuffer buffer = new StringBuffer();
	private boolean hasData = false;
	private AceUser mine,user;
	private NewGroupInfo group;
	private EventInfo event;
	private AceSpace space;
	private WOM wom;
	private CreateProjectInfo projectInfo;
	private SimpleUser sUser;
	private Requirement r;
	private Reply reply;
	
	private Topic topic;
	
	private OnShareListener mOnShareListener;
	
	/**
	 * The order matters. initShareData fills imageUrl before createBitmap reads it. initView binds
	 * tempImage before downloadImage can draw into it, and binds title before initTitle sets its
	 * text. When data is null, no share fields are filled and showDialog shows nothing.
	 */
	public AceShareDialog(Context context, int type, Object data)
	{
		this.context = context;
		this.shareType = type;
		mInflater = LayoutInflater.from(this.context);
		layout = mInflater.inflate(R.layout.dialog_ace_share, null);

		if (data != null)
		{
			hasData = true;
			initShareData(data);
		}
		
		initView();	
		
		createBitmap();
	}
	
	/**
	 * Fills the title, content, link and image URL for the current type. Types 0, 4, 11, 14, 15
	 * and 16 read the app-wide user or share-URL globals instead of data, but they still need
	 * non-null data for the dialog to appear. Types 6, 9 and 10 set no text, so it stays as empty
	 * strings.
	 */
	private void initShareData(Object data)
	{
		switch(shareType)
		{
		case 0:
			// If the share-URL config has not loaded, all share fields keep their empty defaults.
			if(AceApplication.shareUrl != null)
			{
				shareTitle = "一度人脉优质人脉众筹门户";
				shareContent = "恭喜！您的资料已经被审核通过，现在就可以创建人脉群，找到靠谱的朋友和资源！";
				shareUrl = AceApplication.userInfo.getShareAccAfterUrl();
			}
			break;
		case 1:
			event = (EventInfo) data;
			shareTitle = event.getEventName();
			buffer.append("");
			
			String date = null;
			String time = null;
			String timeEnd = null;
			List<String> dateList = null;
			
			if(event != null && !AceUtil.judgeStr(event.getFromDate())){
				// Index 0 of a splitDate result is used as the day and index 1 as the time.
				dateList = DateUtil.splitDate(event.getFromDate());
				date = dateList.get(0);
				time = dateList.get(1);
			}
			
			if(event != null && !AceUtil.judgeStr(event.getToDate())){
				List<String> dateListEnd = DateUtil.splitDate(event.getToDate());
				if(dateList != null){
					date = dateList.get(0);
				}
				
				timeEnd = dateListEnd.get(1);
			}

			// The day is always taken from the start date. The end time is left out when there
			// is no end date.
			date = "时间： "+date+"  "+time+(timeEnd != null ? "-"+timeEnd : "")+"\n";
			buffer.append(date);
			if(event != null && event.getEventAddress() != null){
				buffer.append("地点： "+event.getEventAddress()+"。");
			}
			shareContent = buffer.toString();
			shareUrl = event.getShareUrl();
			imageUrl = event.getEventAlbum();
			break;
		case 2:
			group = (NewGroupInfo) data;
			shareTitle = group.getGroupName();
			shareContent = AceApplication.userInfo.getUserName()+"邀请你加入圈子"+group.getGroupName()+"，众筹人脉，合作共赢，赶快加入！";
			shareUrl = group.getShareUrl();	
			imageUrl = group.getGroupAlbum();
			break;
		case 3:
			space = (AceSpace) data;
			shareTitle = "人脉圈分享";
			shareContent = space.getMessage();
			shareUrl = "http://203.0.113.10/wapPage/spaceDetail.html?spaceId="+space.getId();
			imageUrl = space.getUserAvatar();
			break;
		case 4:
			mine = AceApplication.userInfo;
			shareTitle = "我的一度人脉";
			shareContent = "我的一度人脉，我的人脉搜索引擎";
			if(AceApplication.shareUrl != null)
			{
				// The profile template must contain '{'. Everything before it is kept and the user
				// id is appended. For example, ".../profile/{id}" with id 42 gives
				// ".../profile/42". Without '{', indexOf returns -1 and subSequence throws.
				String url = AceApplication.shareUrl.getAceH5_profile_ower();
				int index = url.indexOf('{');
				shareUrl = url.subSequence(0, index).toString() + mine.getUserId();
				imageUrl = mine.getUserAvatar();
			}
			break;
		case 5:
			user = (AceUser) data;
			shareTitle = "一度人脉专家";
			shareContent = "快来一度人脉预约专家"+user.getUserName();			
			// This link is replaced below whenever the share-URL template is available.
			shareUrl = user.getShareProfileURL();
			
			if(AceApplication.shareUrl != null)
			{
				String url = AceApplication.shareUrl.getAceH5_profile_other();
				int index = url.indexOf('{');
				shareUrl = url.subSequence(0, index).toString() + user.getUserId();
				imageUrl = user.getUserAvatar();
			}
			
			break;
		case 6:
			break;
		case 7:
			group = (NewGroupInfo) data;
			shareTitle = group.getGroupName();
			shareContent = "我正在"+group.getGroupName()+"主题交流区讨论，赶快来加入!";
			shareUrl = group.getShareUrl();
			imageUrl = "http://media.example:8088/data/group/groupShare.png";
			break;
		case 8:
			wom = (WOM) data;
			shareTitle = "一度人脉口碑认证";
			shareContent = wom.getName()+"正在申请一度人脉口碑认证， 亲速度帮我认证吧！";
			shareUrl = wom.getShareUrl();
			imageUrl = wom.getAvatar();
			break;
		case 9:
			projectInfo = (CreateProjectInfo) data;		
			break;
		case 10:	//投资
			projectInfo = (CreateProjectInfo) data;			
			break;
		case 11:
			if(AceApplication.shareUrl != null)
			{
				shareTitle = "一度人脉，你的人脉搜索引擎 ！";
				shareContent = "上一度人脉，搜搜看，高效寻找人脉。";
				shareUrl = AceApplication.shareUrl.getAceH5_main();
				imageUrl = AceApplication.userInfo.getUserAvatar();
			}
			break;
		case 12:
		{
			sUser = (SimpleUser) data;
			shareTitle = "求助好友";
			shareContent = "正在寻找一度人脉，马上出手相助！";
			shareUrl = "http://group.example/home/one/searchResult2/id/"+sUser.getUuid()
					+"/shareId/"+AceApplication.userID+".html";
			imageUrl = sUser.getUserAvatar();
			break;
		}
		case 13:
			// No imageUrl is set here, so createBitmap falls back to the launcher icon.
			CouponInfo c = (CouponInfo) data;
			shareTitle = AceApplication.userName+"送你一度人脉代金券";
			shareContent = "("+AceApplication.userName+")"+"分享了一度人脉代金券，用来预约身边靠谱人脉。有搜必应，有约必回，赶快来试试！";
			shareUrl = "http://group.example/home/one/coupon/userId/3/couponId/"+c.getId();
			break;
		case 14:
			mine = AceApplication.userInfo;
			shareTitle = "邀请好友";
			shareContent = "（ "+mine.getUserName()+"）"+"邀请你加入一度人脉，找靠谱的人帮靠谱的人，有求必应，有效对接，赶快来试试！";			
			if(AceApplication.shareUrl != null)
			{
				String url = AceApplication.shareUrl.getAceH5_profile_ower();
				int index = url.indexOf('{');
				shareUrl = url.subSequence(0, index).toString() + mine.getUserId();
				imageUrl = mine.getUserAvatar();
			}
			break;
		case 15:
			mine = AceApplication.userInfo;
			shareTitle = "邀请评价";
			shareContent = "（ "+mine.getUserName()+"）"+"邀请你给出口碑评价，找靠谱的人帮靠谱的人，有求必应，有效对接，赶快来试试！";			
			if(AceApplication.shareUrl != null)
			{
				String url = AceApplication.shareUrl.getAceH5_profile_ower();
				int index = url.indexOf('{');
				shareUrl = url.subSequence(0, index).toString() + mine.getUserId();
				imageUrl = mine.getUserAvatar();
			}
			break;
		case 16:
			mine = AceApplication.userInfo;
			shareTitle = mine.getUserName()+"邀请你给我的一度人脉加油！";
			shareContent = "一度人脉，你的人脉引擎，发现身边靠谱朋友！"+mine.getUserName()+"邀请你，给我加油！";
			shareUrl = "http://group.example/home/one/jy/id/"+AceApplication.userID+".html";
			imageUrl = mine.getUserAvatar();
			break;
		case 17:
			topic = (Topic) data;
			shareTitle = topic.getTopic();
			shareContent = topic.getDesc();
			shareUrl = topic.getHtmltxt();
			imageUrl = topic.getCoverPage();
			break;
		case 18:
			r = (Requirement) data;
			shareTitle = r.getName()+"邀请你参与回答一度人脉问题";
			String temp = r.getQuestion();
			// Text of 40 or more characters is cut to its first 39. A 45-character question
			// becomes 39 characters, and a 39-character one is kept whole.
			if (temp.length() >= 40)
			{
				shareContent = temp.substring(0, 39);
			}
			else
			{
				shareContent = temp;
			}
			shareUrl = r.getForward_link()+r.getRequirementId();
			break;
		case 19:
			reply = (Reply) data;
			shareTitle = reply.getName()+"邀请你查看一度人脉解决方案";
			String temp1 = reply.getReply();
			if (temp1.length() >= 40)
			{
				shareContent = temp1.substring(0, 39);
			}
			else
			{
				shareContent = temp1;
			}
			shareUrl = reply.getForward_link()+reply.getReplyId();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the share thumbnail. It first tries a synchronous load. If that returns null, an async
	 * download sets bitmap later, and until then bitmap stays null. An empty imageUrl uses a
	 * bundled drawable, with a separate default for events.
	 */
	private void createBitmap(){
		if(bitmap == null){
			if(!AceUtil.judgeStr(imageUrl)){
				bitmap = ImageLoaderManager.mChatImage.loadImageSync(imageUrl);
				if(bitmap == null){
					downloadImage(imageUrl);
				}
			}else{
				if(SHARE_TYPE_EVENT == shareType){
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ace_event_default);
				}else{
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher);
				}
			}
		}
	}
	
	private void initView()
	{
		title = (TextView) layout.findViewById(R.id.tv_share_title);
		
		initTitle();
		
		shareCancel = (LinearLayout) layout.findViewById(R.id.ll_cancel);
		shareCancel.setOnClickListener(this);
		
		shareAce = (LinearLayout) layout.findViewById(R.id.ll_share_ace);
		shareAce.setOnClickListener(this);
		shareSpace = (LinearLayout) layout.findViewById(R.id.ll_share_space);
		shareSpace.setOnClickListener(this);
		shareWeixin = (LinearLayout) layout.findViewById(R.id.ll_share_weixin);
		shareWeixin.setOnClickListener(this);
		shareWeixinP = (LinearLayout) layout.findViewById(R.id.ll_share_weixinP);
		shareWeixinP.setOnClickListener(this);
		shareWeibo = (LinearLayout) layout.findViewById(R.id.ll_share_weibo);
		shareWeibo.setOnClickListener(this);
				
		tempImage = (ImageView) layout.findViewById(R.id.iv_temp);
	}
	
	/**
	 * Every button is reset to visible first, so each type only has to list what it hides.
	 */
	private void initDialog(){
		shareSpace.setVisibility(View.VISIBLE);
		shareAce.setVisibility(View.VISIBLE);
		shareWeixin.setVisibility(View.VISIBLE);
		shareWeixinP.setVisibility(View.VISIBLE);
		shareWeibo.setVisibility(View.VISIBLE);
		
		switch (shareType)
		{
		case SHARE_TYPE_NEW:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_EVENT:
			
			break;
		case SHARE_TYPE_GROUP:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_SPACE:
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_OWN:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_USER:
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_WOM:
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_ZHUTI:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_REQUIREMENT:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_YIDU:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_COUPON:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_GRADE:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_GRADE_JUDGE:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_VOUCHER:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_TOPIC:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_QUESTION:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		case SHARE_TYPE_SOLUTION:
			shareAce.setVisibility(View.GONE);
			shareSpace.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// The project types can only be shared inside the app, so all external platforms are
		// hidden.
		if(shareType == SHARE_TYPE_PROJECT || shareType == SHARE_TYPE_PROJECT_INVEST){
			shareWeixin.setVisibility(View.GONE);
			shareWeixinP.setVisibility(View.GONE);
			shareWeibo.setVisibility(View.GONE);
		}
		//去掉微博分享
		shareWeibo.setVisibility(View.GONE);
	}
	
	private void initTitle()
	{
		switch (shareType)
		{
		case SHARE_TYPE_NEW:
			title.setText(R.string.share_title1);
			break;
		case SHARE_TYPE_EVENT:
			title.setText(R.string.share_title2);
			break;
		case SHARE_TYPE_GROUP:
			title.setText(R.string.share_title3);
			break;
		case SHARE_TYPE_SPACE:
			title.setText(R.string.share_title4);
			break;
		case SHARE_TYPE_OWN:
			title.setText(R.string.share_title5);
			break;
		case SHARE_TYPE_USER:
			title.setText(R.string.share_title7);
			break;
		case SHARE_TYPE_WOM:
			title.setText(R.string.share_title6);
			break;
		case SHARE_TYPE_ZHUTI:
			title.setText(R.string.share_title8);
			break;
		case SHARE_TYPE_REQUIREMENT:
			title.setText(R.string.share_title10);
			break;
		case SHARE_TYPE_PROJECT:
			title.setText(R.string.share_title11);
			break;
		case SHARE_TYPE_PROJECT_INVEST:
			title.setText(R.string.share_title11);
			break;
		case SHARE_TYPE_YIDU:
			title.setText(R.string.share_title9);
			break;
		case SHARE_TYPE_COUPON:
			title.setText(R.string.share_title12);
			break;
		case SHARE_TYPE_GRADE:
			title.setText(R.string.share_title13);
			break;
		case SHARE_TYPE_GRADE_JUDGE:
			title.setText(R.string.share_title14);
			break;
		case SHARE_TYPE_VOUCHER:
			title.setText(R.string.share_title15);
			break;
		case SHARE_TYPE_QUESTION:
			title.setText(R.string.share_title16);
			break;
		case SHARE_TYPE_SOLUTION:
			title.setText(R.string.share_title17);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called with no data, this does nothing, so cancelDialog must stay null-safe.
	 */
	public void showDialog(){
		if(hasData){
			initDialog();
			
			dialog = new Dialog(context, R.style.NoTitleDialog);
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	public void cancelDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	/**
	 * The loader draws into the hidden tempImage. Only a successful load updates bitmap; failure
	 * or cancel leaves it null.
	 */
	private void downloadImage(String imageUrl)
	{
		ImageLoaderManager.chatDisImage(imageUrl, tempImage, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bitmap = loadedImage;
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}

	/**
	 * Every click closes the dialog. The listener fires for any button except cancel, right after
	 * the share is started rather than when it finishes.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_share_ace:			
			shareAce();
			break;
		case R.id.ll_share_space:
			shareSpace();
			break;
		case R.id.ll_share_weixin:
			// platform must be set before doUMSocialShare, which reads it.
			platform = SHARE_MEDIA.WEIXIN;
			doUMSocialShare();
			break;
		case R.id.ll_share_weixinP:
			if(SHARE_TYPE_EVENT == shareType){
				// For events, the timeline share uses the title as its text. This overwrites the
				// field for the rest of the instance.
				shareContent = shareTitle;
			}
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			doUMSocialShare();
			break;
		case R.id.ll_share_weibo:
			platform = SHARE_MEDIA.SINA;
			doUMSocialShare();
			break;
		default:
			break;
		}
		if(v.getId() != R.id.ll_cancel){
			if(mOnShareListener != null){
				mOnShareListener.OnShared();
			}
		}
		cancelDialog();
	}
	
	/**
	 * An own-profile share opens the invite screen, and a user share opens card sending. Every
	 * other type goes to the message list.
	 */
	private void shareAce()
	{
		if(SHARE_TYPE_OWN == shareType){
			shareOwnToAce();
		}else if(SHARE_TYPE_USER == shareType){
			shareUserToAce();
		}else if(SHARE_TYPE_PROJECT == shareType){
			shareMsgToAce();
		}else if(SHARE_TYPE_PROJECT_INVEST == shareType){
			shareMsgToAce();
		}else{
			shareMsgToAce();
		}
	}
	
	private void shareOwnToAce(){
		Intent intent = new Intent(context,AuthenticateInviteActivity.class);
		context.startActivity(intent);
	}
	
	private void shareUserToAce(){
		Intent intent = new Intent(context, ChatActivitySendCard.class);
		intent.putExtra("intenttext", 1);
		// The user is handed over through a static field, not an intent extra.
		AceConstant.aceUser = user;
		context.startActivity(intent);
	}

	/**
	 * Opens the message-list fragment with the type plus the matching object as extras. Types
	 * without a case send only the type.
	 */
	private void shareMsgToAce()
	{
		Intent intent = new Intent(context,
				ParentActivity.class);
		intent.putExtra("intentFragmentId", 9011);
		intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.demo_msg_list));
		intent.putExtra("shareType",shareType);
		
		String time = null;
		String dateE = null;
		String timeE = null;
		List<String> dateList = null;
		List<String> dateListEnd = null;
		String week = null;
		switch (shareType)
		{
		
		case SHARE_TYPE_EVENT:
			
			if(!AceUtil.judgeStr(event.getFromDate())){
				dateList = DateUtil.splitDate(event.getFromDate());
				week = DateUtil.getWeekDayFromDate(event.getFromDate());
				dateE = dateList.get(0);
				time = dateList.get(1);
			}
			
			if(!AceUtil.judgeStr(event.getToDate())){
				dateListEnd = DateUtil.splitDate(event.getToDate());
				if(dateList != null){
					dateE = dateList.get(0);
				}
				
				timeE = dateListEnd.get(1);
			}
			
			// This builds the event copy's date as "day weekday start-end", leaving out
			// "-end" when there is no end date.
			String date = dateE + " " + week +" "+ time + (timeE != null ? "-" + timeE : "");
			EventInfo eventInfo = new EventInfo(
					event.getEventId(), event.getEventAlbum(),
					event.getEventName(), event.getEventAddress(), date);
			intent.putExtra("event", eventInfo);
			break;
		case SHARE_TYPE_GROUP:
			intent.putExtra("group",group);
			break;
		case SHARE_TYPE_SPACE:
			intent.putExtra("space", space);
			break;
		case SHARE_TYPE_PROJECT:
			intent.putExtra("project", projectInfo);
			break;
		case SHARE_TYPE_PROJECT_INVEST:
			intent.putExtra("project", projectInfo);
			break;
		case SHARE_TYPE_USER:
			intent.putExtra("user", user);
			break;
		case SHARE_TYPE_WOM:
			intent.putExtra("wom", wom);
			break;
		default:
			break;
		}
		context.startActivity(intent);
	}
	
	/**
	 * Posts the current user and the target id to the endpoint for this type. A JSONException is
	 * only logged, and the request is still sent with whatever was put.
	 */
	private void shareSpace()
	{
		JSONObject json = new JSONObject();
		String url = "";
		try
		{
			json.put("userId", AceApplication.userID);
			switch(shareType)
			{
			case SHARE_TYPE_EVENT:
				json.put("eventId", event.getEventId());
				url = HttpUtil.SHAREEVENTTOSPACE_3;
				break;
			case SHARE_TYPE_USER:
				json.put("targetUserId", user.getUserId());
				url = HttpUtil.SHAREPEOPLETOSPACE_3;
				break;
			case SHARE_TYPE_GROUP:
				json.put("eventId", group.getGroupId());
				url = HttpUtil.SHAREGROUPEVENTTOSPACE_3;
				break;
			case SHARE_TYPE_PROJECT:
				json.put("projectId", projectInfo.getId());
				url = HttpUtil.SHAREPROJECTTOSPACE_3;
				break;
			case SHARE_TYPE_PROJECT_INVEST:
				json.put("projectId", projectInfo.getId());
				url = HttpUtil.SHAREPROJECTTOSPACE_3;
				break;
			default:
				break;
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		HttpHelper httpHelper = new HttpHelper<>(url, json, context);
		httpHelper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener()
		{
			
			@Override
			public void OnRequestCompleted(boolean state)
			{
				// Only success gives feedback here. A failed request shows nothing from this
				// listener.
				if(state)
				{
					AceUtil.showToast(context, AceApplication.context
							.getString(R.string.request_success));
					HttpUtil.cancelPgToast();
				}
				
			}
		});
		httpHelper.loadSimpleData(true, null);
	}
	
	private void shareWX(int mark)
	{
		AceUtil.shareWeixin(context, mark, shareTitle, shareContent,
				shareUrl, bitmap);
	}
	
	private void shareWeibo()
	{
		AceUtil.shareMethod(context, SinaWeibo.NAME, shareTitle,
				shareContent, bitmap, null, shareUrl, null);
	}
	
	public void setOnShareListener(OnShareListener shareListener){
		mOnShareListener = shareListener;
	}
	
	public interface OnShareListener{
		public void OnShared();
	}
	//友盟分享
	private SHARE_MEDIA platform;
	/**
	 * context must be an Activity, or the cast throws.
	 */
	private void authVerify(){
		UMShareAPI mShareAPI = UMShareAPI.get(context);
		mShareAPI.doOauthVerify((Activity) context, platform, new AceUMAuthListener());
	}
	
	/**
	 * context must be an Activity. bitmap may still be null if the async download has not
	 * finished.
	 */
	private void doUMSocialShare(){
		new ShareAction((Activity) context)
				.setPlatform(platform)
				.setCallback(new AceUMShareListener())
				.withTitle(shareTitle)
				.withText(shareContent)
				.withMedia(new UMImage(context, bitmap))
				.withTargetUrl(shareUrl)
				.share();
	}
	
	class AceUMAuthListener implements UMAuthListener{
		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			
		}
		
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			
		}
		
	}
	
	class AceUMShareListener implements UMShareListener {

		@Override
		public void onResult(SHARE_MEDIA share_media) {

		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}

	}
}
