/*
 * Holds app-wide constants and shared static state, and builds lookup tables from string and
 * integer array resources. Most members are integer IDs for screens and fragments, plus agreement
 * kinds, login kinds and page types. Each helper method reads resource arrays through the
 * application context and returns a new SparseArray, SparseIntArray or Interest array on every
 * call, so a caller can change its copy without affecting others. Loading the class runs the
 * static block, which needs AceApplication.context to be set first and pairs each chat face name
 * with a drawable. Several public static fields are mutable and shared by whatever code assigns
 * them: the logged-in user, the pushed message text and count, the WeChat API handle and the
 * bitmap cache.
 */
package direct.contact.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.mm.sdk.openapi.IWXAPI;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;

import java.io.File;
import java.util.HashMap;

/**
 * 全局常量
 */
public class AceConstant {

    /**
     * Plain int flags: 1 and 2 tell a person from a group, and 0 is a separate value. Being ints,
     * they do not stop a caller from passing any other number.
     */
    public static final int isPerson = 1;
    public static final int isGroup = 2;
    public static final int isDeleteMenber = 0;
    /**
     * Unlike the constants around them, these two strings are not final. They are ordinary mutable
     * statics and are not inlined into callers at compile time.
     */
    public static String MYSELRECEIVER = "acebirdge.android.OwnMainFragment";
    public static String PAYWEIXINSUCCRSS = "payWeixinSuccess";
    /**
     * Built once when the class loads, from the external storage root joined with a fixed file
     * name. A later change of storage location is not picked up.
     */
    public static final File tmp=new File(Environment.getExternalStorageDirectory()+"/tmp.jpg");
    /**
     * Two distinct codes, 100 and 101, so a result handler can tell which of the two sources
     * produced a result.
     */
    public final static int ATT_VIA_GALLERY=100;
    public final static int ATT_VIA_CAMERA=101;
    public static final String JYJG = "JYJG";
    public static final String JYMS = "JYMS";
    public static final String INTENTOBJECT = "intentobject";
    public static final String INTENTTEXT = "intenttext";

    /**
     * Declared as short: passing one where an int is expected widens automatically, but storing an
     * int back into a short needs a cast.
     */
    public static final short LOGIN_EMAIL = 1;
    public static final short LOGIN_MOBILE = 2;

    // 协议类型
    public static final int AGREEMENT_RISKWARNING = 0;
    /**
     * Agreement kinds run consecutively from 0 to 5.
     */
    public static final int AGREEMENT_INVESTORRULE = 1;
    public static final int AGREEMENT_USERSERVICE = 2;
    public static final int AGREEMENT_INTENTGOLD = 3;
    public static final int AGREEMENT_FINANCIER_RULE = 4;
    public static final int AGREEMENT_INFO_RULE = 5;

