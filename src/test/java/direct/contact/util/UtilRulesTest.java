package direct.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import direct.contact.android.AceApplication;
import direct.contact.android.LoginActivity;
import direct.contact.android.R;
import direct.contact.android.xmpp.XmppUtil;
import direct.contact.entity.AceUser;
import direct.contact.entity.EventInfo;
import direct.contact.entity.FinanceInfo;
import direct.contact.entity.Interest;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.ProjectBrightSpotsResult;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.view.MyChatGroupImageView;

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
    public void datesTextChecksJsonAndErrorCodes() {
        long morning = new GregorianCalendar(2015, Calendar.MARCH, 4, 9, 5, 7).getTimeInMillis();
        assertEquals("2015-03-04 09:05", AceUtil.dateStrOf(new Date(morning)));
        assertEquals("03-04 09:05", AceUtil.dateStrOfM(new Date(morning)));
        assertEquals("03-04 09:05", AceUtil.formatDateTime(morning));
        assertEquals("2015-03-04", AceUtil.formatLongDateTime(morning));
        assertEquals("20150304090507", AceUtil.formatDateTimeToString(morning));
        assertEquals("", AceUtil.formatDateTime(0));

        assertTrue(AceUtil.isValidEmail("li.ming@mail.example.com"));
        assertFalse(AceUtil.isValidEmail("li@ming"));
        assertTrue(AceUtil.isUrlUrl("http://www.service.example/h5/main.jsp"));
        assertFalse(AceUtil.isUrlUrl("http://www.service.example/h5/主页"));
        assertTrue(AceUtil.compileExChar("李明！"));
        assertFalse(AceUtil.compileExChar("李明 Li_01"));

        assertNull(AceUtil.convert("", AceUser.class));
        try {
            AceUtil.convert("{\"userId\":", AceUser.class);
            fail("malformed JSON parsed");
        } catch (JsonParseException expected) {
            // as the comment states
        }

        // a crowdfunding error code shows its own text, an unknown one the general failure
        AceUtil.showErrorMsg("0012", app());
        assertEquals(app().getString(R.string.demo_params_empty), ShadowToast.getTextOfLatestToast());
        AceUtil.showErrorMsg("9999", app());
        assertEquals(app().getString(R.string.request_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupAnswerReadsAsTheScreensShowItAndTravelsOn() throws Exception {
        NewGroupInfo group = (NewGroupInfo) AceUtil.convert("{\"groupId\":3,\"groupName\":\"投资圈\",\"scoreAVG\":\"好\","
                + "\"score\":\"\",\"groupInterestCatalogId\":\"NULL\",\"groupInterestCatalogName\":\"教育\","
                + "\"groupMemberList\":[{\"groupMemberId\":10001,\"groupMemberName\":\"李明\"}],\"guestList\":[{}]}",
                NewGroupInfo.class);
        assertEquals("3", group.getScoreAVG());
        assertEquals("", group.getScore());
        assertEquals("", group.getGroupInterestCatalogId());
        assertEquals("教育", group.getGroupInterestCatalogName());
        // handed to the next screen whole, members and guests included
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(group);
        NewGroupInfo handed = (NewGroupInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("投资圈", handed.getGroupName());
        assertEquals("李明", handed.getGroupMemberList().get(0).getGroupMemberName());
        assertEquals(1, handed.getGuestList().size());
    }

    private static List<String> names(List<Interest> tags) {
        List<String> names = new ArrayList<String>();
        for (Interest tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    @Test
    public void sortingByAGetterIsForwardUnlessDesc() {
        List<Interest> tags = new ArrayList<Interest>(Arrays.asList(new Interest(9, "乙"), new Interest(10, "丙"),
                new Interest(2, "甲")));
        // values compare as text: 10 before 2 before 9
        AceUtil.sortInteger(tags, "getId", null);
        assertEquals(Arrays.asList("丙", "甲", "乙"), names(tags));
        AceUtil.sortInteger(tags, "getId", "desc");
        assertEquals(Arrays.asList("乙", "甲", "丙"), names(tags));
        AceUtil.sortInteger(tags, "getId", "");
        assertEquals(Arrays.asList("丙", "甲", "乙"), names(tags));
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
    public void chatAddressesAndTheSendersId() {
        AceApplication.userID = 7;
        assertEquals("42@xmpp-host.example/Smack", XmppUtil.setUserIdXmpp("42"));
        assertEquals("42@xmpp-host.example", XmppUtil.getJID("example", "xmpp-host", "42"));
        assertEquals("42@example", XmppUtil.getJID("example", "", "42"));
        assertEquals("42", XmppUtil.getUserIdStr("42@xmpp-host.example/Smack"));
        assertNull(XmppUtil.getUserIdStr("null"));
        assertEquals(42, (int) XmppUtil.getUserId("42@xmpp-host.example"));
        assertEquals(0, (int) XmppUtil.getUserId(""));
        // the sender of a message: -1 for none, a name that is not an id, or oneself
        assertEquals(42, XmppUtil.getMsgUserId("42@xmpp-host.example/Smack"));
        assertEquals(-1, XmppUtil.getMsgUserId(""));
        assertEquals(-1, XmppUtil.getMsgUserId("admin@xmpp-host.example"));
        assertEquals(-1, XmppUtil.getMsgUserId("7@xmpp-host.example/Smack"));
    }

    @Test
    public void channelCodeComesFromTheManifestMetaData() {
        assertEquals(0, AceUtil.getChannelName(app(), "UMENG_CHANNEL"));
        Bundle meta = new Bundle();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData = meta;
        meta.putString("UMENG_CHANNEL", " SouGou ");
        assertEquals(113, AceUtil.getChannelName(app(), "UMENG_CHANNEL"));
        meta.putString("UMENG_CHANNEL", "Qiso");
        assertEquals(100, AceUtil.getChannelName(app(), "UMENG_CHANNEL"));
        meta.putString("UMENG_CHANNEL", "Other");
        assertEquals(0, AceUtil.getChannelName(app(), "UMENG_CHANNEL"));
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
    public void shareTypesTagsAndInviteTextFollowTheResources() {
        Resources res = app().getResources();
        String[] types = res.getStringArray(R.array.ShareType);
        SparseArray<String> shareTypes = AceConstant.getShareType();
        assertEquals(types.length, shareTypes.size());
        assertNull(shareTypes.get(0));
        assertEquals(types[0], shareTypes.get(1));
        assertEquals(types[types.length - 1], shareTypes.get(types.length));

        // the tags keep the resource order; a recommended tag carries its field's name
        int[] fieldIds = res.getIntArray(R.array.FieldId);
        Interest[] tags = AceConstant.characterTags();
        assertEquals(fieldIds.length, tags.length);
        assertEquals(fieldIds[fieldIds.length - 1], tags[tags.length - 1].getId());
        SparseArray<String> fields = AceConstant.getField();
        Interest[] recommended = AceConstant.characterTagsRecommend();
        assertEquals(res.getIntArray(R.array.RecommendField).length, recommended.length);
        for (Interest tag : recommended) {
            assertEquals(fields.get(tag.getId()), tag.getName());
        }
        assertEquals(res.getString(R.string.demo_descript) + "42。", AceConstant.getMessage(42));
    }

    @Test
    public void faceNamesPairWithTheImagesInOrder() {
        String[] names = app().getResources().getStringArray(R.array.chat_faces);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], AceConstant.facesImage[i], (int) AceConstant.expressionMap.get(names[i]));
        }
        AceUtil.clearFace();
        assertEquals(AceConstant.expressionMap, AceUtil.getFacePictureList(names));
        // built once: another list is ignored until clearFace
        assertEquals(names.length, AceUtil.getFacePictureList(new String[] { "[新]" }).size());
        AceUtil.clearFace();
        assertEquals(AceConstant.facesImage[0], (int) AceUtil.getFacePictureList(new String[] { "[新]" }).get("[新]"));
        AceUtil.clearFace();
    }

    @Test
    public void imageCacheIsEmptiedPastTwoMegabytesAndObjectsRoundTrip() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        // read, kept in the image cache and encoded for upload
        String base64 = AceUtil.getBase64String("avatar.png", new ByteArrayInputStream(bytes), true, 0);
        assertEquals(android.util.Base64.encodeToString(bytes, 0), base64);
        assertNotNull(AceUtil.getBitmapTemp("avatar.png"));
        assertNull(AceUtil.getBitmapTemp("none.png"));
        // a cache past 2 MiB is emptied before the next file is written
        AceUtil.saveContentToSd(new byte[(int) AceUtil.MAX_CACHE_SIZE], "big.bin", 0);
        assertNotNull(AceUtil.getFile("avatar.png"));
        assertEquals("small.png", AceUtil.saveContentToSd(bytes, "small.png", 0));
        assertNull(AceUtil.getFile("avatar.png"));
        assertNull(AceUtil.getFile("big.bin"));
        assertNotNull(AceUtil.getFile("small.png"));

        // objects kept in a private file (the signed-in user as "data.s")
        AceUser user = new AceUser();
        user.setUserName("李明");
        AceUtil.savaObjectInfo(user, app(), "data.s");
        assertEquals("李明", ((AceUser) AceUtil.getObjectInfo(app(), "data.s")).getUserName());
        AceUtil.deletObjectFile(app(), "data.s");
        assertNull(AceUtil.getObjectInfo(app(), "data.s"));
    }

    @Test
    public void cachedSetsKeepEachValueOnce() {
        String set = CacheUtil.CACHE_SP_SET_ATAIL;
        CacheUtil.deleteWithSP(set, "10001");
        CacheUtil.deleteWithSP(set, "10002");
        assertTrue(CacheUtil.loadWithSP(set).isEmpty());
        assertTrue(CacheUtil.cacheWithSP(set, "10001"));
        assertFalse(CacheUtil.cacheWithSP(set, "10001"));
        assertTrue(CacheUtil.cacheWithSP(set, "10002"));
        assertEquals(2, CacheUtil.loadWithSP(set).size());
        assertTrue(CacheUtil.deleteWithSP(set, "10001"));
        assertFalse(CacheUtil.deleteWithSP(set, "10001"));
        assertEquals(Arrays.asList("10002"), CacheUtil.loadWithSP(set));
    }

    @Test
    public void imagePresetsShowTheirPicturesForAnEmptyAddress() {
        ImageView view = new ImageView(app());
        BitmapConfig presets = BitmapConfig.getInstance();
        ImageLoader.getInstance().displayImage("", view, presets.getOptions(R.drawable.ic_portraited,
                R.drawable.ic_industry_1));
        assertEquals(R.drawable.ic_industry_1, shadowOf(view.getDrawable()).getCreatedFromResId());
        ImageLoader.getInstance().displayImage("", view, presets.getDisplayerNotOptions(0, R.drawable.ic_portraited,
                R.drawable.ic_industry_1));
        assertNull(view.getDrawable());
    }

    @Test
    public void finishedDownloadIsAnnouncedOnceThenForgotten() {
        DownLoadManager.dataDownloading.put(5L, "2");
        DownLoadManager.dataObjectLoading.put(5L, AceUtil.convert("{\"financeName\":\"财务报表.pdf\"}", FinanceInfo.class));
        DownLoadManager.dataDownloading.put(6L, "1");
        DownLoadManager.dataObjectLoading.put(6L, AceUtil.convert("{\"attachName\":\"亮点.pdf\"}",
                ProjectBrightSpotsResult.BrightSpot.class));
        Intent first = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L);
        app().sendBroadcast(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("财务报表.pdf下载结束了", ShadowToast.getTextOfLatestToast());
        app().sendBroadcast(new Intent(first).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 6L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亮点.pdf下载结束了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DownLoadManager.dataDownloading.size());
        assertEquals(0, DownLoadManager.dataObjectLoading.size());
        // the same download again, or one the app did not start: nothing more
        app().sendBroadcast(first);
        app().sendBroadcast(new Intent(first).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 9L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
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

    /** A handler that marks the answer's arrival, whatever it is. */
    private static TextHttpResponseHandler arrival(final boolean[] done) {
        return new TextHttpResponseHandler(app()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                done[0] = true;
            }
        };
    }

    /** Once the answer has come, the body the backend stand-in received with this probe. */
    private static JSONObject received(boolean[] done, int probe) throws Exception {
        assertTrue(Ui.waitFor(() -> done[0], 10000));
        for (int i = BackendServer.received.size() - 1; i >= 0; i--) {
            String line = BackendServer.received.get(i);
            JSONObject body = new JSONObject(line.substring(line.indexOf(' ') + 1));
            if (body.optInt("probe", -1) == probe) {
                return body;
            }
        }
        throw new AssertionError("not received: " + probe);
    }

    /** The JSON body the backend stand-in received for the post marked with this probe. */
    private static JSONObject postAndRead(String url, int probe) throws Exception {
        boolean[] done = { false };
        HttpUtil.post(url, new JSONObject().put("probe", probe), arrival(done), app(), false, null);
        return received(done, probe);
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

    @Test
    public void formAndPlainPostsSendOnlyWhatTheyAreGiven() throws Exception {
        Ui.servers();
        Ui.freshInstall();
        PreferenceSetting.setStringValues(app(), "token", "tk");
        PreferenceSetting.setIntValues(app(), "userId", 10001);
        // the form's fields in the keys' order; a missing value is left out
        Map<String, Object> values = new java.util.HashMap<String, Object>();
        values.put("probe", 4);
        values.put("name", "李明 & 合伙人");
        values.put("projectId", null);
        List<BasicNameValuePair> form = HttpUtil.setPostUrl(new String[] { "name", "projectId", "probe" }, values);
        assertEquals(2, form.size());
        assertEquals("name", form.get(0).getName());
        assertEquals(2, HttpUtil.setPostUrlByNew(values).size());
        boolean[] done = { false };
        HttpUtil.post(HttpUtil.ISINVESTOR, arrival(done), app(), form);
        JSONObject sent = received(done, 4);
        assertEquals("李明 & 合伙人", sent.getString("name"));
        assertFalse(sent.has("token"));
        // nor does a plain JSON post add the token or the user
        boolean[] plain = { false };
        HttpUtil.post(HttpUtil.GETBANNER, new JSONObject().put("probe", 5), arrival(plain), app());
        JSONObject body = received(plain, 5);
        assertFalse(body.has("token"));
        assertFalse(body.has("userId"));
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

    @Test
    public void cachedEventGroupRowShowsItsEventsNameAndPoster() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        String poster = "http://media.service.example:8088/mediaCenter/event/7.jpg";
        EventInfo event = new EventInfo();
        event.setEventId(7);
        event.setEventName("路演");
        event.setEventAvatarName(poster);
        db.savaEventInfo(event);
        NewGroupInfo group = new NewGroupInfo(30, "", "活动群");
        group.setType(1);
        group.setEventId(7);
        db.savaGroupInfo(group);
        // a chat-list row: the composite avatar, the single one, the name, one more
        ImageView avatar = new ImageView(home);
        TextView name = new TextView(home);
        List<View> row = Arrays.asList(new MyChatGroupImageView(home), avatar, name, new TextView(home));
        AceUtil.getXmppChatInfo(null, 30, db, 2, null, row, 1);
        assertEquals("路演", name.getText().toString());
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(poster));
    }
}
