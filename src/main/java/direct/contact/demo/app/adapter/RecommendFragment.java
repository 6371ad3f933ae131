/*
 * Shows a swipeable stack of recommended users, taken from AceApplication.object, plus a fallback
 * card that lists interest tags with head counts fetched from the server. onCreateView starts
 * findLikeInterest, and a successful reply runs initFirstCard, which builds up to two user cards
 * or the default card. Touches on a user card go through onTouch to one shared
 * OnAceCardGestureListener: a tap opens the user's details, and a horizontal fling sends a like or
 * dislike request. The fling then slides the card off screen, and when the animation ends the top
 * user is dropped from mCards and the next card is added. mCards, fieldList, likeViewList and flag
 * are shared by these paths; flag gates the default card's tag clicks until the share dialog has
 * been opened once.
 */
package direct.contact.demo.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.LikeInterest;
import direct.contact.demo.model.LikeView;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the touch listener for every user card and as the click listener for the retry panel
 * and the default card's share button.
 */
public class RecommendFragment extends AceFragment implements View.OnTouchListener, View.OnClickListener {

    /**
     * Industry icon resources, indexed by the position AceUtil.getIndustry returns in initCard.
     */
    private int[] imags;
    /**
     * Container for the card area; it stays GONE until initFirstCard runs.
     */
    private View view;

    /**
     * Holds only the most recently inflated user card; each addAceCard call overwrites it.
     */
    private View card;
    private View defaultCard;
    private FrameLayout mCardParent;
    private GestureDetector mDetector;
    private OnAceCardGestureListener mGestureListener;
    private LayoutInflater mInflater;
    /**
     * Index 0 is the card on top of the stack and index 1 the card just beneath it;
     * createAnimation removes index 0 after each fling.
     */
    private List<AceUser> mCards = new ArrayList<>();
    /**
     * The ten tag slots of the current default card, rebuilt on every initDefaultCard call.
     */
    private List<LikeView> likeViewList = new ArrayList<>();
    /**
     * Interest entries from the last successful findLikeInterest reply; the default card shows as
     * many as there are slots.
     */
    private List<LikeInterest> fieldList = new ArrayList<>();
    private ParentActivity mActivity;

    private ProgressBar loader;
    private FrameLayout retry;
    /**
     * Set true once the share dialog has been opened; until then, tapping a default-card tag only
     * shows a toast.
     */
    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取Activity类对象
        mActivity = (ParentActivity) getActivity();

        // One detector and listener serve all cards, so onTouch must set the target view and user
        // before it forwards each event.
        mGestureListener = new OnAceCardGestureListener();
        mDetector = new GestureDetector(mActivity, mGestureListener);

        imags = AceUtil.industryArray;

        mInflater = LayoutInflater.from(mActivity);