    /**
     * Screen IDs fall in a 20001 to 20052 band and a 30002 to 30009 band, with gaps in both.
     * Compare against the named constants rather than looping over a numeric range.
     */
    public static final int DEMO_SEARCH_ID = 20001;
    public static final int DEMO_MSG_ID = 20002;
    public static final int DEMO_HOME_ID = 20003;
    public static final int DEMO_APPOINTMENT_ID = 20004;
    public static final int DEMO_APPOINTMENT_COMPLETED_ID = 20005;
    public static final int DEMO_FIELD_ID = 20006;
    public static final int DEMO_SEARCH_RESULT_ID = 20007;
    public static final int DEMO_RESOURCE_ID = 20008;
    public static final int DEMO_RECORD_ID = 20010;
    public static final int DEMO_MY_APPOINTMENT_ID = 20011;
    public static final int DEMO_MODIFY_FIELD_ID = 20012;
    public static final int DEMO_ACCOUNTRECHARGE_ID = 20014;
    public static final int DEMO_MYACCOUNTFRAGMENT_ID = 20015;
    public static final int DEMO_RESERVATION_ID = 20016;
    public static final int DEMO_RECOMMEND_ID = 20017;
    public static final int DEMO_WEB_ID = 20018;
    public static final int DEMO_SELECTVOUCHERLIST_ID = 20019;
    public static final int DEMO_TOSCOREFRAGMENT_ID = 20020;
    public static final int DEMO_CONTACTS_GROUP_ID = 20021;
    public static final int DEMO_INVITE_CONTACTS_ID = 20022;
    public static final int DEMO_REFUSE_RESERVATION_ID = 20023;
    public static final int DEMO_RESERVATION2_ID = 20024;
    public static final int DEMO_LAUNCH_GROUP_ID = 20028;
    public static final int DEMO_GROUP_ID = 20029;
    public static final int DEMO_WALL_ID = 20030;
    public static final int DEMO_WALL_SETTING_ID = 20031;
    public static final int DEMO_VOUCHER_INFO_ID = 20032;
    public static final int DEMO_EVERYDAYTAKE_ID = 20033;
    public static final int DEMO_MY_COLLECTION_ID = 20034;
    public static final int DEMO_REGISTERNEWBASEINFO_ID = 20035;
    public static final int DEMO_REGISTERNEWRECOMMEND_ID = 20036;
    public static final int DEMO_FRAGMENT_SEARCHNEW_ID = 20047;
    public static final int DEMO_FRAGMENT_SEARCHNEWRESULT_ID = 20048;
    public static final int DEMO_FRAGMENT_SEARCHNEWTWORESULT_ID = 20048;
    public static final int DEMO_FRAGMENT_PROJECT_ID = 20049;
    public static final int DEMO_CEOGROUP_ID = 20050;
    public static final int DEMO_ENTREPRENEURSHIP_CHOICE_ID = 20051;
    public static final int DEMO_ENTREPRENEURSHIP_CHOICE_INFO_ID = 20052;
    public static final int DEMO_SOLUTION_ID = 30002;
    public static final int DEMO_ANSWER_ID = 30003;
    public static final int DEMO_PUBLISH_ID = 30004;
    public static final int DEMO_QUESTION_ID = 30005;
    public static final int DEMO_ANGEL_ID = 30006;
    public static final int DEMO_MY_QUESTION_ID = 30007;
    public static final int DEMO_RESERVATION_PAY_ID = 30008;
    public static final int DEMO_RESERVATION_VOUCHER_ID = 30009;

    /**
     * Fragment IDs in the 9001 to 9012 block. The active-charm ID, 3001, sits outside this block.
     */
    public static final int FRAGMENT_INTEREST_ID = 9001;//兴趣选择
    public static final int FRAGMENT_CONTACTS_RESULT_ID = 9002;    //搜索结果
    public static final int FRAGMENT_ADD_FRIEND_ID = 9003;   //添加好友
    public static final int FRAGMENT_SYNC_CONTACTS_ID = 9004;   //通讯录
    public static final int FRAGMENT_ACTIVE_ID = 9005; //活跃度
    public static final int FRAGMENT_SEARCH_MAIN_ID = 9006;
    public static final int FRAGMENT_ACTIVE_CHARM_ID = 3001;//活跃用户
    public static final int FRAGMENT_GROUP_ID=9007;
    public static final int FRAGMENT_WEIXIN_CODE_ID=9008;//微信二维码
    public static final int FRAGMENT_RECOMMEND_EVENT_ID=9009;//推荐活动
    public static final int FRAGMENT_MY_GROUP_ID=9010;//我的群
    public static final int FRAGMENT_ACE_CHAT_LIST=9011;
    public static final int FRAGMENT_GROUP_ZCZY_ID=9012;
    public static final int FRAGMENT_SHARE_GROUP_ID=90130;
    public static final int FRAGMENT_SHAREGROUP_ID=90140;

    /**
     * 确认报名
     */

    public static final int FRAGMENT_CROW_JOIN_CONFIRM_ID=10029;
    // Dock
    public static final int FRAGMENT_PROJECT_DOCK_ID = 10027;
    public static final int FRAGMENT_PROJECT_LIST_ID = 10028;
    public static final int FRAGMENT_PROJECT_RELAY_ID = 10030;
    public static final int FRAGMENT_PACKET_ID = 10031;
    public static final int FRAGMENT_COUPON_ID = 10006;     //优惠券

