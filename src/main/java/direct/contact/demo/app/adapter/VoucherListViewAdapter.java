/*
 * Binds a list of AccountInfo voucher records to list rows and styles each row by whether the
 * voucher is valid now and by its type. getView reuses row views through HolderView, works out
 * validity from the used flag and the start and end timestamps, and writes styled text through
 * setTextView, which uses the adapter's one StringBuffer as scratch space. A checkbox tick and a
 * row click are passed to the callback set by setAdapterIntoFragmentInterface, with mode 0 for a
 * tick and mode 1 for a click. setData swaps in a new list when given a non-null one, and
 * getPresentCoupon posts a coupon request and reports the reply by toast.
 */
package direct.contact.demo.app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.demo.model.AccountInfo;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListViewAdapter extends AceAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty; the second constructor or setData can replace it, and the second constructor
     * may set it to null, which getCount and getItem handle as an empty list.
     */
    private List<AccountInfo> lists = new ArrayList<AccountInfo>();
    private InterfaceUtil.AdapterIntoFragmentInterface adapterInterface;
    private boolean isShowCheckBox;
    /**
     * Scratch buffer shared by every setTextView call made from getView; it is cleared at the
     * start of each call, so it carries nothing from one row to the next.
     */
    private StringBuffer sb = new StringBuffer();

    public VoucherListViewAdapter(Context mContext, boolean isShowCheckBox) {
        this.mContext = mContext;
        this.isShowCheckBox = isShowCheckBox;
        mInflater = LayoutInflater.from(mContext);
    }

    public VoucherListViewAdapter(Context mContext, boolean isShowCheckBox, List<AccountInfo> list) {
        this.mContext = mContext;
        this.isShowCheckBox = isShowCheckBox;
        mInflater = LayoutInflater.from(mContext);
        lists = list;
    }

    public void setAdapterIntoFragmentInterface(InterfaceUtil.AdapterIntoFragmentInterface adapterInterface){
        this.adapterInterface = adapterInterface;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return lists != null && lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists != null && lists.size() > 0 ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HolderView holder;
        // A new row is inflated and its child views cached in the tag once; recycled rows reuse
        // that holder, so every property set below must be set again for each row or values from
        // an earlier voucher stay visible.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_voucher_item, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final AccountInfo info = (AccountInfo) getItem(position);
        if (info != null) {
            // Shows for example "￥5", with the style applied only to "5", because the span starts
            // after the prefix.
            setTextView(mContext, "￥", "" + info.getReduceAmount(), holder.tv_money, R.style.DemoVoucherStyle2, sb);
            boolean isTrue = false;
            long dateTime = System.currentTimeMillis();
            // These strings are compared with System.currentTimeMillis, so they are read as
            // millisecond timestamps; a null or non-numeric value makes parseLong throw and this
            // row is not drawn.
            long startDate = Long.parseLong(info.getStartDate());
            long endDate = Long.parseLong(info.getEndDate());
            // A voucher is valid only when unused and the current time lies strictly between start
            // and end; for example, start 1000, end 2000 and now 2000 counts as invalid.
            if (info.getIsUsed() == 0 && dateTime > startDate && dateTime < endDate) {
                isTrue = true;
            }
            // Size and title are reset to their defaults first, because a recycled row may still
            // carry the type-2 settings of a previous item.
            holder.tv_money.setTextSize(20);
            holder.tv_title.setText(holder.defaultTitle);
            // For type 2 the amount text is replaced by the count rate plus a suffix string in
            // larger text; with rate 8 the row shows "8" with the style on the suffix only.
            if (info.getType() == 2) {
                holder.tv_title.setText(R.string.demo_voucher_coupons);
                holder.tv_money.setTextSize(55);
                setTextView(mContext, info.getCountRate() + "", AceApplication.context.getString(R.string.demo_voucher_break),
                            holder.tv_money, R.style.DemoVoucherStyle4, sb);
            }
            // The generic background is set first and then overridden for types 0 and 2, so any
            // other type keeps the generic one.
            if (isTrue) {
                holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.default_blue));
                setTextView(mContext, "", AceApplication.context.getString(R.string.demo_valid_date) + AceUtil.formatLongDateTime(endDate),
                            holder.tv_date, R.style.DemoVoucherStyle3, sb);
                holder.rl_back.setBackgroundResource(R.drawable.voucher_no);
                if (info.getType() == 0) {
                    holder.rl_back.setBackgroundResource(R.drawable.voucher_1);
                } else if (info.getType() == 2) {
                    holder.rl_back.setBackgroundResource(R.drawable.voucher_rebate_no);
                }
            } else {
                holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.default_text_gray_light));
                // The date is cleared so a recycled row does not keep the expiry line of a
                // previous valid voucher.
                holder.tv_date.setText("");
                holder.rl_back.setBackgroundResource(R.drawable.vouche_sel);
                if (info.getType() == 0) {
                    holder.rl_back.setBackgroundResource(R.drawable.voucher_2);
                } else if (info.getType() == 2) {
                    holder.rl_back.setBackgroundResource(R.drawable.voucher_rebate_sel);
                }
            }
            holder.tv_descrip.setText(info.getAddCond());
            if (isShowCheckBox) {
                holder.cb_select.setVisibility(View.VISIBLE);
                // The old listener is removed before the reset, so unchecking a recycled box does
                // not run the listener bound to a previous voucher; the ticked state is not kept
                // per item and is lost whenever the row is bound again.
                holder.cb_select.setOnCheckedChangeListener(null);
                holder.cb_select.setChecked(false);

                holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a tick reports the voucher; unticking does nothing.
                        if (isChecked && adapterInterface != null) {
                            adapterInterface.intoFragment(info, 0);
                        }
                    }
                });

            } else {
                holder.cb_select.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so it refers to the current item, and only
            // type-0 vouchers are reported.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getType() == 0 && adapterInterface != null) {
                        adapterInterface.intoFragment(info, 1);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Joins string and time in sbfer and applies the text appearance resId only to the time part;
     * with string "￥" and time "5" the span covers index 1 to 2 of "￥5".
     */
    public static void setTextView(Context mContext, String string, String time, TextView tv, int resId, StringBuffer sbfer){
        if (sbfer.length()>0) {
            sbfer.delete(0, sbfer.length());
        }
        String string2 = sbfer.append(string).append(time).toString();
        SpannableString spanString = new SpannableString(string2);
        TextAppearanceSpan  textSpan = new TextAppearanceSpan(mContext, resId);
        spanString.setSpan(textSpan, string.length(), string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public <T> void setData(List<T> l) {
        if (l != null) {
            this.lists = (List<AccountInfo>) l;
        }
    }

    /**
     * Sends the current user id, token, the given coupon id and a fixed target user id to the
     * present-coupon endpoint.
     */
    private void getPresentCoupon(int couponId) {
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("userId",AceApplication.userID);
            jsonObject.put("token", AceApplication.token);
            jsonObject.put("userCouponId",couponId);
            jsonObject.put("targetUserId",184610);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper helper=new HttpHelper<>(HttpUtil.PRESENTCOUPON, jsonObject, mContext);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
            @Override
            public void OnJsonDataReturned(JSONObject json, String s) {
                // A null reply is reported as a timeout; any opResult other than 1 is ignored, and
                // a missing key only prints a stack trace.
                if(json!=null){
                    try {

                        if(json.getInt("opResult")== 1){//获取成功时做后续逻辑
                            AceUtil.showToast(mContext, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AceTools.showToast(AceApplication.context.getString(R.string.request_timeout));//网络请求超时
                }
            }
        });
        helper.loadJsonData();
    }

    /**
     * defaultTitle keeps the title text from the freshly inflated layout, so getView can restore
     * it after a type-2 voucher changed the title.
     */
    class HolderView {
        CheckBox cb_select;
        RelativeLayout rl_back;
        TextView tv_money, tv_date, tv_descrip, tv_title;
        CharSequence defaultTitle;

        public HolderView(View convertView) {
            rl_back = ((RelativeLayout)convertView.findViewById(R.id.rl_back));
            tv_money = ((TextView) convertView.findViewById(R.id.tv_money));
            tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
            tv_descrip = ((TextView) convertView.findViewById(R.id.tv_descrip));
            cb_select = ((CheckBox) convertView.findViewById(R.id.cb_select));
            tv_title = ((TextView)convertView.findViewById(R.id.tv_title));
            defaultTitle = tv_title.getText();
        }
    }

}