        // The list arrives through a shared static field, so mCards may be null or empty;
        // initFirstCard and addDefaultCard check for null.
        mCards = (List<AceUser>) AceApplication.object;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.demo_fragment_recommend, null);
        view = v.findViewById(R.id.view_card);
        // Hidden so nothing is shown before the interest request has answered.
        view.setVisibility(View.GONE);

        mCardParent = (FrameLayout) v.findViewById(R.id.fl_cards);
        loader = (ProgressBar) v.findViewById(R.id.pb_loader);
        retry = (FrameLayout) v.findViewById(R.id.fl_retry);
        retry.setOnClickListener(this);

        // 获取标签及约数
        findLikeInterest();

        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the title bar text only while this fragment is the activity's current one.
        if (this == mActivity.currentFragment) {
            mActivity.titleBarName.setText(R.string.tab_own_list_item_name_recommendList);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_retry:
                // Swaps the retry panel for the spinner and repeats the interest request.
                retry.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                findLikeInterest();
                break;

            case R.id.tv_share:
                // 启动底部分享dialog
                AceShareDialog dialog = new AceShareDialog(mActivity, 11, AceApplication.shareUrl.getAceH5_main());
                dialog.showDialog();
                flag = true;
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // addAceCard stored the card's AceUser as its tag, so the listener learns which user is
        // being touched.
        AceUser info = (AceUser) v.getTag();
        mGestureListener.setGestureView(v);
        mGestureListener.setAceUser(info);
        mDetector.onTouchEvent(event);
        // Returning false lets the event go on to the view's own touch handling after the detector
        // has seen it.
        return false;
    }

    /**
     * Keeps the view and user of the card touched most recently; these are written by onTouch and
     * read by onSingleTapUp and onFling.
     */
    class OnAceCardGestureListener implements GestureDetector.OnGestureListener {

        private View v;
        private AceUser info;

        public void setGestureView(View v) {
            this.v = v;
        }

        public void setAceUser(AceUser info) {
            this.info = info;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Opens a new ParentActivity that hosts fragment 11001 with the tapped user's id, for
            // the user detail screen.
            Intent intent = new Intent(mActivity, ParentActivity.class);
            intent.putExtra("intentFragmentId", 11001);
            intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_userinfo_details));
            intent.putExtra("userid", info.getUserId());
            startActivity(intent);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Both fling directions send the same body, the current user's id and the target
            // user's id; only the URL differs.
            JSONObject params = new JSONObject();
            try {
                params.put("userId", AceApplication.userID);
                params.put("targetUserId", info.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向左滑动
            if (e1.getX() - e2.getX() > 100) {
                // The first left fling records the "leftFling" preference; both branches then make
                // the same request.
                boolean leftFling = PreferenceSetting.getBooleanValues(mActivity, "leftFling");
                if (!leftFling) {
                    PreferenceSetting.setBooleanValues(mActivity, "leftFling", true);
                    flingRequest(v, params, -1);
                } else {
                    flingRequest(v, params, -1);
                }

                // 向右滑动
            } else if (e1.getX() - e2.getX() < -100) {
                // Same as the left case, with the "rightFling" preference and a like request (1).
                boolean rightFling = PreferenceSetting.getBooleanValues(mActivity, "rightFling");
                if (!rightFling) {
                    PreferenceSetting.setBooleanValues(mActivity, "rightFling", true);
                    flingRequest(v, params, 1);
                } else {
                    flingRequest(v, params, 1);
                }
            }
            return true;
        }

    }

    /**
     * 查找标签及约数
     */
    private void findLikeInterest() {
        // Builds the request body and starts the interest-count request; the callback fills
        // fieldList and then builds the cards.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<>(HttpUtil.FINDLIKEINTERESTNAMECOUNT, params, mActivity);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

            @Override
            public void OnJsonDataReturned(JSONObject json, String responseString) {
                // A null json means no usable reply, so the timeout toast is shown along with the
                // retry panel.
                if (null != json) {
                    try {
                        // Only opResult 1 counts as success. Other values show the server's
                        // errMessage and the retry panel, and build no cards. Parsed interests
                        // replace fieldList for the default card.
                        if (1 == json.getInt("opResult")) {
                            String list = json.getString("list");
                            JSONArray jsonArray = null;
                            // A missing list is treated as an empty array, so the default card
                            // would show no tags.
                            if (null != list) {
                                jsonArray = new JSONArray(list);
                            } else {
                                jsonArray = new JSONArray();
                            }
                            fieldList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is converted from its JSON text into a
                                // LikeInterest.
                                LikeInterest like = (LikeInterest) AceUtil.convert(jsonArray.getString(i).toString(), LikeInterest.class);
                                fieldList.add(like);
                            }
                            // 第一张可滑动的卡片
                            initFirstCard();
                        } else {
                            AceTools.showToast(json.getString("errMessage"));
                            retry.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AceTools.showToast(AceApplication.context.getString(R.string.request_timeout));
                    retry.setVisibility(View.VISIBLE);
                }
                // Runs in every branch, so the spinner never stays up after a reply arrives.
                loader.setVisibility(View.GONE);
            }
        });
        helper.loadJsonData();

        loader.setVisibility(View.VISIBLE);
    }

    /**
     * 第一张可滑动的卡片
     */
    private void initFirstCard() {

        view.setVisibility(View.VISIBLE);
        // Only the first two users are built now. With five users, cards for users 0 and 1 are
        // added, and the rest are added one at a time as cards are flung away.
        if (null != mCards && mCards.size() > 0) {
            if (1 == mCards.size()) {
                AceUser info = mCards.get(0);
                addAceCard(info);
            } else {
                AceUser info;
                AceUser info1;
                info = mCards.get(0);
                // Because addAceCard inserts at index 0, the card added second sits beneath this
                // one, so user 0 stays on top.
                addAceCard(info);

                info1 = mCards.get(1);
                addAceCard(info1);
            }
        } else {
            // 默认卡片推荐
            addDefaultCard();
        }

        loader.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    /**
     * 创建一张正常的卡片
     */
    private void addAceCard(AceUser info) {

        // A fresh view is inflated for each user, and both the touch listener and the user tag are
        // attached before it is shown.
        card = mInflater.inflate(R.layout.demo_item_acecard, null);
        card.setOnTouchListener(this);
        card.setTag(info);
        initCard(card, info);// 初始化卡片

        // Index 0 places the new card at the bottom of the FrameLayout's drawing order, beneath
        // any card already shown.
        mCardParent.addView(card, 0);

    }

    /**
     * 填充卡片内容
     */
    private void initCard(View card, AceUser info) {

        View compete = card.findViewById(R.id.view_compete);
        ImageView ivImage = (ImageView) card.findViewById(R.id.iv_card_image);
        TextView tvName = (TextView) card.findViewById(R.id.tv_name);
        ImageView ivGender = (ImageView) card.findViewById(R.id.iv_gender);
        ImageView ivIndustry = (ImageView) card.findViewById(R.id.iv_industry);
        TextView tvCompany = (TextView) card.findViewById(R.id.tv_company);

        /**
         * 项目标签
         */
        View tag = card.findViewById(R.id.ll_projectTag);
        TextView tag1 = (TextView) card.findViewById(R.id.tv_tag_1);
        TextView tag2 = (TextView) card.findViewById(R.id.tv_tag_2);
        TextView tag3 = (TextView) card.findViewById(R.id.tv_tag_3);
        TextView tag4 = (TextView) card.findViewById(R.id.tv_tag_4);

        // The badge background depends on isBid (0 or 1), but every branch leaves the view hidden.
        if (0 == info.getIsBid()) {
            compete.setVisibility(View.GONE);
            compete.setBackgroundResource(R.drawable.ic_appo);
        } else if (1 == info.getIsBid()) {
            compete.setVisibility(View.GONE);
            compete.setBackgroundResource(R.drawable.ic_compete);
        } else {
            compete.setVisibility(View.GONE);
        }

        // The avatar is loaded only when AceUtil.judgeStr returns false for its URL; otherwise the
        // failure placeholder is set.
        if (!AceUtil.judgeStr(info.getUserAvatar())) {
            ImageLoaderManager.display(info.getUserAvatar(), ivImage);
        } else {
            ivImage.setImageResource(R.drawable.ic_photo_failed);
        }

        List<Interest> tags = info.getTabList();
        if (null != tags && tags.size() > 0) {
            tag.setVisibility(View.VISIBLE);
            // Fills at most four tag slots in order. A null tag leaves that slot's layout text,
            // and the loop stops after the fourth. With six tags, tags 0–3 are shown and 4–5 are
            // ignored.
            for (int i = 0; i < tags.size(); i++) {
                if ((0 == i) && (null != tags.get(0))) {
                    tag1.setText(tags.get(0).getName());
                    continue;
                } else if ((1 == i) && (null != tags.get(1))) {
                    tag2.setText(tags.get(1).getName());
                    continue;
                } else if ((2 == i) && (null != tags.get(2))) {
                    tag3.setText(tags.get(2).getName());
                    continue;
                } else if ((3 == i) && (null != tags.get(3))) {
                    tag4.setText(tags.get(3).getName());
                    break;
                }
            }
        } else {
            tag.setVisibility(View.GONE);
        }

        /**
         * 个人信息
         */
        tvName.setText(info.getUserName());

        Integer gender = info.getGender();
        // Only gender 1 gets the male icon; null and every other value get the female icon.
        if ((null != gender) && gender == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        if (null != info.getIndustry()) {
            // The icon is changed only when the industry is non-null; otherwise the layout's
            // default image stays.
            int industryId = imags[AceUtil.getIndustry(info.getIndustry())];
            ivIndustry.setImageResource(industryId);
        }

        // The company text is set only when judgeStr returns false; otherwise the layout text is
        // kept.
        if (!AceUtil.judgeStr(info.getCompany())) {
            tvCompany.setText(info.getCompany());
        }

    }

    /**
     * 加载默认名片
     */
    private void addDefaultCard() {

        // Clears the very list taken from AceApplication.object, so the users are gone for any
        // other holder of that reference as well.
        if (null != mCards) {
            mCards.clear();
        }
        // Removes any remaining user cards before the single default card is added.
        mCardParent.removeAllViews();
        mCardParent.setBackgroundResource(R.color.default_backgroud);

        // 初始化默认名片
        initDefaultCard();

        mCardParent.addView(defaultCard);

    }

    /**
     * 初始化默认名片
     */
    private void initDefaultCard() {

        int size;
        // A new default card is inflated on each call, with its share button wired to onClick.
        defaultCard = mInflater.inflate(R.layout.demo_component_default_card, null);
        TextView share = (TextView) defaultCard.findViewById(R.id.tv_share);
        share.setOnClickListener(this);
        View tag_1 = defaultCard.findViewById(R.id.tag_1);
        View tag_2 = defaultCard.findViewById(R.id.tag_2);
        View tag_3 = defaultCard.findViewById(R.id.tag_3);
        View tag_4 = defaultCard.findViewById(R.id.tag_4);
        View tag_5 = defaultCard.findViewById(R.id.tag_5);
        View tag_6 = defaultCard.findViewById(R.id.tag_6);
        View tag_7 = defaultCard.findViewById(R.id.tag_7);
        View tag_8 = defaultCard.findViewById(R.id.tag_8);
        View tag_9 = defaultCard.findViewById(R.id.tag_9);
        View tag_10 = defaultCard.findViewById(R.id.tag_10);

        TextView tag_text_1 = (TextView) defaultCard.findViewById(R.id.tv_tag_1);
        TextView tag_text_2 = (TextView) defaultCard.findViewById(R.id.tv_tag_2);
        TextView tag_text_3 = (TextView) defaultCard.findViewById(R.id.tv_tag_3);
        TextView tag_text_4 = (TextView) defaultCard.findViewById(R.id.tv_tag_4);
        TextView tag_text_5 = (TextView) defaultCard.findViewById(R.id.tv_tag_5);
        TextView tag_text_6 = (TextView) defaultCard.findViewById(R.id.tv_tag_6);
        TextView tag_text_7 = (TextView) defaultCard.findViewById(R.id.tv_tag_7);
        TextView tag_text_8 = (TextView) defaultCard.findViewById(R.id.tv_tag_8);
        TextView tag_text_9 = (TextView) defaultCard.findViewById(R.id.tv_tag_9);
        TextView tag_text_10 = (TextView) defaultCard.findViewById(R.id.tv_tag_10);

        TextView num_text_1 = (TextView) defaultCard.findViewById(R.id.tv_num_1);
        TextView num_text_2 = (TextView) defaultCard.findViewById(R.id.tv_num_2);
        TextView num_text_3 = (TextView) defaultCard.findViewById(R.id.tv_num_3);
        TextView num_text_4 = (TextView) defaultCard.findViewById(R.id.tv_num_4);
        TextView num_text_5 = (TextView) defaultCard.findViewById(R.id.tv_num_5);
        TextView num_text_6 = (TextView) defaultCard.findViewById(R.id.tv_num_6);
        TextView num_text_7 = (TextView) defaultCard.findViewById(R.id.tv_num_7);
        TextView num_text_8 = (TextView) defaultCard.findViewById(R.id.tv_num_8);
        TextView num_text_9 = (TextView) defaultCard.findViewById(R.id.tv_num_9);
        TextView num_text_10 = (TextView) defaultCard.findViewById(R.id.tv_num_10);

        // Cleared so that repeated calls keep exactly ten slots instead of adding more.
        likeViewList.clear();
        likeViewList.add(new LikeView(tag_1, tag_text_1, num_text_1));
        likeViewList.add(new LikeView(tag_2, tag_text_2, num_text_2));
        likeViewList.add(new LikeView(tag_3, tag_text_3, num_text_3));
        likeViewList.add(new LikeView(tag_4, tag_text_4, num_text_4));
        likeViewList.add(new LikeView(tag_5, tag_text_5, num_text_5));
        likeViewList.add(new LikeView(tag_6, tag_text_6, num_text_6));
        likeViewList.add(new LikeView(tag_7, tag_text_7, num_text_7));
        likeViewList.add(new LikeView(tag_8, tag_text_8, num_text_8));
        likeViewList.add(new LikeView(tag_9, tag_text_9, num_text_9));
        likeViewList.add(new LikeView(tag_10, tag_text_10, num_text_10));

        // size is the smaller of the interest count and the ten slots. With 14 interests, 10 are
        // shown; with 3, slots 4–10 keep their layout content and get no click handler.
        if (fieldList.size() > likeViewList.size()) {
            size = likeViewList.size();
        } else {
            size = fieldList.size();
        }

        for (int i = 0; i < size; i++) {
            LikeView view = likeViewList.get(i);
            final LikeInterest field = fieldList.get(i);
            view.getFieldText().setText(field.getC_name() + " ");
            // The count is shown with a 人 suffix, for example "12人".
            view.getNumText().setText(field.getCon() + "人");
            view.getFieldView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before the share dialog has been opened, a tap only shows the share-first
                    // toast.
                    if (flag) {
                        JSONObject searchParams = new JSONObject();
                        try {
                            searchParams.put("userId", AceApplication.userID);
                            searchParams.put("name", AceApplication.userName);
                            // Sends an empty text query filtered by this one interest catalog id
                            // and name.
                            searchParams.put("content", "");
                            searchParams.put("interestCatalogIdArray", field.getC_id());
                            searchParams.put("interestCatalogName", field.getC_name());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The search parameters and the id array travel through static
                        // AceApplication fields rather than intent extras, so the search screen
                        // must read them from there.
                        AceApplication.searchParams = searchParams;
                        String[] ids = {field.getC_id() + ""};
                        AceApplication.object = ids;
                        // 启动搜索结果
                        Intent intent = new Intent(mActivity, ParentActivity.class);
                        // Fragment 20007 in a new ParentActivity shows the search results.
                        intent.putExtra("intentFragmentId", 20007);
                        intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_search_result));
                        startActivity(intent);
                    } else {
                        AceTools.showToast(AceApplication.context.getString(R.string.demo_yidu_share_look));
                    }
                }
            });
        }

    }

    /**
     * 滑动卡片的请求（-1 为不感兴趣，1 为感兴趣）
     */
    private void flingRequest(View v, JSONObject params, int index) {
        // Direction -1 posts to the cancel-like endpoint and 1 to the like endpoint.
        String url = index == -1 ? HttpUtil.FRIENDLIKECANCEL_3 : HttpUtil.FRIENDLIKE_3;
        // The animation starts before the request and removes the card however the request ends,
        // because the completion callback does nothing.
        createAnimation(v, index);
        HttpHelper helper = new HttpHelper<>(url, params, mActivity);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean success) {
            }
        });
        helper.loadSimpleData(false, null);
    }

    /**
     * 动画
     */
    private void createAnimation(final View v, int index) {

        // 参数依次为：开始坐标x 终止坐标x 开始坐标y 终止坐标y
        TranslateAnimation ta = new TranslateAnimation(0.5f, index == -1 ? -AceApplication.screenWidth : AceApplication.screenWidth, 0.5f, 0);
        ta.setDuration(300);
        // fillAfter keeps the card off screen after 300 ms until onAnimationEnd removes it.
        ta.setFillAfter(true);
        ta.setFillBefore(true);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(ta);

        v.startAnimation(set);

        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // 卡片动画结束后删除卡片
                mCardParent.removeView(v);
                if (mCards.size() > 0) {
                    mCards.remove(0);
                }
                // 判断是否还有下一张
                if (null != mCards && mCards.size() > 0) {
                    if (mCards.size() > 1) {
                        AceUser info = mCards.get(1);
                        addAceCard(info);
                    }
                } else {
                    addDefaultCard();
                }
            }
        });
    }

}