    public static final int FRAGMENT_OWN_ACCOUNT_ID=10120;
    public static final int FRAGMENT_OWN_PROJECT_ID=10121;
    public static final int FRAGMENT_OWN_INVESTOR_ID=10122;
    public static final int FRAGMENT_OWN_FIELD_ID=10123;
    public static final int FRAGMENT_CROWDFUNDING_FILTERRESULT_ID=10124;
    public static final int FRAGMENT_AGREEMENT_ID=10125;
    public static final int FRAGMENT_OWN_EVENT_ID = 10011;      //活动列表
    public static final int FRAGMENT_CROWDFUNDING_GROUP_LIST_ID = 5501;//众筹列表
    public static final int FRAGMENT_GROUP_CARD_ID = 10003;
    public static final int FRAGMENT_USER_CARD_ID = 10004;
    public static final int FRAGMENT_EVENT_ADDRESS_CHOOSE_ID = 4005;
    /**
     * Written in hex, these open types equal the decimal values 0 to 5.
     */
    public static final int HTML_OPEN_WITH_TYPE_USER = 0x00;      //代表user
    public static final int HTML_OPEN_WITH_TYPE_EVENT = 0x01;     //代表event
    public static final int HTML_OPEN_WITH_TYPE_GROUP = 0x02;     //代表群组
    public static final int HTML_OPEN_WITH_TYPE_RESERVATION = 0x03;//代表约见
    public static final int HTML_OPEN_WITH_TYPE_QUESTION = 0x04;//代表问题
    public static final int HTML_OPEN_WITH_TYPE_SOLUTION = 0x05;//代表解决方案
    /**
     * 我的工作圈
     */
    public static final int FRAGMENT_WOM_ID=10005;
    public static final int FRAGMENT_SEARCH_GROUP_ID=10008;
    public static final int FRAGMENT_SEARCH_FRIEND_ID=10007;

    public static final int FRAGMENT_TEST_ID=10001;
    public static final int FRAGMENT_WOMINFO_ID=10002;
    /**
     * Crowdfunding creation steps run consecutively from 10012 to 10016, and the info screens
     * follow at 10017 to 10019.
     */
    public static final int FRAGMENT_CREATECROWFUNDING_ID=10012;
    public static final int FRAGMENT_CREATECROWFUNDING_ADDTEAMMEMBER_ID=10013;
    public static final int FRAGMENT_CREATECROWFUNDING_ADDLEADFUND_ID=10014;
    public static final int FRAGMENT_CREATECROWFUNDING_ADDPROJECTTRENDS_ID=10015;
    public static final int FRAGMENT_CREATECROWFUNDING_SHARE_ID=10016;
    public static final int FRAGMENT_CROWFUNDING_INFO_ID=10017;
    public static final int FRAGMENT_CROWFUNDING_INFO_JOIN_ID=10018;
    public static final int FRAGMENT_CROWFUNDING_INFO_JOIN_SHARE_ID=10019;
    public static final int FRAGMENT_CROWFUNDING_ACEHELP_ID=10021;
    public static final int FRAGMENT_CROWFUNDING_CREATEEVENT_ID=10022;
    public static final int FRAGMENT_CROWFUNDING_CREATETHEMEEVENT_ID=10023;
    public static final int FRAGMENT_CROWFUNDING_UPDATEPROJECT_ID=10024;
    public static final int FRAGMENT_DOWNLOADFILE_ID=10025;
    public static final int FRAGMENT_CROWFUNDING_MOREFOLLOWINVEST_ID=10026;
    public static final int FRAGMENT_INVESTORLIST_ID=10027;
    public static final int FRAGMENT_EDITEDINVESTORLIST_ID=10028;
    public static final int FRAGMENT_GROUP_WOM_ID=10029;

        /**
         * Captured once from AceApplication.context when the class initialises. The static block
         * reads it, so the application context must be assigned before anything first touches
         * AceConstant. Otherwise the block throws a NullPointerException, which surfaces as
         * ExceptionInInitializerError, and the class stays unusable.
         */
        private static Context context = AceApplication.context;

