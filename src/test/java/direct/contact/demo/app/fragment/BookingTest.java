package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.model.Resources;
import direct.contact.entity.AceUser;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;

/**
 * A resource, its bookings and bids: the seeded 李明 (10001) offers his time, the seeded 王芳 (13800000002, who holds
 * a 100 yuan voucher) books and bids.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    static final String WANG_MOBILE = "13800000002";
    static final String RESOURCE_TEXT = "二十年企业管理经验，曾主导三次并购重组，可就战略规划、组织调整、股权设计与融资谈判给出具体、可落地的建议。";
    static final String LONG_TEXT = "想请您帮忙看看我们的商业计划书，重点是市场规模和融资节奏两部分，约一小时即可，地点由您定。";

    @Test
    public void savedResourceShowsOnTheProfile() throws Exception {
        Ui.signIn();
        ParentActivity screen = show(20008, ResourceFragment.class, null);
        assertTrue(Ui.waitFor(() -> shown(screen, R.id.view_resources), 15000));
        assertEquals("09:00-10:00", text(screen, R.id.tv_bookTime));
        // the resource text left empty is refused with its message
        ((EditText) find(screen, R.id.et_input)).setText("");
        find(screen, R.id.btn_commit).performClick();
        assertEquals("资源说明字数限制为50-1000字之间！", ShadowToast.getTextOfLatestToast());

        // bidding mode has no price of its own; its date, and the ID picture from the camera
        find(screen, R.id.btn_complete).performClick();
        assertTrue(shown(screen, R.id.mode_complete) && !shown(screen, R.id.mode_appointment));
        ((EditText) find(screen, R.id.et_input)).setText(RESOURCE_TEXT);
        ((EditText) find(screen, R.id.et_competeExplain)).setText("价高者得");
        find(screen, R.id.rl_settingDate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Ui.waitFor(() -> !text(screen, R.id.tv_settingDate).isEmpty(), 2000));
        find(screen, R.id.rl_invest).performClick();
        find(screen, R.id.btn_pic).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Ui.cameraPhoto(screen);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        find(screen, R.id.btn_commit).performClick();
        assertTrue(Ui.waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        String bidding = lastSaved();
        assertTrue(bidding.contains("\"model\":1") && bidding.contains("\"legalPersonPic\":\"/9j/")
                && bidding.matches(".*\"bidAgainstTime\":\"\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\".*"));

        // back to appointments at 80 yuan; the times shown are the ones saved
        ParentActivity again = show(20008, ResourceFragment.class, null);
        assertTrue(Ui.waitFor(() -> shown(again, R.id.view_resources), 15000));
        assertTrue(shown(again, R.id.mode_complete));
        find(again, R.id.btn_appointment).performClick();
        ((EditText) find(again, R.id.et_input)).setText("资源说明：" + RESOURCE_TEXT);
        ((EditText) find(again, R.id.et_price)).setText("80");
        ShadowToast.reset();
        find(again, R.id.btn_commit).performClick();
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null, 15000));
        assertTrue(lastSaved().contains("\"bookStartTime\":\"09:00\""));

        // 王芳 opens 李明's profile
        Ui.signIn(WANG_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        ParentActivity profile = Robolectric.buildActivity(ParentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 11001)
                .putExtra("userid", Ui.SEED_USER_ID)).setup().get();
        assertTrue(Ui.waitFor(() -> text(profile, R.id.tv_resourceText2).startsWith("资源说明："), 15000));
        assertEquals("80元60分钟", text(profile, R.id.tv_priceTime));
    }

    @Test
    public void aResourceWithNoDayCheckedIsRefused() {
        Ui.signIn();
        ParentActivity screen = show(20008, ResourceFragment.class, null);
        assertTrue(Ui.waitFor(() -> shown(screen, R.id.view_resources), 15000));
        find(screen, R.id.btn_appointment).performClick();
        ((EditText) find(screen, R.id.et_input)).setText(RESOURCE_TEXT);
        for (int day : new int[] { R.id.cb_week1, R.id.cb_week2, R.id.cb_week3, R.id.cb_week4, R.id.cb_week5,
                R.id.cb_week6, R.id.cb_week7 }) {
            ((CheckBox) find(screen, day)).setChecked(false);
        }
        find(screen, R.id.btn_commit).performClick();
        assertEquals("请完善资源信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverAcceptsOrRefusesAndRequesterSeesIt() {
        // 王芳 books 李明 three times, and cancels the third herself
        Ui.signIn(WANG_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        int accepted = book(), refused = book(), cancelled = book();
        ParentActivity detail = detail(cancelled);
        assertTrue(shown(detail, R.id.active_state_0));
        detail.titleBarRightC.performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(Ui.waitFor(() -> shown(detail, R.id.state_5), 15000));
        assertEquals("您已取消该约单", text(detail, R.id.tv_cancelReason));

        // 李明 accepts one with a note and refuses the other with a reason
        Ui.signIn();
        ParentActivity accept = detail(accepted);
        assertTrue(shown(accept, R.id.passive_state_0));
        ((EditText) find(accept, R.id.et_reason)).setText("周三上午见");
        find(accept, R.id.btn_confirm).performClick();
        assertTrue(Ui.waitFor(() -> shown(accept, R.id.passive_state_4), 15000));
        ParentActivity refuse = detail(refused);
        find(refuse, R.id.btn_refuse).performClick();
        assertTrue(Ui.waitFor(() -> refuse.currentFragment instanceof ReservationRefuseFragment
                && refuse.currentFragment.getView() != null, 5000));
        ((EditText) find(refuse, R.id.et_reason)).setText("这周出差，改天再约");
        find(refuse, R.id.btn_commit).performClick();
        assertTrue(Ui.waitFor(() -> refuse.currentFragment instanceof Reservation2Fragment
                && shown(refuse, R.id.passive_state_2), 15000));
        assertEquals("这周出差，改天再约", text(refuse, R.id.tv_refuseReason));

        // 王芳 sees the accepted one waiting for her payment, and her account empty
        Ui.signIn(WANG_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        ParentActivity pay = detail(accepted);
        assertTrue(Ui.waitFor(() -> shown(pay, R.id.active_state_4), 15000));
        assertEquals("需支付：100元", text(pay, R.id.tv_money));
        assertEquals("0元", text(pay, R.id.tv_balance));
        assertEquals("余额不足，还需充值100元", text(pay, R.id.tv_remind));
        // her voucher covers it
        find(pay, R.id.rl_voucher).performClick();
        assertTrue(Ui.waitFor(() -> pay.currentFragment instanceof SelectVoucherListFragment
                && ((ListView) find(pay, R.id.lv_list)).getAdapter().getCount() == 1, 15000));
        ListView vouchers = (ListView) find(pay, R.id.lv_list);
        vouchers.getAdapter().getView(0, null, vouchers).performClick();
        assertTrue(Ui.waitFor(() -> pay.currentFragment instanceof Reservation2Fragment, 5000));
        assertEquals("100元代金券", text(pay, R.id.tv_voucherMoney));
        assertEquals("需支付：0元", text(pay, R.id.tv_money));
        assertEquals("余额充足，可直接支付", text(pay, R.id.tv_remind));
        // paying is refused here: the booking stays unpaid
        find(pay, R.id.btn_pay).performClick();
        assertTrue(Ui.waitFor(() -> pay.currentFragment instanceof ReservationPayFragment
                && pay.currentFragment.getView() != null, 5000));
        assertEquals("需支付：0元", text(pay, R.id.tv_money)); // the voucher goes with her to the payment
        find(pay, R.id.btn_pay).performClick();
        assertTrue(Ui.waitFor(() -> "暂不支持支付".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(Ui.lastSent("yidu_reservationStatesChange2.html").contains("\"userCouponId\""));
        assertTrue(pay.currentFragment instanceof ReservationPayFragment);

        // and the refusal with its reason
        ParentActivity refusal = detail(refused);
        assertTrue(shown(refusal, R.id.active_state_2));
        assertTrue(text(refusal, R.id.tv_refuseFrom).endsWith("这周出差，改天再约"));
    }

    @Test
    public void bidReachesTheStandInAndShowsInTheList() {
        Ui.signIn(WANG_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        // a resource that isn't there: its message and the retry view
        ParentActivity none = compete(new Resources());
        // (the retry view shows from the start: wait for the answer's message)
        assertTrue(Ui.waitFor(() -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(View.VISIBLE, none.retry.getVisibility());

        ParentActivity screen = compete(liResource());
        assertTrue(Ui.waitFor(() -> shown(screen, R.id.view_info), 15000));
        ((EditText) find(screen, R.id.et_price)).setText("300");
        find(screen, R.id.btn_offered).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Ui.waitFor(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()), 15000));

        ParentActivity again = compete(liResource());
        assertTrue(Ui.waitFor(() -> shown(again, R.id.view_info), 15000));
        assertTrue(shown(again, R.id.view_compete));
        assertTrue(Ui.texts(find(again, R.id.lv_list)).contains("王芳\n"));
        assertTrue(Ui.texts(find(again, R.id.lv_list)).contains("300\n"));
    }

    static String lastSaved() {
        return Ui.lastSent("saveUserResources.html");
    }

    /** Books 李明 through the booking screen, as a notification's "book" opens it; returns the booking's id. */
    static int book() {
        ParentActivity screen = show(20004, AppointmentFragment.class, liResource());
        ((EditText) find(screen, R.id.et_input)).setText(LONG_TEXT);
        find(screen, R.id.btn_commit).performClick();
        assertTrue(Ui.waitFor(() -> screen.flag, 15000));
        return screen.id;
    }

    static ParentActivity detail(int reservationId) {
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 20016)
                .putExtra("reservationId", reservationId)).setup().get();
        assertTrue(Ui.waitFor(() -> shown(screen, R.id.view), 15000));
        return screen;
    }

    static ParentActivity compete(Resources res) {
        return show(0, CompeteFragment.class, res);
    }

    /** 李明's resource as a caller hands it on (the screens read the rest from the stand-in). */
    static Resources liResource() {
        return (Resources) AceUtil.convert("{\"resourcesId\":" + Ui.SEED_USER_ID + ",\"setPrice\":100,"
                + "\"bookDays\":\"1,2,3,4,5,6,7\",\"bookStartTime\":\"09:00\"}", Resources.class);
    }

    /** Opens a screen in a ParentActivity as showFragment does, with 李明 and this resource as its params. */
    static ParentActivity show(int id, Class<?> fragment, Resources res) {
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)).setup().get();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user", AceUtil.convert("{\"userId\":" + Ui.SEED_USER_ID + ",\"userName\":\"李明\"}", AceUser.class));
        params.put("res", res);
        screen.setParams(params);
        screen.showFragment(id, fragment.getName(), null);
        assertTrue(Ui.waitFor(() -> screen.currentFragment.getView() != null, 5000));
        return screen;
    }

    /** A view of the screen in front. */
    static View find(ParentActivity screen, int id) {
        return screen.currentFragment.getView().findViewById(id);
    }

    static boolean shown(ParentActivity screen, int id) {
        View view = find(screen, id);
        return view != null && view.isShown();
    }

    static String text(ParentActivity screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }
}
