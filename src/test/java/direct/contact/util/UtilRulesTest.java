package direct.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.SparseIntArray;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import direct.contact.android.AceApplication;
import direct.contact.android.LoginActivity;
import direct.contact.android.R;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** The rules in direct.contact.util that the jobs rest on, with the exact results their comments state. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void chatKeysLoginTypesAndBlankStrings() {
        AceApplication.userID = 7;
        assertEquals("P_7_42", AceUtil.createUserId(1, 42));
        assertEquals("G_7_42", AceUtil.createUserId(2, 42));
        assertEquals("G_7_42", AceUtil.createUserId(3, 42));
        assertEquals("G_7_system", AceUtil.createUserId(4, 42));
        assertEquals("", AceUtil.createUserId(5, 42));

        assertEquals(1, AceUtil.getLoginType("a@b.com"));
        assertEquals(2, AceUtil.getLoginType("13800000001"));
        assertEquals(2, AceUtil.getLoginType("+8613800000001"));
        assertEquals(0, AceUtil.getLoginType("abc"));
        assertEquals(0, AceUtil.getLoginType(""));

        assertTrue(AceUtil.judgeStr(null));
        assertTrue(AceUtil.judgeStr(""));
        assertTrue(AceUtil.judgeStr("NULL"));
        assertFalse(AceUtil.judgeStr(" "));
        assertTrue(AceUtil.isNumeric(""));
        assertTrue(AceUtil.isNumeric("0123"));
        assertFalse(AceUtil.isNumeric("12a"));
    }

    @Test
    public void industryIconsAndNames() {
        // 0–14 and 100–114 are the same ids; 4 and 9 swap icons; the rest fall to 14
        int[] ids = { 0, 100, 1, 101, 4, 104, 9, 109, 13, 114, 115, -1 };
        int[] icons = { 0, 0, 1, 1, 9, 9, 4, 4, 13, 14, 14, 14 };
        for (int i = 0; i < ids.length; i++) {
            assertEquals("id " + ids[i], icons[i], AceUtil.getIndustry(ids[i]));
        }
        assertEquals(AceUtil.industryArray[0], AceUtil.industryArray[14]);

        // names: no swap, 100 and unknown ids take the first ("other") name
        String[] names = app().getResources().getStringArray(R.array.array_industry_name1);
        assertEquals(names[1], AceUtil.getIndustryName(1));
        assertEquals(names[4], AceUtil.getIndustryName(104));
        assertEquals(names[14], AceUtil.getIndustryName(114));
        assertEquals(names[0], AceUtil.getIndustryName(100));
        assertEquals(names[0], AceUtil.getIndustryName(999));
    }

    @Test
    public void timeAgoReportsTheLargestWholeUnit() {
        Resources res = app().getResources();
        long now = 10L * 24 * 3600 * 1000;
        assertEquals("1" + res.getString(R.string.demo_sdfe), AceUtil.compareTime(now - 25 * 3600 * 1000L, now));
        assertEquals("1" + res.getString(R.string.demo_hours_ago), AceUtil.compareTime(now - 90 * 60 * 1000L, now));
        assertEquals("5" + res.getString(R.string.demo_terryma), AceUtil.compareTime(now - 5 * 60 * 1000L, now));
        assertEquals(res.getString(R.string.demo_just_now), AceUtil.compareTime(now - 59 * 1000L, now));
        assertEquals(res.getString(R.string.demo_just_now), AceUtil.compareTime(now + 3600 * 1000L, now));
    }

    @Test
    @Config(qualifiers = "w320dp-hdpi")
    public void pixelsRoundHalfAwayFromZeroAndPictureColumns() {
        assertEquals(5, AceUtil.dipToPx(app(), 3));
        assertEquals(-5, AceUtil.dipToPx(app(), -3));
        assertEquals(3, AceUtil.px2Dip(app(), 5));

        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AceApplication.screenWidth = 481;
        assertEquals(480 / 4, AceUtil.getwidth(activity));
        AceApplication.screenWidth = 480;
        assertEquals(480 / 3, AceUtil.getwidth(activity));
    }

    @Test
    public void catalogLookupsPairTheResourceArrays() {
        // list positions 0..8 → catalog ids, each with an icon and a name
        SparseIntArray catalogs = AceConstant.getEventCatalogs();
        SparseIntArray icons = AceConstant.getEventCataIcon();
        SparseArray<String> names = AceConstant.getEventCatalogNames();
        int[] expected = { 10, 19, 11, 20, 21, 22, 13, 17, 18 };
        for (int position = 0; position < expected.length; position++) {
            int id = catalogs.get(position);
            assertEquals(expected[position], id);
            assertNotEquals(0, icons.get(id));
            assertNotNull(names.get(id));
        }
        assertEquals(0, catalogs.get(9));
        assertEquals(13, names.size());

        Resources res = app().getResources();
        int[] fieldIds = res.getIntArray(R.array.FieldId);
        String[] fieldNames = res.getStringArray(R.array.FieldName);
        SparseArray<String> fields = AceConstant.getField();
        for (int i = 0; i < fieldIds.length; i++) {
            assertEquals(fieldNames[i], fields.get(fieldIds[i]));
        }
        // city id → name (getLocation) and name → id (getLocationMap) undo each other
        SparseArray<String> cities = AceConstant.getLocation();
        Map<String, Integer> cityIds = AceUtil.getLocationMap();
        assertEquals(cities.size(), cityIds.size());
        for (Map.Entry<String, Integer> city : cityIds.entrySet()) {
            assertEquals(city.getKey(), cities.get(city.getValue()));
        }
    }

    @Test
    public void preferencesDefaultAndShareOneStore() {
        Context activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(PreferenceSetting.getBooleanDefaultValues(activity, "7_IsFirstCreateInfoTable"));
        assertFalse(PreferenceSetting.getBooleanValues(activity, PreferenceSetting.ISLOGIN));
        assertEquals(0, PreferenceSetting.getIntValues(activity, "userId"));
        assertEquals("", PreferenceSetting.getStringValues(activity, "token"));
        // written through a screen, read through the application context (as HttpUtil reads the token)
        PreferenceSetting.setStringValues(activity, "token", "t1");
        assertEquals("t1", PreferenceSetting.getStringValues(AceApplication.context, "token"));
    }

    /** The JSON body the backend stand-in received for the post marked with this probe. */
    private static JSONObject postAndRead(String url, int probe) throws Exception {
        final boolean[] done = { false };
        HttpUtil.post(url, new JSONObject().put("probe", probe), new TextHttpResponseHandler(app()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                done[0] = true;
            }
        }, app(), false, null);
        assertTrue(Ui.waitFor(() -> done[0], 10000));
        synchronized (BackendServer.received) {
            for (int i = BackendServer.received.size() - 1; i >= 0; i--) {
                String line = BackendServer.received.get(i);
                JSONObject body = new JSONObject(line.substring(line.indexOf(' ') + 1));
                if (body.optInt("probe", -1) == probe) {
                    return body;
                }
            }
        }
        throw new AssertionError("not received: " + probe);
    }

    @Test
    public void postAddsTokenAndUserIdExceptUserIdOnLoginWhileRegistering() throws Exception {
        Ui.servers();
        Ui.freshInstall();
        PreferenceSetting.setStringValues(app(), "token", "tk");
        PreferenceSetting.setIntValues(app(), "userId", 10001);
        PreferenceSetting.setBooleanValues(app(), PreferenceSetting.isRegister, true);

        JSONObject login = postAndRead(HttpUtil.LOGIN, 1);
        assertEquals("tk", login.getString("token"));
        assertFalse(login.has("userId"));
        JSONObject banner = postAndRead(HttpUtil.GETBANNER, 2);
        assertEquals("tk", banner.getString("token"));
        assertEquals(10001, banner.getInt("userId"));

        PreferenceSetting.setBooleanValues(app(), PreferenceSetting.isRegister, false);
        assertEquals(10001, postAndRead(HttpUtil.LOGIN, 3).getInt("userId"));
    }

    private static Boolean simpleRequest(String url) {
        final List<Boolean> result = new ArrayList<Boolean>();
        HttpHelper<Object> helper = new HttpHelper<Object>(url, new JSONObject(), app());
        helper.loadSimpleData(false, null);
        // the listener may be set after the call: it is read when the answer comes
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                result.add(state);
            }
        });
        assertTrue(Ui.waitFor(() -> !result.isEmpty(), 10000));
        return result.get(0);
    }

    @Test
    public void helperReportsOpResultAndShowsTheServersError() {
        Ui.servers();
        Ui.freshInstall();
        PreferenceSetting.setIntValues(app(), "userId", Ui.SEED_USER_ID);
        assertTrue(simpleRequest(HttpUtil.SAVEUSERFAVORITE));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // an unknown user: opResult 0, the server's errMessage shown
        PreferenceSetting.setIntValues(app(), "userId", 0);
        assertFalse(simpleRequest(HttpUtil.SAVEUSERFAVORITE));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // no server at all
        assertFalse(simpleRequest("http://localhost:9/mobile/none.html"));
    }

    @Test
    public void openingAConversationTakesItsUnreadOffTheTotal() {
        Ui.freshInstall();
        AceApplication.userID = Ui.SEED_USER_ID;
        String total = AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE;
        DBUtil db = DBUtil.getInstance(app());
        PreferenceSetting.setBooleanValues(app(), AceApplication.userID + PreferenceSetting.UPDATEMSG, true);
        db.createMsgListInfo(AceApplication.userID);
        db.savaMsgInfo(new MessagelistInfo(AceApplication.userID, 10002, 0, AceUtil.createUserId(1, 10002), 1,
                "张三", 5, "你好", "", System.currentTimeMillis() + "", 0));
        db.savaMsgInfo(new MessagelistInfo(AceApplication.userID, 10003, 0, AceUtil.createUserId(1, 10003), 1,
                "李四", 15, "你好", "", System.currentTimeMillis() + "", 0));
        PreferenceSetting.setIntValues(app(), total, 12);

        assertEquals(10002, (int) AceUtil.getMsgListInfo(app(), 10002, 1, "张三").getMsg_id());
        assertEquals(7, PreferenceSetting.getIntValues(app(), total));
        AceUtil.getMsgListInfo(app(), 10003, 1, "李四");
        assertEquals(0, PreferenceSetting.getIntValues(app(), total));
    }
}