     /**
      * Drawable IDs indexed by position: element i is the image for the i-th entry of the
      * chat_faces string array. Inserting or reordering an entry here shifts every later face
      * unless the string array changes in the same way.
      */
     public static final int[] facesImage = {R.drawable.f0,R.drawable.f1,R.drawable.f2,
         R.drawable.f3,R.drawable.f4,R.drawable.f5,R.drawable.f6,R.drawable.f7,R.drawable.f8,
         R.drawable.f9,R.drawable.f10,R.drawable.f11,R.drawable.f12,R.drawable.f13,R.drawable.f14,
         R.drawable.f15,R.drawable.f16,R.drawable.f17,R.drawable.f18,R.drawable.f19,
         R.drawable.f59,R.drawable.f21,R.drawable.f22,R.drawable.f23,R.drawable.f24,R.drawable.f25,
         R.drawable.f58,R.drawable.f28,R.drawable.f29,R.drawable.f30,R.drawable.f31,
         R.drawable.f32,R.drawable.f33,R.drawable.f34,R.drawable.f35,R.drawable.f36,
         R.drawable.f37,R.drawable.f38,R.drawable.f39,R.drawable.f40,R.drawable.f41,
         R.drawable.f42,R.drawable.f43,R.drawable.f44,R.drawable.f45,R.drawable.f46,
         R.drawable.f47,R.drawable.f60,R.drawable.f49,R.drawable.f50,R.drawable.f51,
         R.drawable.f52,R.drawable.f53,R.drawable.f56, R.drawable.f57,R.drawable.f3,
         R.drawable.f115,R.drawable.f105,R.drawable.f61,R.drawable.f62,
          R.drawable.f63,R.drawable.f64, R.drawable.f65,R.drawable.f66, R.drawable.f67,
         R.drawable.f68,R.drawable.f69,R.drawable.f70, R.drawable.f71,R.drawable.f72,
         R.drawable.f73,R.drawable.f74,R.drawable.f75, R.drawable.f113,R.drawable.f77,
         R.drawable.f78,R.drawable.f79,R.drawable.f80, R.drawable.f81, R.drawable.f87,
         R.drawable.f84,R.drawable.f85, R.drawable.f86,R.drawable.f102,R.drawable.f103,
         R.drawable.f89,R.drawable.f90, R.drawable.f91, R.drawable.f92,R.drawable.f93,R.drawable.f94, R.drawable.f95,R.drawable.f96,R.drawable.f97, R.drawable.f98,
         R.drawable.f99, R.drawable.f100,R.drawable.f101,R.drawable.f110, R.drawable.f114,R.drawable.f112,
         R.drawable.f111,R.drawable.f106, R.drawable.f107,R.drawable.f108,R.drawable.f109,R.drawable.f116,
     };

    /**
     * Shared cache keyed by int. SparseArray is not synchronised, so use from more than one thread
     * needs outside locking. Nothing in this class fills or clears it.
     */
    public static SparseArray<Bitmap> expressionCache = new SparseArray<Bitmap>();
    /**
     * Filled only by the static block below. It is a public, non-final field, so other code can
     * replace or change it afterwards.
     */
    public static HashMap<String,Integer> expressionMap;
    // 表情名称与表情图片资源的对应关系
    static {
        // Uses the context captured at load time, not a fresh lookup.
        String[] exp = context.getResources().getStringArray(R.array.chat_faces);
        expressionMap = new HashMap<String, Integer>();
        // Iterates over the names, not the images, so every name needs an image at the same index.
        // With more names than images the lookup throws and class loading fails; extra images are
        // simply never mapped. If a name repeats, the later index wins. Example: names [a, b] give
        // a→facesImage[0] and b→facesImage[1].
        for(int i=0;i<exp.length;i++){
            expressionMap.put(exp[i],facesImage[i]);
        }
    }

    /**
     * Private, so no code outside the class can create an instance; everything is reached
     * statically.
     */
    private AceConstant() {
        new Exception("\u8be5\u7c7b\u4e0d\u53ef\u5b9e\u4f8b\u5316");
    }

    /**
     * 分享类型
     *
     * @return
     */
    public static SparseArray<String> getShareType() {
        // Reads AceApplication.context afresh on each call, unlike the static block, which uses
        // the field captured at load time.
        String[] stringArray = AceApplication.context.getResources()
                .getStringArray(R.array.ShareType);
        SparseArray<String> shareType = new SparseArray<String>();
        // Keys start at 1, not 0: a three-entry array gives keys 1, 2 and 3. Looking up with a
        // zero-based index returns null for key 0, because SparseArray.get returns null for a
        // missing key.
        for (int i = 0; i < stringArray.length; i++)
            shareType.put((i + 1), stringArray[i]);
        return shareType;
    }



    /**
     * 分页类型
     */
    public static final int SPACE_TYPE_ALL = 0x000;
    /**
     * Page types 0 to 3, written in hex.
     */
    public static final int SPACE_TYPE_OWN = 0x001;
    public static final int SPACE_TYPE_OTHER = 0x002;
    public static final int SPACE_TYPE_FOUR = 0x003;

    //微信接口
    public static IWXAPI api;

