/*
 * Shows a user's business card (avatar, name, gender, age, industry icon, two job or school lines
 * and a QR code) and lets the card view be saved or shared as an image. onCreate reads the user
 * from the intent, then initCard looks up the views into a Card holder and calls initCardValue to
 * fill them. A plain tap on the card closes the screen. A long press opens a dialog whose only
 * action calls savePictureToStorage.
 */
package direct.contact.demo.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import direct.contact.android.AceApplication;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

/**
 * Listens for clicks and long clicks on the card view itself; both handlers are registered in
 * initCard.
 */
public class CardActivity extends AllParentActivity implements View.OnLongClickListener,
		View.OnClickListener {
	/**
	 * 用户
	 */
	private AceUser mUser;
	/**
	 * 名片
	 */
	private Card card;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_card);
		// The user is passed as a Serializable extra under the key "user".
		mUser = (AceUser) getIntent().getSerializableExtra("user");
		// Falls back to an empty AceUser so the getter calls in initCardValue have an object to
		// call on when the extra is absent.
		if (mUser == null) {
			mUser = new AceUser();
		}
		initCard();
	}

	/**
	 * 初始化名片
	 */
	private void initCard() {
		card = new Card();
		card.cardView = (LinearLayout) findViewById(R.id.ll_card_view);
		// The same card view takes both listeners: a long press saves the card and a tap finishes
		// the activity.
		card.cardView.setOnLongClickListener(this);
		card.cardView.setOnClickListener(this);
		// 初始化用户头像
		card.avatar = (ImageView) findViewById(R.id.iv_portrait);
		// 初始化用户名称
		card.name = (TextView) findViewById(R.id.tv_username);
		// 初始化性别
		card.gender = (ImageView) findViewById(R.id.iv_gender);
		// 初始化年龄
		card.age = (TextView) findViewById(R.id.tv_age);
		// 初始化行业图标
		card.industry = (ImageView) findViewById(R.id.iv_industry);
		// 初始化公司
		card.mCompany = (TextView) findViewById(R.id.tv_company);
		// 初始化职位
		card.mPosition = (TextView) findViewById(R.id.tv_position);
		// 初始化识别码
		card.cardCode = (ImageView) findViewById(R.id.iv_card_code);

		// Filling the values must come after every view above has been looked up, because
		// initCardValue writes straight into the Card fields.
		initCardValue();

	}

	/**
	 * 初始化名片值
	 */
	private void initCardValue() {
		// options is an instance field initializer, so it is already built before onCreate runs
		// and is ready here.
		ImageLoaderManager.display(mUser.getUserAvatar(), card.avatar, options);
		card.name.setText(mUser.getUserName());
		// Only the value 1 picks the male icon; any other value, including the default of a new
		// AceUser, shows the female icon.
		if (mUser.getGender() == 1) {
			card.gender.setImageResource(R.drawable.ic_gender_male);
		} else {
			card.gender.setImageResource(R.drawable.ic_gender_female);
		}

		// Appending "" turns the numeric age into a string, so setText(CharSequence) is called
		// rather than the resource-id overload.
		card.age.setText(mUser.getAge() + "");

		// The returned index selects both the icon from AceUtil.industryArray and, below, which
		// pair of user fields fills the two text lines.
		int industryId = AceUtil.getIndustry(mUser.getIndustry());
		card.industry.setImageResource(AceUtil.industryArray[industryId]);

		// For industry index 12 the two lines show school and specialty; every other index shows
		// company and position.
		if (industryId == 12) {
			card.mCompany.setText(mUser.getSchoolZoon());
			card.mPosition.setText(mUser.getSpecialty());
		} else {
			card.mCompany.setText(mUser.getCompany());
			card.mPosition.setText(mUser.getPosition());
		}

		// 识别码
		Bitmap bm = AceTools.createQRCode(mUser.getShareProfileURL());
		// The QR bitmap encodes the user's share-profile URL.
		card.cardCode.setImageBitmap(bm);
		// The card becomes visible only after every field above has been filled.
		card.cardView.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示保存图片对话框
	 */
	private void showSavePictureDialog() {
		// The activity is passed twice, as the dialog's context and as the second constructor
		// argument.
		AceVerticalDialog dialog = new AceVerticalDialog(this, this);
		dialog.setDialogTitle(AceApplication.context
				.getString(R.string.operation));
		// The second argument is the name of the public method savePictureToStorage below.
		dialog.addFunction(
				AceApplication.context.getString(R.string.demo_card_sava),
				"savePictureToStorage");
		dialog.showDialog();
	}

	/**
	 * 保存图片在存储卡上
	 */
	public void savePictureToStorage() {
		// Renders the card view to an image named with a string-resource prefix plus the user
		// name, and gets back the saved path, which the toast then shows.
		String path = AceTools.printView(card.cardView,
				AceApplication.context.getString(R.string.demo_card_yidu)
						+ mUser.getUserName());
		AceUtil.showToast(this, AceApplication.context
				.getString(R.string.demo_card_sava_success) + path);
	}

	/**
	 * 平台分享对象
	 */
	public void share() {
		// share and share2 differ only in the second argument passed with the card view, 0 here
		// and 1 in share2.
		AceTools.sharePhoto(card.cardView, 0);
	}

	/**
	 * 平台分享对象
	 */
	public void share2() {
		AceTools.sharePhoto(card.cardView, 1);
	}

	/**
	 * A single placeholder drawable is shown while loading, for an empty URI and on failure.
	 * Images are cached on disk but not in memory, and RGB_565 decodes with 2 bytes per pixel
	 * instead of 4 for ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnLoading(R.drawable.group_pro_new)
			// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.group_pro_new)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.group_pro_new)
			// 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(false)
			// 是否缓存至内存
			.cacheOnDisc(true)
			// 是否缓存至sdcard
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			// 设置图片的解码类型,ARGB_8888;RGB_565
			.build();

	/**
	 * 名片
	 */
	private class Card {
		/**
		 * 名片view
		 */
		private LinearLayout cardView;
		/**
		 * 头像
		 */
		private ImageView avatar;
		/**
		 * 名称
		 */
		private TextView name;
		/**
		 * 性别
		 */
		private ImageView gender;
		/**
		 * 年龄
		 */
		private TextView age;
		/**
		 * 行业
		 */
		private ImageView industry;
		/**
		 * 公司
		 */
		private TextView mCompany;
		/**
		 * 职位
		 */
		private TextView mPosition;

		/**
		 * 名片识别码
		 */
		private ImageView cardCode;
	}

	@Override
	public boolean onLongClick(View v) {
		showSavePictureDialog();
		// Returning true consumes the long press, so the tap handler does not also run and close
		// the screen.
		return true;
	}

	@Override
	public void onClick(View v) {
		// A tap anywhere on the card closes the screen.
		this.finish();

	}

}
