/*
 * Shows the detail screen for one question, with its replies, the avatars of related "angels" and
 * a list of other questions from the same interest catalog. request() resets paging and the list
 * fields, then loads the question together with its first page of replies. On success it converts
 * the result into r, starts findRequirement() for other questions, and fills every view through
 * initValue(). initValue() builds the adapters over replyList and questionList, and
 * loadMoreReply() and findRequirement() later append to those same lists. Content stays hidden
 * until a background thread, after a delay, tells the handler to reveal it and scroll to the top.
 */
package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.HorizontalListView;
import direct.contact.android.NoScrollGridView;
import direct.contact.android.NoScrollListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.find.FindSpacePhotoAdapter;
import direct.contact.demo.app.adapter.GalleryAdapter;
import direct.contact.demo.app.adapter.QuestionAdapter;
import direct.contact.demo.app.adapter.SolutionAdapter;
import direct.contact.demo.model.Reply;
import direct.contact.demo.model.Requirement;
import direct.contact.demo.model.Requirement2;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情页面
 */
public class QuestionFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity		mActivity;
	private Layout				layout;
	/**
	 * Read from the intent extra "questionId", with 0 if it is absent, and sent to the server as
	 * projectId.
	 */
	private int					questionId;					// 问题Id
	private String				title;
	/**
	 * Set only by a successful request(); onClick, attention, findRequirement and initValue all
	 * read it, so they depend on that load having finished.
	 */
	private Requirement			r;
	/**
	 * The next page number to request for each list, counting from 1. The question response
	 * already carries reply page 1, so after request() succeeds, the first "more" click asks for
	 * page 2.
	 */
	private int					replyPageNo = 1, questionPageNo = 1;
	private SolutionAdapter		solutionAdapter;			// 他人回复适配器
	private QuestionAdapter		questionAdapter;			// 其他问题适配器
	private List<Reply>			replyList;					// 他人回复集合
	private List<Requirement2>	questionList;				// 其他问题集合
	/**
	 * Shows the question's pictures; created in initValue and cleared in onDestroy.
	 */
	private FindSpacePhotoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ParentActivity) getActivity();
		questionId = mActivity.getIntent().getIntExtra("questionId", 0);
		title = getString(R.string.search_recognition_problem);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the root of demo_fragment_question
		// are not resolved against a container.
		View v = inflater.inflate(R.layout.demo_fragment_question, null);
		initView(v);
		// Runs on every view creation, so coming back to a recreated view reloads everything from
		// page 1.
		request();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title bar text is set only when the activity reports this fragment as its current
		// one.
		if (mActivity.currentFragment == this) {
			mActivity.titleBarName.setText(title);
		}
		// A true flag on the activity triggers one full reload; clearing it first means the reload
		// happens once for each time it is set.
		if (mActivity != null && mActivity.flag) {
			mActivity.flag = false;
			request();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// adapter is null unless initValue ran, that is, unless a load succeeded.
		if (adapter != null)
			adapter.clearList();
	}

	private void request() {
		// Content is hidden until the delayed handler message shows it, so a partly filled screen
		// is never visible.
		layout.info.setVisibility(View.GONE);
		questionPageNo = 1;
		replyPageNo = 1;
		// Fresh lists replace the old ones, so a reload does not append pages to the results of an
		// earlier load.
		replyList = new ArrayList<Reply>();
		questionList = new ArrayList<Requirement2>();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("projectId", questionId);
			params.put("pageNo", replyPageNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper helper = new HttpHelper<>(HttpUtil.GETREPLYSBYREQUIREMENTID, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {

				Log.e("问题详情", "" + responseString);
				if (json != null) {
					try {
						if (json.getInt("opResult") == 1) {
							// Advances to 2, because this response's replysMap already holds the
							// first page of replies, which initValue reads through
							// r.getReplyList().
							replyPageNo++;
							// angelList is an array of objects; only each entry's "avatar" string
							// is kept, and those strings feed the angel gallery.
							JSONArray jsonArray = new JSONArray(json.getString("angelList"));
							List<String> angels = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								angels.add(new JSONObject(jsonArray.getString(i)).getString("avatar"));
							}
							String replysMap = json.getString("replysMap");
							r = (Requirement) AceUtil.convert(replysMap, Requirement.class);
							r.setAngels(angels);
							// findRequirement reads r's interest catalog ids, so it has to run
							// after r is converted; its callback uses questionAdapter, which
							// initValue creates.
							findRequirement();
							initValue();
						} else {
							// When opResult is not 1, only the loader is hidden and the content
							// view stays hidden.
							mActivity.loader.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					mActivity.loader.setVisibility(View.GONE);
				}
			}
		});
		helper.loadJsonData();
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	private void loadMoreReply() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("projectId", questionId);
			params.put("pageNo", replyPageNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper helper = new HttpHelper<>(HttpUtil.GETREPLYSBYREQUIREMENTID, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				try {
					if (json != null) {
						if (json.getInt("opResult") == 1) {
							replyPageNo++;
							// Reply pages come nested as replysMap.replyList, and replysMap is
							// itself a JSON string inside the response.
							JSONArray jsonArray = new JSONArray(new JSONObject(json.getString("replysMap")).getString("replyList"));
							List<Reply> replys = new ArrayList<Reply>();
							for (int i = 0; i < jsonArray.length(); i++) {
								replys.add((Reply) AceUtil.convert(jsonArray.getString(i), Reply.class));
							}
							// A page with fewer than 10 entries counts as the last one: 7 replies
							// hide the "more" button, while exactly 10 leave it shown.
							if (replys.size() < 10) {
								layout.clickMore.setVisibility(View.GONE);
							}
							// New replies are appended to the same list the adapter already holds,
							// so earlier pages stay on screen.
							replyList.addAll(replys);
							solutionAdapter.setData(replyList);
							solutionAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after success, failure, a null response or a caught JSONException alike, so
				// the small progress bar is always hidden.
				layout.pbLoader.setVisibility(View.GONE);
			}
		});
		helper.loadJsonData();
		layout.pbLoader.setVisibility(View.VISIBLE);
	}

	private void findRequirement() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			// Other questions are looked up by the current question's interest catalog ids, sent
			// as-is, with sequence fixed at 0.
			params.put("interestCatalogId", r.getInterestCatlogIds());
			params.put("sequence", 0);
			params.put("pageNo", questionPageNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper helper = new HttpHelper<>(HttpUtil.FINDREQUIREMENT, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				try {
					if (json != null) {
						if (json.getInt("opResult") == 1) {
							questionPageNo++;
							JSONArray jsonArray = new JSONArray(json.getString("requirementExts"));
							List<Requirement2> questions = new ArrayList<Requirement2>();
							for (int i = 0; i < jsonArray.length(); i++) {
								questions.add((Requirement2) AceUtil.convert(jsonArray.getString(i), Requirement2.class));
							}
							// The page size is checked before the current question is removed, so
							// a full page of 10 that includes it still leaves "more" visible.
							if (questions.size() < 10) {
								layout.clickMore2.setVisibility(View.GONE);
							} else {
								layout.clickMore2.setVisibility(View.VISIBLE);
							}
							// 去掉当前问题本身
							for (Iterator<Requirement2> iterator = questions.iterator(); iterator.hasNext();) {
								Requirement2 req = iterator.next();
								// Compares unboxed int values, so two equal ids match even when
								// they are different Integer objects.
								if (req.getId().intValue() == r.getRequirementId().intValue()) {
									iterator.remove();
								}
							}
							// Appends to the list initValue gave questionAdapter; setData passes
							// that same list again.
							questionList.addAll(questions);
							questionAdapter.setData(questionList);
							questionAdapter.notifyDataSetChanged();
							// The whole "other questions" section is hidden only while the list is
							// still empty after the append.
							if (questionList.size() == 0)
								layout.viewQuestion.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				layout.pbLoader2.setVisibility(View.GONE);
			}
		});
		helper.loadJsonData();
		layout.pbLoader2.setVisibility(View.VISIBLE);
	}

	/**
	 * Follows the question when isAttention is true (save favorite) and unfollows it when false
	 * (delete favorite); both requests send the user id and r's requirement id.
	 */
	private void attention(final boolean isAttention) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("projectId", r.getRequirementId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String postUrl;
		if (isAttention) {
			postUrl = HttpUtil.SAVEREQUIREMENTFAVORITE;
		} else {
			postUrl = HttpUtil.DELETEREQUIREMENTFAVORITE;
		}
		HttpHelper helper = new HttpHelper<>(postUrl, params, mActivity);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					AceTools.showToast(AceApplication.context.getString(R.string.operation_success));
				}
				// The button pair is swapped only when the request succeeded.
				if (state && isAttention) {
					layout.funcUnAttention.setVisibility(View.VISIBLE);
					layout.funcAttention.setVisibility(View.GONE);
				} else if (state) {
					layout.funcAttention.setVisibility(View.VISIBLE);
					layout.funcUnAttention.setVisibility(View.GONE);
				}
				mActivity.loader.setVisibility(View.GONE);
			}
		});
		// Uses the simple request path, which reports only success or failure to
		// OnRequestCompleted; the loader is hidden in that callback whatever the outcome.
		helper.loadSimpleData(false, null);
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	private void initView(View v) {
		layout = new Layout(v);
		layout.funcAttention.setOnClickListener(this);
		layout.funcUnAttention.setOnClickListener(this);
		layout.funcAnswer.setOnClickListener(this);
		layout.funcEdit.setOnClickListener(this);
		layout.funcShare.setOnClickListener(this);
		layout.clickMore.setOnClickListener(this);
		layout.clickMore2.setOnClickListener(this);
		layout.clickRecommend.setOnClickListener(this);
		layout.ivAngel.setOnClickListener(this);
		layout.ivUserAvatar.setOnClickListener(this);
	}

	private void initValue() {
		// The asker sees edit and answer; other users see answer plus whichever of follow or
		// unfollow fits r.getIsFavorite() (1 means already followed).
		if (r.getUserId() == AceApplication.userID) {
			layout.funcEdit.setVisibility(View.VISIBLE);
			layout.funcAnswer.setVisibility(View.VISIBLE);
		} else {
			if (r.getIsFavorite() == 1) {
				layout.funcUnAttention.setVisibility(View.VISIBLE);
				layout.funcAttention.setVisibility(View.GONE);
			} else {
				layout.funcAttention.setVisibility(View.VISIBLE);
				layout.funcUnAttention.setVisibility(View.GONE);
			}
			layout.funcAnswer.setVisibility(View.VISIBLE);
		}
		layout.tvQuestion.setText("" + r.getQuestion());
		ImageLoaderManager.displayOval(r.getAvatar(), layout.ivUserAvatar);
		// For userType 99 the name is replaced by "匿名用户" and the rating bar is hidden.
		if (r.getUserType() == 99) {
			layout.tvUserName.setText("匿名用户");
			layout.rbWom.setVisibility(View.GONE);
		} else {
			layout.tvUserName.setText("" + r.getName());
			layout.rbWom.setVisibility(View.VISIBLE);
		}
		// The gender icon is hidden in every case.
		layout.ivUserGender.setVisibility(View.GONE);
		// The rating is set even when the bar is hidden; getScore() is unboxed here, so it must
		// not be null.
		layout.rbWom.setRating(r.getScore().floatValue());
		// A reward greater than 0 is shown with a "¥" prefix, for example 50 becomes "¥50";
		// otherwise the reward area is hidden.
		if (r.getReward() > 0) {
			layout.viewReward.setVisibility(View.VISIBLE);
			layout.tvRewardPrice.setText("¥" + r.getReward());
		} else {
			layout.viewReward.setVisibility(View.GONE);
		}
		// Builds "title | field | last update". A catalog id string that parses as one integer,
		// such as "12", is shown as that field's name; anything else, such as "3,5", is shown with
		// the "other" industry label.
		StringBuffer buffer = new StringBuffer(AceApplication.context.getString(R.string.search_popu_title1) + " | ");
		if (AceTools.isIntegerStr(r.getInterestCatlogIds())) {
			buffer.append(AceTools.getFieldNameById(Integer.parseInt(r.getInterestCatlogIds()))).append(" | ");
		} else {
			buffer.append(AceApplication.context.getString(R.string.demo_contacts_industry_other)).append(" | ");
		}
		buffer.append(r.getLastUpdate());
		layout.tvQuestionState.setText(buffer.toString());
		// With no angel avatars the whole angel section is hidden and no gallery adapter is set.
		if (r.getAngels().size() > 0) {
			GalleryAdapter galleryAdapter = new GalleryAdapter(mActivity, r.getAngels());
			layout.hlvGallery.setAdapter(galleryAdapter);
		} else {
			layout.viewAngel.setVisibility(View.GONE);
		}
		// Starts the reply list from the first page embedded in r. With fewer than 10 replies
		// "more" is hidden; with 10 or more it stays visible.
		replyList.addAll(r.getReplyList());
		layout.clickMore.setVisibility(replyList.size() < 10 ? View.GONE : View.VISIBLE);
		solutionAdapter = new SolutionAdapter(mActivity, replyList);
		layout.nlvSolution.setAdapter(solutionAdapter);
		questionAdapter = new QuestionAdapter(mActivity, questionList);
		layout.nlvQuestion.setAdapter(questionAdapter);
		// Hidden here; findRequirement's callback sets it from the size of each page of other
		// questions.
		layout.clickMore2.setVisibility(View.GONE);
		List<String> pics = r.getPicList();
		adapter = new FindSpacePhotoAdapter(mActivity, pics, pics);
		// A single picture gets a 150dp column and several get 75dp each, so one image is shown
		// larger.
		if (pics.size() == 1) {
			layout.gvQuestionImages.setColumnWidth(AceTools.dp2px(150.0F));
		} else {
			layout.gvQuestionImages.setColumnWidth(AceTools.dp2px(75.0F));
		}
		layout.gvQuestionImages.setAdapter(adapter);
		// 稍后显示内容并滚动到顶部
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(600);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Holds every view reference, looked up once from the inflated root.
	 */
	class Layout {

		View								info, viewQuestion;					// 内容一级视图和其他问题视图
		ScrollView							svScroll;							// 总体滚动视图
		NoScrollGridView					gvQuestionImages;					// 问题图片视图
		View								viewAngel;							// 天使视图
		ImageView							ivAngel;							// 天使头像
		TextView							tvQuestionState;					// 问题概述
		TextView							tvQuestion;							// 问题内容
		View								viewReward;							// 悬赏视图
		TextView							tvRewardPrice;						// 悬赏金额
		ImageView							ivUserAvatar;						// 提问人头像
		TextView							tvUserName;							// 提问人名称
		ImageView							ivUserGender;						// 提问人性别
		RatingBar							rbWom;								// 提问人WOM值
		View								funcEdit, funcAnswer, funcShare;	// 我的编辑、我要回答、分享
		View								funcAttention, funcUnAttention;		// 添加关注、取消关注
		HorizontalListView					hlvGallery;							// 天使画廊
		TextView							tvGalleryTitle;						// 天使画廊标题
		View								clickRecommend;						// 推荐找人
		TextView							tvRecommendText;					// 推荐找人文本
		NoScrollListView					nlvSolution;						// 他人回复
		View								clickMore;							// 加载更多
		ProgressBar							pbLoader;
		NoScrollListView					nlvQuestion;						// 其他问题
		View								clickMore2;							// 加载更多
		ProgressBar							pbLoader2;

		/**
		 * Each field's cast must match the widget type declared for that id in
		 * demo_fragment_question, or a ClassCastException is thrown here.
		 */
		public Layout(View v) {
			info = v.findViewById(R.id.view_info);
			viewQuestion = v.findViewById(R.id.view_question);
			svScroll = (ScrollView) v.findViewById(R.id.sv_scroll);
			gvQuestionImages = (NoScrollGridView) v.findViewById(R.id.gv_questionImages);
			viewAngel = v.findViewById(R.id.view_angel);
			ivAngel = (ImageView) v.findViewById(R.id.iv_angel);
			tvQuestionState = (TextView) v.findViewById(R.id.tv_questionState);
			tvQuestion = (TextView) v.findViewById(R.id.tv_question);
			viewReward = v.findViewById(R.id.view_reward);
			tvRewardPrice = (TextView) v.findViewById(R.id.tv_rewardPrice);
			ivUserAvatar = (ImageView) v.findViewById(R.id.iv_userAvatar);
			tvUserName = (TextView) v.findViewById(R.id.tv_userName);
			ivUserGender = (ImageView) v.findViewById(R.id.iv_userGender);
			rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
			funcEdit = v.findViewById(R.id.func_edit);
			funcAnswer = v.findViewById(R.id.func_answer);
			funcShare = v.findViewById(R.id.func_share);
			funcAttention = v.findViewById(R.id.func_attention);
			funcUnAttention = v.findViewById(R.id.func_unAttention);
			hlvGallery = (HorizontalListView) v.findViewById(R.id.hlv_gallery);
			tvGalleryTitle = (TextView) v.findViewById(R.id.tv_galleryTitle);
			clickRecommend = v.findViewById(R.id.click_recommend);
			tvRecommendText = (TextView) v.findViewById(R.id.tv_recommendText);
			nlvSolution = (NoScrollListView) v.findViewById(R.id.nlv_solution);
			clickMore = v.findViewById(R.id.click_more);
			pbLoader = (ProgressBar) v.findViewById(R.id.pb_loader);
			nlvQuestion = (NoScrollListView) v.findViewById(R.id.nlv_question);
			clickMore2 = v.findViewById(R.id.click_more2);
			pbLoader2 = (ProgressBar) v.findViewById(R.id.pb_loader2);
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment. Overriding dispatchMessage means every message, whatever its what
	 * value, hides the loader, shows the content and scrolls to the top.
	 */
	private Handler	handler	= new Handler() {

						@Override
						public void dispatchMessage(Message msg) {
							super.dispatchMessage(msg);
							mActivity.loader.setVisibility(View.GONE);
							layout.info.setVisibility(View.VISIBLE);
							layout.svScroll.scrollTo(0, 0);
						}
					};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_userAvatar:
				// The asker's id is stored on the activity and also passed as an argument when
				// UserInfoFragment is shown.
				mActivity.userId = r.getUserId();
				mActivity.showFragment(11001, UserInfoFragment.class.getName(), this, new int[] {r.getUserId()});
				break;
			case R.id.iv_angel:
				// AngelFragment gets the question's catalog ids through the activity's text field.
				mActivity.text = r.getInterestCatlogIds();
				mActivity.showFragment(30006, AngelFragment.class.getName(), this);
				break;
			case R.id.click_more:
				loadMoreReply();
				break;
			case R.id.click_more2:
				// Loads the next page of other questions using the questionPageNo that the last
				// successful page advanced.
				findRequirement();
				break;
			case R.id.func_attention:
				attention(true);
				break;
			case R.id.func_unAttention:
				attention(false);
				break;
			case R.id.func_edit:
				// The edit screen receives the whole question through the activity's object field.
				mActivity.object = r;
				mActivity.showFragment(30004, PublishFragment.class.getName(), this);
				break;
			case R.id.func_answer:
				mActivity.id = r.getRequirementId();
				// The answer screen gets the requirement id, and object is cleared so no earlier
				// object is passed along.
				mActivity.object = null;
				mActivity.showFragment(30003, AnswerFragment.class.getName(), this);
				break;
			case R.id.func_share:
				// The share dialog is built from the loaded question r.
				AceShareDialog shareDialog = new AceShareDialog(mActivity, 18, r);
				shareDialog.showDialog();
				break;
		}
	}
}