    /**
     * Maps each event category code from 10 to 22 to its mini icon drawable. For a code outside
     * that set, SparseIntArray.get returns its default of 0 rather than throwing.
     */
    public static SparseIntArray getEventCataIcon() {
        SparseIntArray eventCataIcon = new SparseIntArray();
        eventCataIcon.put(10, R.drawable.ic_event_type_custom_mini);
        eventCataIcon.put(11, R.drawable.ic_event_type_lectures_mini);
        eventCataIcon.put(12, R.drawable.ic_event_type_party_mini);
        eventCataIcon.put(13, R.drawable.ic_event_type_meeting_mini);
        eventCataIcon.put(14, R.drawable.ic_event_type_dining_mini);
        eventCataIcon.put(15, R.drawable.ic_event_type_sports_mini);
        eventCataIcon.put(16, R.drawable.ic_event_type_travel_mini);
        eventCataIcon.put(17, R.drawable.ic_event_type_movie_mini);
        eventCataIcon.put(18, R.drawable.ic_event_type_online_mini);
        eventCataIcon.put(19, R.drawable.ic_event_type_rmzc_mini);
        eventCataIcon.put(20, R.drawable.ic_event_type_tydj_mini);
        eventCataIcon.put(21, R.drawable.ic_event_type_kjjl_mini);
        eventCataIcon.put(22, R.drawable.ic_event_type_xxhd_mini);
        return eventCataIcon;
    }

    // 活动类别名称，从10开始编号
    public static SparseArray<String> getEventCatalogNames() {
        SparseArray<String> names = new SparseArray<String>();
        String[] stringArray = AceApplication.context.getResources()
                .getStringArray(R.array.EventCatalogNames);
        // Names are keyed from 10 so they share codes with getEventCataIcon: the first string gets
        // 10 and the tenth gets 19. This only lines up if the resource array lists names in code
        // order.
        for (int i = 0; i < stringArray.length; i++)
            names.put((i + 10), stringArray[i]);

        return names;
    }

    public static SparseIntArray getEventCatalogs() {

        // Translates a zero-based position from 0 to 8 into a category code. Only nine of the
        // thirteen codes appear, and their order differs from the numeric order. Example: position
        // 1 gives 19, whose icon is the rmzc mini drawable and whose name is index 9 of
        // EventCatalogNames. Unmapped positions return 0.
        SparseIntArray catalogs = new SparseIntArray();
        catalogs.put(0, 10);
        catalogs.put(1, 19);
        catalogs.put(2, 11);
        catalogs.put(3, 20);
        catalogs.put(4, 21);
        catalogs.put(5, 22);
        catalogs.put(6, 13);
        catalogs.put(7, 17);
        catalogs.put(8, 18);

        return catalogs;
    }
    public static SparseArray<String> getField() {
        SparseArray<String> fields = new SparseArray<String>();
        // FieldId and FieldName are parallel arrays read by the same index.
        int[] fieldId = AceApplication.context.getResources().getIntArray(
                R.array.FieldId);
        String[] fieldName = AceApplication.context.getResources()
                .getStringArray(R.array.FieldName);
        // Bounded by the id array. A shorter name array throws ArrayIndexOutOfBoundsException,
        // extra names are ignored, and a repeated id keeps the name seen last.
        for (int i = 0; i < fieldId.length; i++) {
            fields.put(fieldId[i], fieldName[i]);
        }

        return fields;
    }

    /**
     * 城市列表
     * @return
     */
    public static SparseArray<String> getLocation() {
        SparseArray<String> citys = new SparseArray<String>();
        // Same parallel-array pattern as getField, over the city id and city name resources.
        int[] cityId = AceApplication.context.getResources().getIntArray(
                R.array.cityId);
        String[] cityName = AceApplication.context.getResources()
                .getStringArray(R.array.cityName);
        // Bounded by the id array, as in getField: a shorter name array throws, and a repeated
        // city id keeps the last name.
        for (int i = 0; i < cityId.length; i++) {
            citys.put(cityId[i], cityName[i]);
        }

        return citys;
    }

