package direct.contact.demo.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.demo.app.view.PaySuccessDialog;
import direct.contact.demo.app.view.ReservationDialog;
import direct.contact.demo.model.AccountInfo;
import direct.contact.demo.model.Reservation;
import direct.contact.entity.ServiceMessage;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Reservation2Fragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mActivity;
	private Layout layout;
	private Reservation reservation;

	private String title;

	private final int STATE_CONFIRM = 1;
	private final int STATE_COMPLETE = 3;
	private final int STATE_PAY = 4;
	private final int STATE_CANCEL = 5;

	private int reservationId = 0;
	private int price;
	private int accountNum;
	private int score = 4;
	private AccountInfo accountInfo;
	private boolean isCancelReservation = false;
	private boolean isRefuseReservation = false;
	private boolean isCanPay = false;
	private boolean isToCharge = false;
	private boolean isChooseCoupon = false;
	private AccountInfo coupon;
	private int couponId;
	private int couponValue;
	private int money;

	private boolean isMyReservation = false;
	private boolean toPay = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ParentActivity) getActivity();
		title = getString(R.string.demo_direct_details);
		mActivity.object = null;
		isMyReservation = mActivity.flag;
		mActivity.flag = false;

		reservationId = mActivity.id;
		if (reservationId <= 0) {
			reservationId = mActivity.getIntent().getIntExtra("reservationId",
					0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.demo_fragment_reservation2, null);
		layout = new Layout(v);
		layout.view.setVisibility(View.GONE);

		requestReservation();

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (mActivity.currentFragment == this) {
			mActivity.titleBarName.setText(title);
			mActivity.titleBarRightA.setVisibility(View.GONE);
			mActivity.titleBarRightB.setVisibility(View.GONE);

		}

		if (isRefuseReservation) {
			if (mActivity.flag) {
				layout.hideOtherState();
				layout.ivState.setImageResource(R.drawable.state_refuse);
				layout.passiveState2.setVisibility(View.VISIBLE);
				layout.tvRefuseReason.setText("" + mActivity.text);
				mActivity.flag = false;
				if (!AceApplication.userInfo.isResourceCompleted()) {
					ReservationDialog dialog = new ReservationDialog(
							mActivity, this);
					dialog.setTitle("已拒绝");
					dialog.showDialog();
				}
			}

			isRefuseReservation = false;
		}

		if (isToCharge) {
			getAccountNumSimple();
			isToCharge = false;
		}

		if (isChooseCoupon) {
			if (mActivity.object != null) {
				coupon = (AccountInfo) mActivity.object;
				couponId = coupon.getId();
				couponValue = coupon.getReduceAmount();

				if (couponValue >= price) {
					isCanPay = true;
					money = 0;
					layout.tvMoney.setText(AceApplication.context
							.getString(R.string.demo_reservations_pay_script)
							+ money
							+ AceApplication.context
									.getString(R.string.demo_resourch_inver_yuan));
					layout.tvRemind
							.setText(R.string.demo_reservations_pay_script1);
				}

				else if (couponValue + accountNum >= price) {
					isCanPay = true;
					money = price - couponValue;
					layout.tvMoney.setText(AceApplication.context
							.getString(R.string.demo_reservations_pay_script)
							+ money
							+ AceApplication.context
									.getString(R.string.demo_resourch_inver_yuan));
					layout.tvRemind
							.setText(R.string.demo_reservations_pay_script1);
				} else {
					isCanPay = false;
					money = accountNum;
					layout.tvMoney
							.setText(AceApplication.context
									.getString(R.string.demo_reservations_pay_script)
									+ (price - couponValue)
									+ AceApplication.context
											.getString(R.string.demo_resourch_inver_yuan));
					layout.tvRemind
							.setText(AceApplication.context
									.getString(R.string.demo_reservations_pay_script2)
									+ (price - couponValue - accountNum)
									+ AceApplication.context
											.getString(R.string.demo_reservations_pay_script3));
				}

				if (couponValue > 0) {
					layout.tvVoucherMoney
							.setText(couponValue
									+ AceApplication.context
											.getString(R.string.demo_reservations_pay_script4));
				}

				mActivity.object = null;
			}

			isChooseCoupon = false;
		}

		if (toPay) {
			if (mActivity.flag) {
				layout.hideOtherState();
				layout.ivState.setImageResource(R.drawable.state_4);
				layout.state1.setVisibility(View.VISIBLE);
				layout.tvBottomRemind.setVisibility(View.VISIBLE);
				showFuncBarAsState(1);
				PaySuccessDialog d = new PaySuccessDialog(mActivity);
				d.showDialog();
				mActivity.flag = false;
			}

			toPay = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.titleBarRightC.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			changeReservationState(STATE_CONFIRM);

			break;
		case R.id.btn_refuse:

			isRefuseReservation = true;
			mActivity.flag = false;
			mActivity.id = reservationId;

			mActivity.showFragment(20023,
					ReservationRefuseFragment.class.getName(), this);

			break;

		case R.id.btn_pay:
			if (isCanPay) {
				toPay = true;
				Bundle b = new Bundle();
				b.putInt("accountNum", accountNum);
				b.putInt("reservationId", reservationId);
				b.putInt("price", money);
				b.putInt("userCouponId", couponId);
				mActivity.bundle = b;
				mActivity.flag = false;
				mActivity.showFragment(30008,
						ReservationPayFragment.class.getName(), this);
			}

			else {
				isToCharge = true;
				mActivity.showFragment(20014,
						AccountRechargeFragment.class.getName(), this);
			}
			break;
		case R.id.func_again:

			mActivity.userId = reservation.getUserId();
			mActivity.showFragment(11001, UserInfoFragment.class.getName(),
					this, new int[] { reservation.getUserId() });
			break;

		case R.id.func_assistant:
		case R.id.btn_forHelp:
			seekHelpFromYidu();
			break;

		case R.id.tv_charge:
			isToCharge = true;
			mActivity.showFragment(20014,
					AccountRechargeFragment.class.getName(), this);

			break;

		case R.id.btn_judge:

			String judgeText = layout.etJudge.getText().toString();
			if (TextUtils.isEmpty(judgeText)) {
				AceTools.showToast(AceApplication.context
						.getString(R.string.demo_judge_empty));
			} else {
				judge();
			}

			break;

		case R.id.func_call:
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + reservation.getMobile()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.rl_voucher:
			isChooseCoupon = true;
			mActivity.id = reservationId;
			mActivity.showFragment(20019,
					SelectVoucherListFragment.class.getName(), this);
			break;

		case R.id.ll_titlebar_right_C:
			final AceDialog d = new AceDialog(mActivity, false);
			d.setDialogTitle("操作提示");
			d.setDialogContent("是否取消此预约？");

			d.setDialogLeftButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					d.cancelDialog();
				}
			}, "返回");

			d.setDialogRightButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeReservationState(STATE_CANCEL);
					d.cancelDialog();
				}
			}, "确认");

			d.showDialog();

			break;

		case R.id.func_msg:

			MessagelistInfo info = AceUtil.getMsgListInfo(getActivity(),
					reservation.getUserId(), 1,
					reservation.getUserName());
			info.setMsg_portrait(reservation.getUserAvatar());
			info.setUniId(reservation.getUserId() + "");
			AceApplication.msginfo = info;

			startActivity(new Intent(mActivity, ChatContentActivity.class));
			break;

		case R.id.func_update:
			mActivity.showFragment(20008, ResourceFragment.class.getName(),
					this);
			break;
		case R.id.func_confirm:
			changeReservationState(STATE_COMPLETE);
			break;
		case R.id.iv_userAvatar:
			Intent i = new Intent(mActivity, ParentActivity.class);
			i.putExtra("intentFragmentId", 11001);
			i.putExtra("intentFragmentTitle", "用户详情");
			i.putExtra("userid", reservation.getUserId());
			mActivity.startActivity(i);
			break;
		}
	}

	private void seekHelpFromYidu() {
		MessagelistInfo infos = new MessagelistInfo(AceApplication.userID, 0,
				0, AceUtil.createUserId(4, 0), 3,
				AceApplication.context
						.getString(R.string.demo_groupinfo_ace), 0,
				AceApplication.context.getString(R.string.demo_msg_welcome),
				"", System.currentTimeMillis() + "", 0);
		AceApplication.msginfo = infos;

		startActivity(new Intent(mActivity, ChatContentActivity.class));

	}

	private void showFuncBarAsState(int state) {
		hideAllFunc();

		if (state == STATE_CONFIRM) {
			layout.funcAssistant.setVisibility(View.VISIBLE);
			layout.funcMsg.setVisibility(View.VISIBLE);
			layout.funcCall.setVisibility(View.VISIBLE);
			if (isMyReservation) {
				layout.funcConfirm.setVisibility(View.VISIBLE);
			}
		}

		else if (state == STATE_COMPLETE) {
			layout.funcAssistant.setVisibility(View.VISIBLE);
			if (isMyReservation) {
				layout.funcMsg.setVisibility(View.VISIBLE);
				layout.funcCall.setVisibility(View.VISIBLE);
			} else {
				layout.funcAgain.setVisibility(View.VISIBLE);
				layout.funcUpdate.setVisibility(View.VISIBLE);
			}
		}

		layout.func.setVisibility(View.VISIBLE);
	}

	private void hideAllFunc() {
		layout.funcConfirm.setVisibility(View.GONE);
		layout.funcUpdate.setVisibility(View.GONE);
		layout.funcAgain.setVisibility(View.GONE);
		layout.funcAssistant.setVisibility(View.GONE);
		layout.funcMsg.setVisibility(View.GONE);
		layout.funcCall.setVisibility(View.GONE);
	}

	private void changeJudgeState() {

		ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(),
				layout.mJudgeAvatar, options);

		String judge, mJudge;
		if (isMyReservation) {
			judge = reservation.getFromJudge();
			mJudge = reservation.getToJudge();
		} else {
			judge = reservation.getToJudge();
			mJudge = reservation.getFromJudge();
		}

		boolean notJudged = TextUtils.isEmpty(mJudge);

		if (TextUtils.isEmpty(judge)) {
			layout.viewOtherJudge.setVisibility(View.GONE);
		}

		else {
			layout.viewOtherJudge.setVisibility(View.VISIBLE);
			layout.judgeText.setText("" + judge);
			ImageLoaderManager.display(reservation.getUserAvatar(),
					layout.judgeAvatar, options);
			layout.judgeRemind.setText("TA已评价");
		}

		if (notJudged) {

			layout.viewWom.setVisibility(View.VISIBLE);
			layout.mJudgeText.setVisibility(View.GONE);
			layout.etJudge.setText("");
			layout.btnJudge.setOnClickListener(this);

			layout.rbJudge.setRating(score);
			layout.rbJudge
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// a rating of at least one star is required
							if (rating < 1) {
								rating = 1;
								layout.rbJudge.setRating(rating);
							}

							score = (int) rating;
						}
					});
		} else {
			layout.viewWom.setVisibility(View.GONE);
			layout.mJudgeText.setVisibility(View.VISIBLE);
			layout.mJudgeText.setText("" + mJudge);
			layout.judgeRemind.setText("我的评价");
		}

		layout.ivState.setImageResource(R.drawable.state_5);
		layout.state3.setVisibility(View.VISIBLE);
		showFuncBarAsState(3);
	}

	private void initLayout() {
		layout.view.setVisibility(View.VISIBLE);

		ImageLoaderManager.display(reservation.getUserAvatar(),
				layout.ivUserAvatar);
		layout.ivUserAvatar.setOnClickListener(this);
		layout.tvUserName.setText(reservation.getUserName());
		if (reservation.getGender() == 1) {
			layout.ivUserGender.setImageResource(R.drawable.ic_gender_male);
		} else {
			layout.ivUserGender.setImageResource(R.drawable.ic_gender_female);
		}
		layout.rbWom.setRating((float) reservation.getAvgScroe().doubleValue());
		layout.tvOrderId.setText(reservation.getOrderId());
		layout.tvPostData.setText(AceApplication.context.getString(R.string.demo_update_time) + reservation.getLastUpdateDate());
		layout.tvReason.setText(reservation.getText());
		layout.tvDate.setText(reservation.getReservationDate());
		layout.tvPrice.setText("￥" + reservation.getMoney() + " / 时");

		price = (int) reservation.getMoney().doubleValue();

		layout.funcMsg.setOnClickListener(this);
		layout.funcCall.setOnClickListener(this);
		layout.funcAssistant.setOnClickListener(this);
		layout.funcAgain.setOnClickListener(this);
		layout.funcConfirm.setOnClickListener(this);
		layout.funcUpdate.setOnClickListener(this);

		if (isMyReservation) {
			if (reservation.getStates() == 0) {
				layout.ivState.setImageResource(R.drawable.state_2);
				layout.passiveState0.setVisibility(View.VISIBLE);
				layout.btnConfirm.setOnClickListener(this);
				layout.btnRefuse.setOnClickListener(this);
			}

			else if (reservation.getStates() == 4) {
				layout.ivState.setImageResource(R.drawable.state_4);
				layout.state1.setVisibility(View.VISIBLE);
				layout.tvBottomRemind.setVisibility(View.VISIBLE);

				showFuncBarAsState(1);

			}

			else if (reservation.getStates() == 2) {
				layout.ivState.setImageResource(R.drawable.state_refuse);
				layout.passiveState2.setVisibility(View.VISIBLE);
				layout.tvRefuseReason.setText(AceApplication.context.getString(R.string.demo_reservation2_sorry1)
						+ "，"
						+ reservation.getReason());
			}

			else if (reservation.getStates() == 3) {
				changeJudgeState();
			}

			else if (reservation.getStates() == 1) {
				layout.ivState.setImageResource(R.drawable.state_3);
				layout.passiveState4.setVisibility(View.VISIBLE);
			}

			else if (reservation.getStates() == 5) {
				layout.ivState.setImageResource(R.drawable.state_cancel);
				layout.state5.setVisibility(View.VISIBLE);
				String comment = reservation.getComment();
				if (TextUtils.isEmpty(comment)) {
					layout.tvCancelReason.setText("对方已主动取消该约单");
				} else {
					layout.tvCancelReason.setText("" + comment);
				}

			}

		}

		else {

			if (reservation.getStates() == 0) {
				layout.ivState.setImageResource(R.drawable.state_2);
				layout.activeState0.setVisibility(View.VISIBLE);
				mActivity.titleBarRightCText.setText("取消预约");
				mActivity.titleBarRightC.setOnClickListener(this);
				mActivity.titleBarRightC.setVisibility(View.VISIBLE);
			}

			else if (reservation.getStates() == 4) {
				layout.ivState.setImageResource(R.drawable.state_4);
				layout.state1.setVisibility(View.VISIBLE);
				layout.tvBottomRemind.setVisibility(View.VISIBLE);

				showFuncBarAsState(1);
			}

			else if (reservation.getStates() == 2) {
				layout.ivState.setImageResource(R.drawable.state_refuse);
				layout.activeState2.setVisibility(View.VISIBLE);
				layout.tvRefuseReasonFrom
						.setText(AceApplication.context
								.getString(R.string.demo_me_sorry_cancelled)
								+ reservation.getReason());
				layout.btnForHelp.setOnClickListener(this);
			}

			else if (reservation.getStates() == 3) {
				changeJudgeState();
			}

			else if (reservation.getStates() == 1) {
				layout.ivState.setImageResource(R.drawable.state_3);
				layout.rlVoucher.setOnClickListener(this);
				layout.tvCharge.setOnClickListener(this);
				layout.btnPay.setOnClickListener(this);
				layout.tvMoney
						.setText(AceApplication.context
								.getString(R.string.demo_reservations_pay_script)
								+ price
								+ AceApplication.context
										.getString(R.string.demo_resourch_inver_yuan));
				getAccountNum();
			}

			else if (reservation.getStates() == 5) {
				layout.ivState.setImageResource(R.drawable.state_cancel);
				layout.state5.setVisibility(View.VISIBLE);
				String comment = reservation.getComment();
				if (TextUtils.isEmpty(comment)) {
					layout.tvCancelReason.setText("您已取消该约单");
				} else {
					layout.tvCancelReason.setText("" + comment);
				}
			}
		}
	}

	private void getAccountNum() {
		JSONObject params = new JSONObject();
		try {

			params.put("userId", AceApplication.userID);
			params.put("token", AceApplication.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpHelper<String> helper = new HttpHelper<String>(
				HttpUtil.GETVIRTUALACCOUNT, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				try {
					if (json != null && json.getInt("opResult") == 1) {
						accountNum = json.getInt("accountNum");
						layout.activeState4.setVisibility(View.VISIBLE);
						layout.tvBalance
								.setText(accountNum
										+ AceApplication.context
												.getString(R.string.demo_resourch_inver_yuan));

						money = price;
						if (accountNum >= price) {
							isCanPay = true;
							layout.tvRemind
									.setText(R.string.demo_reservations_pay_script1);
						} else {
							isCanPay = false;
							layout.tvRemind
									.setText(AceApplication.context
											.getString(R.string.demo_reservations_pay_script2)
											+ (price - accountNum)
											+ AceApplication.context
													.getString(R.string.demo_reservations_pay_script3));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		helper.loadJsonData();

	}

	private void getAccountNumSimple() {
		JSONObject params = new JSONObject();
		try {

			params.put("userId", AceApplication.userID);
			params.put("token", AceApplication.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpHelper<String> helper = new HttpHelper<String>(
				HttpUtil.GETVIRTUALACCOUNT, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				try {
					if (json != null && json.getInt("opResult") == 1) {
						accountNum = json.getInt("accountNum");

						if (accountNum >= price) {
							Bundle b = new Bundle();
							b.putInt("accountNum", accountNum);
							b.putInt("reservationId", reservationId);
							b.putInt("price", price);
							mActivity.bundle = b;
							mActivity.flag = false;
							mActivity.showFragment(30008,
									ReservationPayFragment.class.getName(),
									Reservation2Fragment.this);
							toPay = true;
						} else {
							AceTools.showToast("账户余额不足！");
						}

						if (couponId > 0) {
							if (couponValue >= price) {
								isCanPay = true;
								money = 0;
								layout.tvMoney
										.setText(AceApplication.context
												.getString(R.string.demo_reservations_pay_script)
												+ money
												+ AceApplication.context
														.getString(R.string.demo_resourch_inver_yuan));
								layout.tvRemind
										.setText(R.string.demo_reservations_pay_script1);
							}

							else if (couponValue + accountNum >= price) {
								isCanPay = true;
								money = price - couponValue;
								layout.tvMoney
										.setText(AceApplication.context
												.getString(R.string.demo_reservations_pay_script)
												+ money
												+ AceApplication.context
														.getString(R.string.demo_resourch_inver_yuan));
								layout.tvRemind
										.setText(R.string.demo_reservations_pay_script1);
							} else {
								isCanPay = false;
								money = accountNum;
								layout.tvMoney
										.setText(AceApplication.context
												.getString(R.string.demo_reservations_pay_script)
												+ (price - couponValue)
												+ AceApplication.context
														.getString(R.string.demo_resourch_inver_yuan));
								layout.tvRemind
										.setText(AceApplication.context
												.getString(R.string.demo_reservations_pay_script2)
												+ (price - couponValue - accountNum)
												+ AceApplication.context
														.getString(R.string.demo_reservations_pay_script3));
							}
						}

						else {
							layout.tvBalance
									.setText(accountNum
											+ AceApplication.context
													.getString(R.string.demo_resourch_inver_yuan));

							money = price;
							if (accountNum >= price) {
								isCanPay = true;
								layout.tvRemind
										.setText(R.string.demo_reservations_pay_script1);
							} else {
								isCanPay = false;
								layout.tvRemind
										.setText(AceApplication.context
												.getString(R.string.demo_reservations_pay_script2)
												+ (price - accountNum)
												+ AceApplication.context
														.getString(R.string.demo_reservations_pay_script3));
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mActivity.loader.setVisibility(View.GONE);
			}
		});

		helper.loadJsonData();
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	private void requestReservation() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("id", reservationId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpHelper<String> helper = new HttpHelper<String>(
				HttpUtil.YIDU_RESERVATIONDETAIL3, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {

				if (json != null) {
					Log.e("预约详情", responseString + "");
					try {
						int opResult = json.getInt("opResult");

						if (opResult == 1) {
							reservation = (Reservation) AceUtil.convert(json.toString(),
									Reservation.class);

							if (reservation == null) {
								reservation = new Reservation();
							}
							
							// a reservation sent by the current user is not "mine" to answer
							if(reservation.getFromUserId().intValue() == AceApplication.userID)
							{
								isMyReservation = false;
							}
							else
							{
								isMyReservation = true;
							}

							initLayout();

						}

						else {
							AceTools.showToast(json.getString("errMessage"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					AceTools.showToast(AceApplication.context
							.getString(R.string.request_timeout));
				}

				mActivity.loader.setVisibility(View.GONE);
			}
		});

		helper.loadJsonData();

		mActivity.loader.setVisibility(View.VISIBLE);
	}

	private void changeReservationState(final int reservationState) {
		JSONObject params = new JSONObject();

		try {
			params.put("userId", AceApplication.userID);
			params.put("state", reservationState);
			params.put("id", reservationId);

			if (reservationState == STATE_PAY) {
				if (couponId > 0) {
					params.put("userCouponId", couponId);
				}
			} else if (reservationState == STATE_CONFIRM) {
				params.put("reason", layout.etReason.getText().toString());
			} else if (reservationState == STATE_CANCEL) {
				params.put("comment", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpHelper<String> helper = new HttpHelper<String>(
				HttpUtil.YIDU_RESERVATIONSTATESCHANGE2, params, mActivity);

		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					if (reservationState == STATE_CONFIRM) {
						layout.hideOtherState();
						layout.ivState.setImageResource(R.drawable.state_3);
						layout.passiveState4.setVisibility(View.VISIBLE);

						if (!AceApplication.userInfo.isResourceCompleted()) {
							ReservationDialog dialog = new ReservationDialog(
									mActivity, Reservation2Fragment.this);
							dialog.setTitle("接受成功");
							dialog.showDialog();
						}
					}

					else if (reservationState == STATE_COMPLETE) {
						mActivity.titleBarRightC.setVisibility(View.INVISIBLE);
						layout.hideOtherState();
						if (isMyReservation) {
							reservation.setToJudge("");
						}

						else {
							reservation.setFromJudge("");
						}

						changeJudgeState();

					}

					else if (reservationState == STATE_PAY) {

						layout.hideOtherState();
						layout.ivState.setImageResource(R.drawable.state_4);
						layout.state1.setVisibility(View.VISIBLE);
						layout.tvBottomRemind.setVisibility(View.VISIBLE);
						showFuncBarAsState(1);
					}

					else if (reservationState == STATE_CANCEL) {
						layout.hideOtherState();
						layout.ivState.setImageResource(R.drawable.state_cancel);
						layout.state5.setVisibility(View.VISIBLE);
						layout.tvCancelReason.setText("您已取消该约单");
						mActivity.titleBarRightC.setVisibility(View.INVISIBLE);
					}
				}

				mActivity.loader.setVisibility(View.GONE);
			}
		});

		helper.loadSimpleData(false, null);
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	private void judge() {
		final String content = layout.etJudge.getText().toString();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("targetUserId", reservation.getUserId());
			params.put("point", score);
			params.put("content", content);
			params.put("abutmentId", reservationId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String postUrl = HttpUtil.SAVEJUDGESCORE;
		HttpHelper<String> helper = new HttpHelper<String>(postUrl, params,
				ServiceMessage.class.getName(), null, mActivity);
		helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {

			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				if (loadData != null) {
					AceTools.showToast(AceApplication.context
							.getString(R.string.demo_jedge_success));
					layout.hideOtherState();
					if (isMyReservation) {
						reservation.setToJudge("" + content);
					} else {
						reservation.setFromJudge("" + content);
					}
					changeJudgeState();
				}

				else {
					AceTools.showToast(AceApplication.context
							.getString(R.string.request_failure));
				}

				layout.btnJudge.setClickable(true);
				mActivity.loader.setVisibility(View.GONE);

			}
		});
		helper.loadServiceData(false, null);
		mActivity.loader.setVisibility(View.VISIBLE);

	}

	class Layout {
		private View view;
		private TextView tvOrderId;
		private TextView tvPostData;
		private ImageView ivState;
		private ImageView ivUserAvatar;
		private TextView tvUserName;
		private ImageView ivUserGender;
		private RatingBar rbWom;
		private TextView tvReason;
		private TextView tvDate;
		private TextView tvPrice;
		private TextView tvBottomRemind;

		private View func;
		private View funcAssistant, funcCall, funcMsg, funcAgain,
				funcConfirm, funcUpdate;

		private View activeState0;

		private View activeState2;
		private TextView tvRefuseReasonFrom;
		private Button btnForHelp;

		private View activeState4;
		private TextView tvMoney;
		private TextView tvBalance;
		private Button btnPay;
		private View rlVoucher;
		private TextView tvVoucherMoney;
		private TextView tvRemind;
		private TextView tvCharge;

		private View passiveState0;
		private EditText etReason;
		private Button btnConfirm, btnRefuse;

		private View passiveState2;
		private TextView tvRefuseReason;

		private View passiveState4;

		private View state3;
		private RatingBar rbJudge;
		private EditText etJudge;
		private Button btnJudge;
		private TextView judgeRemind;

		private View viewWom;
		private View viewOtherJudge;
		private ImageView mJudgeAvatar;
		private TextView mJudgeText;
		private ImageView judgeAvatar;
		private TextView judgeText;

		private View state1;
		private View state5;
		private TextView tvCancelReason;

		public Layout(View v) {
			view = v.findViewById(R.id.view);
			tvOrderId = (TextView) v.findViewById(R.id.tv_orderId);
			tvPostData = (TextView) v.findViewById(R.id.tv_postDate);
			ivState = (ImageView) v.findViewById(R.id.iv_state);

			ivUserAvatar = (ImageView) v.findViewById(R.id.iv_userAvatar);

			tvUserName = (TextView) v.findViewById(R.id.tv_userName);

			ivUserGender = (ImageView) v.findViewById(R.id.iv_userGender);
			rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
			tvReason = (TextView) v.findViewById(R.id.tv_reason);
			tvDate = (TextView) v.findViewById(R.id.tv_date);
			tvPrice = (TextView) v.findViewById(R.id.tv_price);
			tvBottomRemind = (TextView) v.findViewById(R.id.tv_bottomRemind);

			func = v.findViewById(R.id.view_function);
			funcAssistant = v.findViewById(R.id.func_assistant);
			funcCall = v.findViewById(R.id.func_call);
			funcMsg = v.findViewById(R.id.func_msg);
			funcAgain = v.findViewById(R.id.func_again);
			funcConfirm = v.findViewById(R.id.func_confirm);
			funcUpdate = v.findViewById(R.id.func_update);

			activeState0 = v.findViewById(R.id.active_state_0);

			activeState2 = v.findViewById(R.id.active_state_2);
			tvRefuseReasonFrom = (TextView) v.findViewById(R.id.tv_refuseFrom);
			btnForHelp = (Button) v.findViewById(R.id.btn_forHelp);

			activeState4 = v.findViewById(R.id.active_state_4);

			tvMoney = (TextView) v.findViewById(R.id.tv_money);
			tvBalance = (TextView) v.findViewById(R.id.tv_balance);
			btnPay = (Button) v.findViewById(R.id.btn_pay);
			rlVoucher = v.findViewById(R.id.rl_voucher);
			tvVoucherMoney = (TextView) v.findViewById(R.id.tv_voucherMoney);
			tvRemind = (TextView) v.findViewById(R.id.tv_remind);
			tvCharge = (TextView) v.findViewById(R.id.tv_charge);

			passiveState0 = v.findViewById(R.id.passive_state_0);
			etReason = (EditText) v.findViewById(R.id.et_reason);
			btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
			btnRefuse = (Button) v.findViewById(R.id.btn_refuse);

			passiveState2 = v.findViewById(R.id.passive_state_2);
			tvRefuseReason = (TextView) v.findViewById(R.id.tv_refuseReason);

			passiveState4 = v.findViewById(R.id.passive_state_4);

			state3 = v.findViewById(R.id.state_3);
			rbJudge = (RatingBar) v.findViewById(R.id.rb_judge);
			etJudge = (EditText) v.findViewById(R.id.et_judge);
			btnJudge = (Button) v.findViewById(R.id.btn_judge);
			judgeRemind = (TextView) v.findViewById(R.id.tv_judgeRemind);

			viewWom = v.findViewById(R.id.view_wom);
			viewOtherJudge = v.findViewById(R.id.view_otherJudge);
			mJudgeAvatar = (ImageView) v.findViewById(R.id.iv_mJudgeAvatar);
			mJudgeText = (TextView) v.findViewById(R.id.tv_mJudgeText);
			judgeAvatar = (ImageView) v.findViewById(R.id.iv_judgeAvatar);
			judgeText = (TextView) v.findViewById(R.id.tv_judgeText);

			state1 = v.findViewById(R.id.state_1);
			state5 = v.findViewById(R.id.state_5);
			tvCancelReason = (TextView) v.findViewById(R.id.tv_cancelReason);
		}

		public void hideOtherState() {
			tvBottomRemind.setVisibility(View.GONE);
			func.setVisibility(View.GONE);
			activeState0.setVisibility(View.GONE);
			activeState2.setVisibility(View.GONE);
			activeState4.setVisibility(View.GONE);
			passiveState0.setVisibility(View.GONE);
			passiveState2.setVisibility(View.GONE);
			passiveState4.setVisibility(View.GONE);
			state1.setVisibility(View.GONE);
			state3.setVisibility(View.GONE);
			state5.setVisibility(View.GONE);
		}
	}

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.bitmapConfig(Bitmap.Config.RGB_565).build();
}