    /**
     * Reads the same two arrays as getField but returns an ordered array with one Interest per id.
     * Resource order and any repeated ids are kept instead of collapsing into a keyed map.
     */
    public static final Interest[] characterTags() {
        int[] fieldId = AceApplication.context.getResources().getIntArray(R.array.FieldId);
        String[] fieldName = AceApplication.context.getResources().getStringArray(R.array.FieldName);
        Interest[] inter =new Interest[fieldId.length];
        for (int i = 0; i < fieldId.length; i++)
        {
            inter[i]=new Interest(fieldId[i],fieldName[i]);
        }

        return inter;
    }
    /**
     * Same construction as characterTags, over the separate recommend id and name arrays, which
     * must have matching lengths in the same way.
     */
    public  static final Interest[] characterTagsRecommend(){
        int[] fieldId = AceApplication.context.getResources().getIntArray(R.array.RecommendField);
        String[] fieldName = AceApplication.context.getResources().getStringArray(R.array.RecommendFieldName);
        Interest[] inter =new Interest[fieldId.length];
        for (int i = 0; i < fieldId.length; i++)
        {
            inter[i]=new Interest(fieldId[i],fieldName[i]);
        }

        return inter;
    }

    public static String getMessage(int userId) {
        // Appends the user id in decimal after the demo_descript text and ends with a fixed
        // character. For userId 42 the result is that text, then 42, then the character.
        return AceApplication.context.getString(R.string.demo_descript) + userId + "\u3002";
    }

    public static final String PROJECT_PARAM_FIELDS = "fields";
    public static final String PROJECT_PARAM_REQUIRES = "requires";
    public static final String PROJECT_PARAM_FACTORS = "factors";
    public static final String PROJECT_PARAM_PHASES = "phases";
    public static final String PROJECT_PARAM_DISTRICTS = "districts";

    /**
     * Mutable shared state that starts as null, 0 and null. Nothing in this class resets it, so
     * assigned values last for the life of the process and readers must handle the unassigned
     * case.
     */
    public static String msgContent = null;//群组内消息推送的内容
    public static int msgContentCount = 0;
    public static AceUser aceUser = null; //全局变量 登陆用户
    /**
     * Sits in the 1100 block next to the event and group list IDs, even though it is declared
     * apart from them.
     */
    public static final int FRAGMENT_SEARCH_ID = 1105; //用户搜索

    public static final int FRAGMENT_FIND_SEARCH_ID = 1001;
    public static final int FRAGMENT_FIND_SEARCH_RESULT = 1002;
    public static final int FRAGMENT_FIND_PEOPLE_ID = 1003;
    public static final int FRAGMENT_EventList_ID = 1102;
    public static final int FRAGMENT_GroupList_ID = 1103;
    public static final int FRAGMENT_USERINFOPHOTO_ID = 1104;
    public static final int FRAGMENT_FLOOR_DETAILS_ID = 1201;
    public static final int FRAGMENT_REPORT_ID = 1302;
    public static final int FRAGMENT_NEWREPLYMSG_ID = 1303;
    public static final int FRAGMENT_REPLYDETAILS_ID = 1304;
    public static final int FRAGMENT_GROUPSPACE_ID = 1305;
    public static final int FRAGMENT_GroupNEWMEMBERCHECK_ID = 1306;
    public static final int FRAGMENT_GroupNSPACEPOSTSTATE_ID = 1307;
    public static final int FRAGMENT_SPACE_ID = 1401;
    public static final int FRAGMENT_SPACE_DETAILS_ID = 1402;
    public static final int FRAGMENT_SPACE_PUBLISH_ID = 1403;
    public static final int FRAGMENT_SPACE_MSGREMIND_ID = 1404;
    public static final int FRAGMENT_GROUP_DETAILS_ID = 130001;

    public static final int FRAGMENT_CROWFUNDING_RECOMMENT_ID = 10020;

    public static final int FRAGMENT_CHATEVENTGROUPLISTFRAGMENT_ID = 2001;

    public static final int FRAGMENT_CHAT_CONTENT_INFO_ID = 2002;
    public static final int FRAGMENT_CHAT_CONTENT_INFO_UPDATEGROUPNAME_ID = 2003;

    public static final int FRAGMENT_EVENT_LAUNCH_ID = 4001;
    public static final int FRAGMENT_EVENT_INFO_ID = 4002;
    public static final int FRAGMENT_EVENT_MEMBER_ID = 4003;

    /**
     * Daily-task IDs run 200 to 205, then skip to 209 and 210.
     */
    public static final int FRAGMENT_OWN_DAYTASKFRAGMENT_ID = 200;
    public static final int FRAGMENT_OWN_DAYTASKITEMFRAGMENT_ID = 201;
    public static final int FRAGMENT_OWN_DAYTASKWEICHATSHARE_ID = 202;
    public static final int FRAGMENT_OWN_DAYTASKSHAREWEIBO_ID = 203;
    public static final int FRAGMENT_OWN_DAYTASKInfo_ID = 204;
    public static final int FRAGMENT_ABP_REGULATION_ID = 205;
    public static final int FRAGMENT_TASK_INVITE_ID = 209;
    public static final int FRAGMENT_TASK_AUTH_ID = 210;
    public static final int FRAGMENT_AUTHENTICATEOTHERSFRAGMENT_ID = 300;
    public static final int FRAGMENT_AUTHENTICATESELFFRAGMENT_ID = 30001;

    /**
     * Registration steps are consecutive, so step n has ID 5100 + n: the third step is 5103 and
     * the sixth is 5106.
     */
    public static final int FRAGMENT_REGISTER_FIRST_ID = 5101;
    public static final int FRAGMENT_REGISTER_TWO_ID = 5102;
    public static final int FRAGMENT_REGISTER_THREE_ID = 5103;
    public static final int FRAGMENT_REGISTER_FOUR_ID = 5104;
    public static final int FRAGMENT_REGISTER_FIVE_ID = 5105;
    public static final int FRAGMENT_REGISTER_SIX_ID = 5106;

    /**
     * Own-profile IDs are grouped by hundreds: 52xx for details and edits, 53xx for visitors,
     * contacts, friends, likes and album, and 54xx for settings.
     */
    public static final int FRAGMENT_OWN_DETAILS_ID = 5201;
    public static final int FRAGMENT_OWN_UPDATEGRADE_ID = 5203;
    public static final int FRAGMENT_OWN_UPDATELABLE_ID = 5204;
    public static final int FRAGMENT_OWN_UPDATEFRIENDGOAL_ID = 5205;
    public static final int FRAGMENT_OWN_VISITORS_ID = 5301;
    public static final int FRAGMENT_OWN_CONTACTS_ID = 5302;
    public static final int FRAGMENT_OWN_ADDFRIEND_ID = 5303;
    public static final int FRAGMENT_OWN_ADDFRIEND_CONTACTS_ID = 5304;// 邀请好友
    public static final int FRAGMENT_OWN_NEW_FRIEND_ID = 5305;
    public static final int FRAGMENT_OWN_LIKE_ID = 5306;
    public static final int FRAGMENT_OWN_ALBUM_ID = 5307;
    public static final int FRAGMENT_SETTING_ID = 5401;
    public static final int FRAGMENT_OWN_SETTINGPRIVACY_ID = 5402;
    public static final int FRAGMENT_OWN_SETTINGABOUTACE_ID = 5403;

    /**
     * Group screens use 5500 to 5511. 5501, the crowdfunding group list declared earlier, also
     * falls in this range.
     */
    public static final int FRAGMENT_NEAR_GROUP_LIST_ID = 5500;
    public static final int FRAGMENT_GROUPINFO_ID = 5502;
    public static final int FRAGMENT_SEARCHGROUP_ID = 5503;
    public static final int FRAGMENT_SEARCHGROUP_List_ID = 5504;
    public static final int FRAGMENT_CREATEGROUP_ID = 5505;
    public static final int FRAGMENT_AUDITGROUPLIST_ID = 5506;
    public static final int FRAGMENT_MYGROUPLISTS_ID = 5507;
    public static final int FRAGMENT_GROUPSETTINGNOTIFACTION_ID = 5508;
    public static final int FRAGMENT_GROUPAPPLYCAUSE_ID = 5509;
    public static final int FRAGMENT_GROUPADDREE_ID = 5510;
    public static final int FRAGMENT_GROUPRELATEDMEMBER_ID = 5511;

    public static final int FRAGMENT_BIGBITMAP_ID = 5001;
    public static final int FRAGMENT_INDUSTRY_ID = 5003;

    /**
     * These three IDs come from different bands: 11001, then 20026 and 20027, which sit between
     * the DEMO screen IDs.
     */
    public static final int FRAGMENT_USERINFO_ID = 11001;
    public static final int FRAGMENT_SEECONTACTS_ID = 20026;
    public static final int FRAGMENT_EDITUSERINFO_ID = 20027;

}
