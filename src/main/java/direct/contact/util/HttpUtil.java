/*
 * Holds one shared asynchronous HTTP client, the server endpoint addresses, payment key settings
 * and static helpers that send POST requests. When the class loads, its static initializers run in
 * the order they are written. The client's timeouts are set first, then `server` picks the three
 * base addresses, and then each endpoint constant is joined to its base exactly once. Callers
 * build form pairs with setPostUrl or setPostUrlByNew and send them through a list overload, or
 * send a JSONObject through the JSON overloads, one of which adds a stored token and userId first.
 * Every post overload calls AceTools.judgeRestartApp before doing anything else, and a single
 * progress toast is shared through showToast and cancelPgToast.
 */
package direct.contact.util;

import android.content.Context;

import direct.contact.android.AceApplication;
import direct.contact.android.AceToast;
import direct.contact.library.http.AsyncHttpClient;
import direct.contact.library.http.AsyncHttpResponseHandler;
import direct.contact.library.http.RequestHandle;
import direct.contact.library.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and every caller shares the same
 * client, toast and addresses.
 */
public class HttpUtil {
	
	/**
	 * Algorithm name strings in the form the Java security APIs accept. They sit beside the
	 * payment key settings further down.
	 */
	public static final String RSA = "RSA";
	public static final String SHA1_WITH_RSA = "SHA1WithRSA";

	public final static int appType = 0;

	/**
	 * One progress toast shared by all callers. It stays null until showToast is first called with
	 * true, and after that it keeps the Context it was built with, even when later calls pass a
	 * different one.
	 */
	private static AceToast toast;

	/**
	 * A single client instance serves every request made by this class, so the timeout settings
	 * below and context-based cancellation in cancelPost apply to all callers together.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	// 为 client 设置超时时间
	static {
		// This static block appears before the address block, so it runs first at class load and
		// the client is configured before any request can be made. The value 20000 is in
		// milliseconds, which is 20 seconds.
		client.setTimeout(20000);
        // This runs after setTimeout, so whatever overlapping setting it touches, its values are
        // the ones applied last. A first argument of zero, read as the retry count, means a failed
        // request is reported to its handler once and not re-sent by the client.
        client.setMaxRetriesAndTimeout(0,5000);
	}

	// 选择服务器地址
	public static int server = 0;
	/**
	 * A plain mutable static kept beside the address settings. The server switch below does not
	 * read or change it.
	 */
	public static String loginAppType = "1.6.5.1";
	public static int REGISTERTYPE = 1;
	/**
	 * A fixed address that `server` does not switch. Unlike the final endpoint constants, it can
	 * still be reassigned at runtime.
	 */
	public static String URLUSERSTATUE = "http://message.service.example:9090/";

	/**
	 * Left unset here and assigned only in the static block below. Every endpoint constant after
	 * that block reads this value once, at class load.
	 */
	public static String HTTP_BASE_URL;
	/**
	 * Private base for the media service. Only SAVACHATPIC_OP is built from it, so it is the one
	 * endpoint that points at a different host and port.
	 */
	private static String HTTPPOTHO;
	/**
	 * Base for the crowdfunding endpoints built later. Those use "project/project!name.htm" or
	 * "user/user!name.htm" paths, plus the bare "attachupload" and "financeupload" paths.
	 */
	public static String HTTP_BASE_URL1 ;

	// 支付参数
	public static String MERCHANT_REG_URL;
	/**
	 * Payment signing settings: a keystore file path, a certificate file path, the keystore and
	 * key passwords, and the key alias. Both branches of the block below give them identical
	 * values, so `server` changes only the three base URLs. The paths are drive-letter file paths,
	 * not URLs.
	 */
	public static String SIGN_FILE_PATH;
	public static String PUBKEY_FILE_PATH;
	public static String KEYSTORE_PASSWORD;
	public static String MASTER_PASSWORD;
	public static String ALIAS;
	

	static {
		// `server` is declared above this block with the initializer 0, and field initializers and
		// static blocks run in source order. This test therefore sees 0 and takes the first branch
		// unless that initializer is edited. Assigning `server` at runtime later changes no
		// address, because this block and every constant built from it have already run.
		if (server == 0) {
			HTTP_BASE_URL = "http://mobile.service.example:8080/mobile/";
			HTTPPOTHO = "http://media.service.example:8088/mediaCenter/";
			HTTP_BASE_URL1 = "http://www.service.example/";	
			MERCHANT_REG_URL ="http://ceshi.allinpay.com/gateway/index.do";	
			SIGN_FILE_PATH ="d:/opt/merchant/testMemberKey.keystore";
			PUBKEY_FILE_PATH="d:/opt/allinpay/TLCert4Sign_test.cer";	
			KEYSTORE_PASSWORD="<KEYSTORE_PASSWORD>";	
			MASTER_PASSWORD="<MASTER_PASSWORD>";
			ALIAS="testMemberKey";
		} else {
			// Addresses used when `server` is nonzero. Only HTTP_BASE_URL, HTTPPOTHO and
			// HTTP_BASE_URL1 differ from the first branch.
			HTTP_BASE_URL = "http://203.0.113.1:8080/mobile/";
			HTTPPOTHO = "http://203.0.113.2:8088/mediaCenter/";
			HTTP_BASE_URL1 = "http://203.0.113.3:8080/together/";
			MERCHANT_REG_URL ="http://ceshi.allinpay.com/gateway/index.do";	
			SIGN_FILE_PATH ="d:/opt/merchant/testMemberKey.keystore";
			PUBKEY_FILE_PATH="d:/opt/allinpay/TLCert4Sign_test.cer";	
			KEYSTORE_PASSWORD="<KEYSTORE_PASSWORD>";	
			MASTER_PASSWORD="<MASTER_PASSWORD>";
			ALIAS="testMemberKey";
		}
	}

	/**
	 * Each constant from here on is a base plus a path, joined once at class load. If one were
	 * moved above the static block, it would be built from a null base and Java string
	 * concatenation would give "nulllogin_2.html". LOGIN is also compared with equals in the JSON
	 * post overload, so callers must pass this exact string for the login rule there to apply.
	 */
	public static final String LOGIN = HTTP_BASE_URL + "login_2.html";
	public static final String HTTP_REQUESTINVITECODE = HTTP_BASE_URL + "requestinvitecode.html";
	public static final String REQUESTINVITECODE = HTTP_BASE_URL + "requestInviteCode_vcode.html";
	public static final String VALIDATEINVITECODE = HTTP_BASE_URL + "validateInviteCode.html";
	public static final String FORFETPWD_URL = HTTP_BASE_URL + "forgetPwd.html";
	public static final String REINVITECODE_URL = HTTP_BASE_URL + "reinvitecode.html";
	public static final String FORFETPWDVALIDATE = HTTP_BASE_URL
			+ "forgetPwdValidate.html";
	public static final String NEARBYUSERS = HTTP_BASE_URL + "nearByUsers.html";
	public static final String SEARCHFRIENDS = HTTP_BASE_URL
			+ "searchFriends.html";
	public static final String OTHERUSERINFO = HTTP_BASE_URL
			+ "otherUserInfo.html";
	/**
	 * Numeric suffixes such as _2, _3 or _4 in names mirror the same suffix in the path string.
	 * They are part of the server path and are not added by this class.
	 */
	public static final String FRIENDLIKE = HTTP_BASE_URL + "friendLike_3.html";
	/**
	 * Resolves to the same address as FRIENDLIKECANCEL_3 below, and FRIENDLIKE resolves to the
	 * same address as FRIENDLIKE_3. Either name reaches the same server path.
	 */
	public static final String FRIENDLIKECANCEl = HTTP_BASE_URL
			+ "friendLikeCancel_3.html";
	public static final String SENDFRIENDREQUEST = HTTP_BASE_URL
			+ "sendFriendRequest.html";
	public static final String DELETEFREIENDREQUEST = HTTP_BASE_URL
			+ "deleteFriendRequest.html";
	public static final String TOFRIENDBLACKLIST = HTTP_BASE_URL
			+ "toFriendBlackList.html";
	public static final String DELFRIENDBLACKLIST = HTTP_BASE_URL
			+ "delFriendBlackList.html";
	public static final String REMOVEFRIEND = HTTP_BASE_URL
			+ "removeFriend.html";
	public static final String REPORT = HTTP_BASE_URL + "report.html";
	public static final String NEARBYBUILDING_3 = HTTP_BASE_URL
			+ "nearByBuilding_3.html";
	public static final String SEARCHGROUPS = HTTP_BASE_URL
			+ "searchGroups.html";
	public static final String SEARCHBUILDING = HTTP_BASE_URL
			+ "searchBuilding.html";
	public static final String BUILDINGDETAIL_3 = HTTP_BASE_URL
			+ "buildingDetail_3.html";
	public static final String NEARBYGROUPS = HTTP_BASE_URL
			+ "nearByGroups.html";
	public static final String GROUPDETAIL_3 = HTTP_BASE_URL
			+ "groupDetail_3.html";
	public static final String JOINGROUP = HTTP_BASE_URL + "joinGroup.html";
	public static final String QUITGROUP = HTTP_BASE_URL + "quitGroup.html";
	public static final String JOINBUILDING = HTTP_BASE_URL
			+ "joinBuilding_2.html";
	public static final String POSTSPACE_3 = HTTP_BASE_URL
			+ "postSpace_3.html";
	public static final String SPACEDETAIL_3 = HTTP_BASE_URL
			+ "spaceDetail_3.html";
	public static final String REPLYSPACE_3 = HTTP_BASE_URL
			+ "replySpace_3.html";
	public static final String SHARELIKESPACE_3 = HTTP_BASE_URL
			+ "shareLikeSpace_3.html";
	public static final String MYSPACEREPLYLIST_3 = HTTP_BASE_URL
			+ "mySpaceReplyList_3.html";
	public static final String FINDUSERTASKDAYS = HTTP_BASE_URL
			+ "findUserTaskDays.html";
	public static final String RECOMMENDEVENT_3 = HTTP_BASE_URL
			+ "recommendEvent_3.html";
	public static final String RECENTLYEVENT_3 = HTTP_BASE_URL
			+ "recentlyEvent_3.html";
	public static final String MYEVENT_3 = HTTP_BASE_URL
			+ "myEvent_3.html";
	public static final String POSTEVENT_3 = HTTP_BASE_URL
			+ "postEvent_3.html";
	public static final String EVENTDETAIL = HTTP_BASE_URL
			+ "eventDetail.html";
	public static final String ATTENDEVENT_3 = HTTP_BASE_URL
			+ "attendEvent_3.html";
	public static final String QUITEVENT_3 = HTTP_BASE_URL
			+ "quitEvent_3.html";
	public static final String INVITEPEOPLEJOINEVENT_3 = HTTP_BASE_URL
			+ "invitePeopleJoinEvent_3.html";
	public static final String DELETEEVENT = HTTP_BASE_URL
			+ "deleteEvent.html";
	public static final String MODIFYEVENT_3 = HTTP_BASE_URL
			+ "modifyEvent_3.html";
	public static final String JOINEVENTGROUP = HTTP_BASE_URL
			+ "joinEventGroup.html";
	public static final String USERINFORMATION_3 = HTTP_BASE_URL
			+ "userInformation_3.html";
	public static final String EVENTSIGNIN_3 = HTTP_BASE_URL
			+ "eventSignIn_3.html";
	public static final String KICKOFFEVENTMEMBER_3 = HTTP_BASE_URL
			+ "kickOffEventMember_3.html";
	public static final String RECOMMENDPEOPLE_3 = HTTP_BASE_URL
			+ "recommendPeople_3.html";
	public static final String LIKETOPTENZ = HTTP_BASE_URL
			+ "likeToptenz.html";
	public static final String LIKETOPTENZ_EXP = HTTP_BASE_URL
			+ "likeToptenz_Exp.html";
	public static final String FRIENDLIKECANCEL_3 = HTTP_BASE_URL
			+ "friendLikeCancel_3.html";
	public static final String FRIENDLIKE_3 = HTTP_BASE_URL
			+ "friendLike_3.html";
	public static final String SEND_MSG_2 = HTTP_BASE_URL + "sendMsg_C_2.html";
	/**
	 * Same address as CONTACTSLIST further down; both end in "contactsList_3.html".
	 */
	public static final String CONTACTSFRIEND = HTTP_BASE_URL+ "contactsList_3.html";
	public static final String CREATECHATGROUP_2 = HTTP_BASE_URL
			+ "createChatGroup_2.html";
	public static final String ADDCHATGROUPMEMBER = HTTP_BASE_URL
			+ "addChatGroupMember.html";
	public static final String GETRECOMMENDGROUPMESSAGE = HTTP_BASE_URL
			+ "getRecommendGroupMessage.html";
	public static final String DELETECHATGROUPMEMBER = HTTP_BASE_URL
			+ "deleteChatGroupMember.html";
	public static final String SPQCE = HTTP_BASE_URL + "space_3.html";
	/**
	 * Same address as MYSPACEREPLYLIST_3 above. REPLYSPACE and POSTSPACE further down likewise
	 * equal REPLYSPACE_3 and POSTSPACE_3.
	 */
	public static final String MYSPACEREPLYLIST = HTTP_BASE_URL
			+ "mySpaceReplyList_3.html";
	public static final String DELETESPACE_3 = HTTP_BASE_URL
			+ "deleteSpace_3.html";
	public static final String CANCELSHARESPACE_3 = HTTP_BASE_URL
			+ "cancelShareSpace_3.html";
	public static final String DELETESPACEREPLY_3 = HTTP_BASE_URL
			+ "deleteSpaceReply_3.html";

	public static final String CHATMEMBERLIST = HTTP_BASE_URL
			+ "chatMemberList.html";
	public static final String SETGROUPPUSH = HTTP_BASE_URL
			+ "setGroupPush.html";

	public static final String QUITEVENTGROUP = HTTP_BASE_URL
			+ "quitEventGroup.html";

	public static final String MODIFYGROUPNAME = HTTP_BASE_URL
			+ "modifyGroupName.html";

	public static final String PERSONALPHOTOLIST_URL = HTTP_BASE_URL
			+ "personalPhotoList.html";

	public static final String SAVEAVATAR = HTTP_BASE_URL + "saveAvatar.html";

	public static final String PERPLELIST = HTTP_BASE_URL
			+ "peopleList_3.html";

	public static final String EVENTLIST = HTTP_BASE_URL + "eventList_3.html";

	public static final String GROUPLIST = HTTP_BASE_URL + "groupList.html";

	public static final String FINDUNIVERSITYSELECT_3 = HTTP_BASE_URL
			+ "findUniversitySelect_3.html";

	public static final String FINDCOMPANYSELECT_3 = HTTP_BASE_URL
			+ "findCompanySelect_3.html";

	public static final String FINDBUILDSELECT_3 = HTTP_BASE_URL
			+ "findBuildSelect_3.html";

	public static final String VIEWMSG_2 = HTTP_BASE_URL + "viewMsg_2.html";

	public static final String FINISHREGISTER = HTTP_BASE_URL
			+ "finishRegister.html";

	public static final String MODIFYUSERINFOBASE = HTTP_BASE_URL
			+ "modifyUserInfoBase.html";
	/**
	 * PREMISSIONSETTING and PERMISSIONSETTING further down both end in "permissionSetting.html",
	 * so they are the same address.
	 */
	public static final String PREMISSIONSETTING = HTTP_BASE_URL
			+ "permissionSetting.html";
	public static final String MODIFYUSERINFOINDUSTRY = HTTP_BASE_URL
			+ "modifyUserInfoIndustry_2.html";
	public static final String MODIFYUSERINFOPOSITION = HTTP_BASE_URL
			+ "modifyUserInfoPosition_2.html";
	public static final String MODIFYUSERINFOPURPOSE = HTTP_BASE_URL
			+ "modifyUserInfoPurpose.html";
	public static final String MODIFYUSERINFOBUILDING = HTTP_BASE_URL
			+ "modifyUserInfoBuilding_2.html";
	public static final String MODIFYUSERINFOUNIVERSITY = HTTP_BASE_URL
			+ "modifyUserInfoUniversity_2.html";
	public static final String MODIFYUSERINFOSHOOLZONE = HTTP_BASE_URL
			+ "modifyUserInfoSchoolZone_3.html";
	public static final String MODIFYUSERINFOSPECIALTY = HTTP_BASE_URL
			+ "modifyUserInfoSpecialty_2.html";
	public static final String MODIFYUSERINFOGRADUATEDATE = HTTP_BASE_URL
			+ "modifyUserInfoGraduateDate_2.html";
	public static final String MODIFYUSERINFOCOMPANY = HTTP_BASE_URL
			+ "modifyUserInfoCompany_2.html";
	public static final String MODIFYUSERINFOINTEREST = HTTP_BASE_URL
			+ "modifyUserInfoInterest.html";
	/**
	 * Same address as MODIFYUSERINFOINDUSTRY above; both end in "modifyUserInfoIndustry_2.html".
	 */
	public static final String MODIFYINDUSTRY = HTTP_BASE_URL
			+ "modifyUserInfoIndustry_2.html";

	public static final String UPLOADPERSONALALBUM = HTTP_BASE_URL
			+ "uploadPersonalAlbum.html";
	public static final String DELETEPHOTO = HTTP_BASE_URL + "deletePhoto.html";
	public static final String PERMISSIONSETTING = HTTP_BASE_URL
			+ "permissionSetting.html";
	public static final String VERSIONNUM = HTTP_BASE_URL + "versionNum.html";
	public static final String CONTACTSLIST = HTTP_BASE_URL+ "contactsList_3.html";

	public static final String SEARCHCONTTACTS = HTTP_BASE_URL
			+ "searchConttacts_3.html";

	public static final String ADDCONTACTS = HTTP_BASE_URL
			+ "addContacts_3.html";

	public static final String ONESPACEDETAILS = HTTP_BASE_URL
			+ "oneSpaceDetail_3.html";

	public static final String REPLYSPACE = HTTP_BASE_URL + "replySpace_3.html";

	public static final String AGREEGROUPMEMBER = HTTP_BASE_URL
			+ "agreeGroupMember_3.html";

	public static final String NOTAGREEGROUPMEMBER = HTTP_BASE_URL
			+ "notAgreeGroupMember_3.html";
	public static final String SPARKFRIENDS_MAIN = HTTP_BASE_URL
			+ "sparkfriends_2_Main.html";
	public static final String SPARKFRIENDS_EVENT = HTTP_BASE_URL
			+ "sparkfriends_2_Event.html";
	public static final String CREATEMOMENTSGROUP = HTTP_BASE_URL
			+ "createMomentsGroup.html";
	public static final String POSTSPACE = HTTP_BASE_URL
			+ "postSpace_3.html";

	public static final String ADDEVENTMESSAGE = HTTP_BASE_URL
			+ "addEventMessage_3.html";

	public static final String LOGOUT = HTTP_BASE_URL + "logout.html";

	public static final String COUNTDOWNTIME = HTTP_BASE_URL
			+ "countDownTime_3.html";

	public static final String USERATTESTATION = HTTP_BASE_URL
			+ "userAttestation.html";
	public static final String ATTESTATIONUSERINFO = HTTP_BASE_URL
			+ "attestationUserInfo.html";
	public static final String ATTESTATION = HTTP_BASE_URL
			+ "attestation.html";
	public static final String SHAREEVENTTOSPACE_3 = HTTP_BASE_URL
			+ "shareEventToSpace_3.html";
	public static final String SHAREGROUPEVENTTOSPACE_3 = HTTP_BASE_URL
			+ "shareGroupEventToSpace_3.html";
	public static final String SHAREPEOPLETOSPACE_3 = HTTP_BASE_URL
			+ "sharePeoPleToSpace_3.html";
	public static final String SHAREPROJECTTOSPACE_3 = HTTP_BASE_URL
			+ "shareProjectToSpace_3.html";

	
	protected static boolean bRunningf = false;
	public static final String MODIFYINTERESTTOTARGET = HTTP_BASE_URL
			+ "modifyInterestToTarget_3.html";
	public static final String BUNDLINGWEIBO = HTTP_BASE_URL
			+ "bundlingWeibo_3.html";
	public static final String MYDATESTASK = HTTP_BASE_URL
			+ "myDatesTask_3.html";
	public static final String OTHERLOGIN = HTTP_BASE_URL
			+ "otherLogin_3.html";
	public static final String OTHERLOGIN_VALIDATE = HTTP_BASE_URL
			+ "otherLogin_validate_3.html";
	public static final String MYTASK_MAIN = HTTP_BASE_URL
			+ "myTask_Main.html";
	
	public static final String PEOPLEYOUMAYKNOW_3 = HTTP_BASE_URL
			+ "peopleYouMayKnow_3.html";
	
	public static final String DELETERECOMMENDPEOPLE = HTTP_BASE_URL
			+ "deleteRecommendPeople.html";
	
	public static final String SYNCCONTACTS_4 = HTTP_BASE_URL
			+ "syncContacts_4.html";
	
	/**
	 * NEARGROUPS, SEARCHGROUP, GROUPINFO and AGREEGROPUMEMBER in this block resolve to the same
	 * addresses as NEARBYGROUPS, SEARCHGROUPS, GROUPDETAIL_3 and AGREEGROUPMEMBER above. Changing
	 * a path in one place does not change its twin.
	 */
	public static final String NEARGROUPS = HTTP_BASE_URL
			+ "nearByGroups.html";
	
	public static final String SEARCHGROUP = HTTP_BASE_URL
			+ "searchGroups.html";
	
	public static final String CREATEGROUP = HTTP_BASE_URL
			+ "createGroup_3.html";
	
	public static final String GROUPINFO= HTTP_BASE_URL
			+ "groupDetail_3.html";
	
	public static final String INVITEUSERJOINGROUP = HTTP_BASE_URL
			+ "inviteUserJoinGroup.html";
	
	public static final String MODIFYGROUP = HTTP_BASE_URL
			+ "modifyGroup.html";
	
	public static final String MYGROUPS= HTTP_BASE_URL
			+ "myGroups.html";
	
	public static final String DELETEGROUP= HTTP_BASE_URL
			+ "deleteGroup.html";
	
	public static final String AGREEGROPUMEMBER= HTTP_BASE_URL
			+ "agreeGroupMember_3.html";
	
	public static final String UPDATEGROUP= HTTP_BASE_URL
			+ "updateGroup.html";
	
	public static final String KICKEDGROUPMEMBER = HTTP_BASE_URL
			+ "kickedGroupMembers.html";
	
	public static final String INVITEPHOTO = HTTP_BASE_URL+ "invite1024Photo_4.html";
	
	//首页广告弹出
	public static final String ADVERT = HTTP_BASE_URL+ "advert.html";
	
	//主题群聊天室列表
	public static final String ZHUTIGROUPLIST = HTTP_BASE_URL+ "zhutiGroupList.html";
	
	//我的主题群聊天室列表
	public static final String MYZHUTIGROUPLIST = HTTP_BASE_URL+ "myZhutiGroupList.html";
	
	//麦位申请接口
	public static final String ASKFORMIC = HTTP_BASE_URL+ "askForMic.html";
	
	//别人对我的评分明细接口
	public static final String OTHERJUDGESCOREDETAIL = HTTP_BASE_URL+ "otherJudgeScoreDetail.html";
	
	//保存评价评分接口
	public static final String SAVEJUDGESCORE = HTTP_BASE_URL+ "saveJudgeScore.html";
	
	//更多评分明细接口
	public static final String MOREJUDGESCOREDETAIL = HTTP_BASE_URL+ "moreJudgeScoreDetail.html";
	
	//支付获取评价权限
	public static final String PAYAPGETJUDGEAUTHORITY = HTTP_BASE_URL+ "payApGetJudgeAuthority.html";
	
	public static final String USERINFOJUDGE = HTTP_BASE_URL+ "userInfoJudge.html";
	
	/**
	 * The persistence_ endpoints that follow differ only in the suffix naming the kind of record.
	 * All of them use the main base.
	 */
	public static final String PERSISTENCEUSERINFO = HTTP_BASE_URL+ "persistence_userInfo.html";
	
	public static final String PERSISTENCEGROUPINFO = HTTP_BASE_URL+ "persistence_GroupInfo.html";
	
	public static final String PERSISTENCEEVENTINFO = HTTP_BASE_URL+ "persistence_EventInfo.html";
	
	public static final String PERSISTENCESPACEINFO = HTTP_BASE_URL+ "persistence_SpaceInfo.html";
	
	public static final String PERSISTENCETEMPAVATAR = HTTP_BASE_URL+ "persistence_TempAvatar.html";
	
	/**
	 * Built from HTTPPOTHO, not HTTP_BASE_URL. It therefore follows the media host chosen by
	 * `server`, not the mobile host.
	 */
	public static final String SAVACHATPIC_OP = HTTPPOTHO+ "saveChatPic_Op.html";
	
	//统计查看次数
	public static final String VIEWNUMBERCOUNT = HTTP_BASE_URL+ "viewNumberCount.html";
	
	public static final String OPENFIREBLACKMAIL = HTTP_BASE_URL+ "openFireBlackMail.html";
	
	///////////////////////众筹/////////////////////////////
	
	// 项目展示首页
	public static final String CROWFUNDINGPROJECT = HTTP_BASE_URL1 + "project/project!gridProject.htm";
	//正式发布项目列表
	public static final String GRIDFORMALPROJECT=HTTP_BASE_URL1 + "project/project!gridFormalProject.htm";
	// 添加组员
	public static final String CROWFUNDINADDPROJECTMEMBER = HTTP_BASE_URL1 + "project/project!addProjectMember.htm";
	// 获取项目参数详细
	public static final String CROWFUNDINGPROJECTPARAM = HTTP_BASE_URL1 + "project/project!gridProjectParam.htm";	
	// 项目筛选参数
	public static final String GRIDFILTERPROJECTPARAMS = HTTP_BASE_URL1 + "project/project!gridFilterProjectParam.htm";
	// 创建众筹项目
	public static final String CROWFUNDINGCREATEPROJECT = HTTP_BASE_URL1 + "project/project!createProject.htm";
	// 添加项目领投人
	public static final String CROWFUNDINGADDLEADFUND = HTTP_BASE_URL1 + "project/project!addLeadFund.htm";
	// 添加项目动态
	public static final String CROWFUNDINGADDDYNAMIC = HTTP_BASE_URL1 + "project/project!createProjectDynamic.htm";
	// 添加项目资金详情
	public static final String CROWFUNDINGADDFUNDINFO = HTTP_BASE_URL1 + "project/project!createProjectFundInfo.htm";
	// 上传项目附件
	public static final String CROWFUNDINGATTACHUPLOAD = HTTP_BASE_URL1 + "attachupload";
	//财务凭证上传
	public static final String FINANCEUPLOAD = HTTP_BASE_URL1 + "financeupload";
	// 添加项目附件
	public static final String CROWFUNDINGADDATTACHMENT = HTTP_BASE_URL1 + "project/project!createProjectAttachment.htm";
	// 添加财务凭证
	public static final String CREATEFINANCEATTACHMENT = HTTP_BASE_URL1 + "project/project!createFinanceAttachment.htm";
	// 更新项目公告
	public static final String CROWFUNDINGUPDATEPROJECTNOTICE = HTTP_BASE_URL1 + "project/project!updateProjectNotice.htm";
	// 申请众筹项目
	public static final String CROWFUNDINGAPPLYPROJECT = HTTP_BASE_URL1 + "project/project!applyProject.htm";
	// 更新项目资料
	public static final String CROWFUNDINGUPDATEPROJECT = HTTP_BASE_URL1 + "project/project!updateProject.htm";
	// 我申请的项目
	public static final String GRIDAPPPROJECT = HTTP_BASE_URL1 + "user/user!gridAPPProject.htm";
	// 申请投资人
	public static final String APPLYINVESTOR = HTTP_BASE_URL1 + "user/user!applyInvestor.htm";
	// 获取项目筛选列表
	public static final String GRIDFILTERPROJECT = HTTP_BASE_URL1 + "project/project!gridFilterProject.htm";
	// 更新投资人信息
	public static final String UPDATEINVESTORINFO = HTTP_BASE_URL1 + "user/user!updateInvestorInfo.htm";
	// 查看投资人详细信息
	public static final String VIEWINVESTORINFO = HTTP_BASE_URL1 + "user/user!viewInvestorInfo.htm";
	// 获取预热阶段项目列表
	public static final String CROWFUNDING_PREHEAT_PROJECTS = HTTP_BASE_URL1 + "project/project!gridProject.htm";
	// 获取众筹项目信息
	public static final String CrowFundingProjectInfo = HTTP_BASE_URL1 + "project/project!getProjectById.htm";
	// 获取修改后的项目信息
	public static final String GETUPDATEPROJECTBYID = HTTP_BASE_URL1 + "project/project!getUpdateProjectById.htm";
	// 获取众筹项目成员
	public static final String CrowFundingProjectMembers = HTTP_BASE_URL1 + "project/project!gridTeamMember.htm";
	// 获取众筹项目领投人
	public static final String CrowFundingLeadFunds = HTTP_BASE_URL1 + "project/project!gridLeadFund.htm";
	// 获取众筹项目亮点
	public static final String CrowFundingBrightSpot = HTTP_BASE_URL1 + "project/project!gridProjectAttachment.htm";
	// 获取众筹项目最新动态
	public static final String CrowFundingDynamicInfo = HTTP_BASE_URL1 + "project/project!gridProjectDynamic.htm";
	// 关注项目
	public static final String CrowFundingFollowProject = HTTP_BASE_URL1 + "user/user!markProject.htm";
	// 取消关注项目
	public static final String CrowFundingUnfollowProject = HTTP_BASE_URL1 + "user/user!cancelMarkProject.htm";
	// 删除项目附件
	public static final String CrowFundingREMOVEATTACHMENT = HTTP_BASE_URL1 + "project/project!removeProjectAttachment.htm";
	// 删除项目成员
	public static final String CrowFundingREMOVEMEMBER = HTTP_BASE_URL1 + "project/project!removeTeamMember.htm";
	// 删除项目领投人
	public static final String CrowFundingREMOVELEADFUND = HTTP_BASE_URL1 + "project/project!removeLeadFund.htm";
	// 删除项目最新动态
	public static final String CrowFundingREMOVEDYNAMIC = HTTP_BASE_URL1 + "project/project!removeProjectDynamic.htm";
	// 删除项目财务凭证
	public static final String REMOVEFINANCEATTACHMENT = HTTP_BASE_URL1 + "project/project!removeFinanceAttachment.htm";
	// 获取推荐群及用户
	public static final String GETRECOMMENDGROUPANDUSER = HTTP_BASE_URL + "getRecommendGroupAndUser.html";
	// 创建项目活动
	public static final String POSTPROJECTEVENT = HTTP_BASE_URL1 + "project/project!postProjectEvent.htm";
	// 项目成员列表
	public static final String GRIDTEAMMEMBER = HTTP_BASE_URL1 + "project/project!gridTeamMember.htm";
	// 查看我的项目附件
	public static final String GRIDMYPROJECTATTACHMENT = HTTP_BASE_URL1 + "project/project!gridMyProjectAttachment.htm";
	// 根据项目查看最新动态
	public static final String GRIDPROJECTDYNAMIC = HTTP_BASE_URL1 + "project/project!gridProjectDynamic.htm";
	// 根据项目查看资金详情
	public static final String GRIDPROJECTFINANCELIST = HTTP_BASE_URL1 + "project/project!gridProjectFinanceList.htm";
	// 领投人列表
	public static final String GRIDLEADFUND = HTTP_BASE_URL1 + "project/project!gridLeadFund.htm";
	// 投资项目
	public static final String INVESTPROJECT = HTTP_BASE_URL1 + "user/user!investProject.htm";
	// 判断是否为投资人
	public static final String ISINVESTOR = HTTP_BASE_URL1 + "user/user!isInvestor.htm";
	// 删除项目
	public static final String REMOVEPROJECT = HTTP_BASE_URL1 + "project/project!removeProject.htm";
	// 查看项目最新投资动态
	public static final String GRIDPROJECTINVESTLOG = HTTP_BASE_URL1 + "project/project!gridProjectInvestLog.htm";
	// 加入项目群
	public static final String JOINPROJECTGROUP = HTTP_BASE_URL1 + "project/project!joinProjectGroup.htm";
	
	///////////////////////评分/////////////////////////////
	//获取群评分明细接口
	public static final String GROUPJUDGESCOREDETAIL = HTTP_BASE_URL + "groupJudgeScoreDetail.html";
	//保存群评价评分接口
	public static final String SAVEJUDGESCORE_GROUP = HTTP_BASE_URL + "saveJudgeScore_group.html";
	
	///////////////////////对接项目/////////////////////////////
	//获取对接项目列表
	public static final String GETABUTMENTPROJECT = HTTP_BASE_URL + "getAbutmentProject.html";
	//大赛奖项转发
	public static final String FORWARDINGAWARDS = HTTP_BASE_URL + "forwardingAwards.html";
	//获取待审核对接项目列表
	public static final String GETABUTMENTPROJECT_AUDIT = HTTP_BASE_URL + "getAbutmentProject_audit.html";
	//申请对接项目
	public static final String APPLYABUTMENTPROJECT = HTTP_BASE_URL + "applyAbutmentProject.html";
	//拒绝对接项目
	public static final String REFUSEABUTMENTPROJECT = HTTP_BASE_URL + "refuseAbutmentProject.html";
	//对接项目详情
	public static final String ABUTMENTPROJECT_DETAIL = HTTP_BASE_URL + "abutmentProject_detail.html";
	//用户对接
	public static final String ABUTMENTUSER = HTTP_BASE_URL + "abutmentUser.html";
	//对接项目基本查询
	public static final String GETABUTMENTPROJECT_BASE = HTTP_BASE_URL + "getAbutmentProject_base.html";
	
	//高级搜索找人
	public static final String SENIORSEARCH_PEOPLE = HTTP_BASE_URL + "seniorSearch_people.html";
	
	//保存预约
	public static final String SAVERESERVATION = HTTP_BASE_URL + "saveReservation.html";
	//保存用户资源列表
	public static final String SAVEUSERRESOURCES = HTTP_BASE_URL + "saveUserResources.html";
	//获取用户资源列表
	public static final String FINDUSERRESOURCES = HTTP_BASE_URL + "findUserResources.html";
	//竞价用户列表
	public static final String USERINFO_BIDAGAINST = HTTP_BASE_URL + "userInfo_bidAgainst.html";
	//竞价资源列表
	public static final String RESOURCES_BIDAGAINST = HTTP_BASE_URL + "resources_bidAgainst.html";
	//获取被竞价用户详细
	public static final String USERBIDAGAINST = HTTP_BASE_URL + "userBidAgainst.html";
	//获取我的竞价历史
	public static final String MYBIDAGAINSTHIS = HTTP_BASE_URL + "myBidAgainstHis.html";
	//我的竞价历史2
	public static final String MYBIDAGAINSTHIS2 = HTTP_BASE_URL + "myBidAgainstHis2.html";
	//我的搜索历史
	public static final String FINDMYSEARCHHIS = HTTP_BASE_URL + "findMySearchHis.html";
	
	
	//完成注册
	public static final String FINISHREGISTER_YIDU = HTTP_BASE_URL + "finishRegister_yidu.html";
	//保存用户兴趣爱好
	public static final String MODIFYUSERLIKEINTEREST = HTTP_BASE_URL + "modifyUserLikeInterest.html";
	//通过兴趣获取用户数
	public static final String FINDLIKEINTERESTNAMECOUNT = HTTP_BASE_URL + "findLikeInterestNameCount.html";
	//获取推送弹窗
	public static final String YIDU_PUSHWINDOWS_1_0 = HTTP_BASE_URL + "yidu_pushWindows_1_0.html";
	//获取推荐用户
	public static final String YIDU_RECOMMENDPEOPLE_1_0 = HTTP_BASE_URL + "yidu_recommendPeople_1_0.html";
	//删除搜索结果中的用户
	public static final String DELETESEARCHRESULT = HTTP_BASE_URL + "deleteSearchResult.html";
	//预约详情
	public static final String YIDU_RESERVATIONDETAIL = HTTP_BASE_URL + "yidu_reservationDetail.html";
	//预约状态改变
	public static final String YIDU_RESERVATIONSTATESCHANGE = HTTP_BASE_URL + "yidu_reservationStatesChange.html";
	//删除预约
	public static final String DELETERESERVATION = HTTP_BASE_URL + "deleteReservation.html";
	//获取订单
	public static final String GETGENERATEDORDER = HTTP_BASE_URL + "getGeneratedOrder.html";
	//支付宝支付获取订单
	public static final String GETGENERATEDORDER_ALIPAY = HTTP_BASE_URL + "getGeneratedOrder_alipay.html";
	//获取虚拟账号
	public static final String GETVIRTUALACCOUNT = HTTP_BASE_URL + "getVirtualAccount.html";
	
	//未支付订单列表
	public static final String GETNOTPAYEDORDER = HTTP_BASE_URL + "getNotPayedOrder.html";
	//未支付订单列表(支付宝)
	public static final String GETNOTPAYEDORDER_ALPAY = HTTP_BASE_URL + "getNotPayedOrder_alipay.html";
	//删除未支付订单
	public static final String DELNOTPAYEDORDER = HTTP_BASE_URL + "delNotPayedOrder.html";
	//获取分享链接
	public static final String GETSHAREURL = HTTP_BASE_URL + "getShareUrl.html";
	//获取首页海报
	public static final String GETBANNER = HTTP_BASE_URL + "getBanner.html";
	//通过id 获取搜索记录
	public static final String GETRESULTBYSEARCHID = HTTP_BASE_URL + "getResultBySearchId.html";
	//删除需求
	public static final String DELETEREQUIREMENT = HTTP_BASE_URL + "deleteRequirement.html";
	public static final String OFFEROWN = HTTP_BASE_URL + "offerOwn.html";
	//需求求助
	public static final String REQUIREMENTHELP = HTTP_BASE_URL + "requirementHelp.html";
	//获取可用优惠券
	public static final String GETAVAILABLECOUPON = HTTP_BASE_URL + "getAvailableCoupon.html";
	//获取用户优惠券
	public static final String GETUSERCOUPONS = HTTP_BASE_URL + "getUserCoupons.html";
	//赠送优惠券
	public static final String PRESENTCOUPON = HTTP_BASE_URL + "presentCoupon.html";
	//保存用户优惠券
	public static final String SAVEUSERCOUPONE = HTTP_BASE_URL + "saveUserCoupon.html";
	//获取好友列表
	public static final String GETFRIENDLIST_YIDU = HTTP_BASE_URL + "getFriendList_yidu.html";
	//支付时获取可用优惠券
	public static final String GETCOUPONWHENPAY = HTTP_BASE_URL + "getCouponWhenPay.html";
	//发送邀请消息
	public static final String SENDMESSAGEINVITE = HTTP_BASE_URL + "sendMessageInvite.html";
	//预约详情2
	public static final String YIDU_RESERVATIONDETAIL2 = HTTP_BASE_URL + "yidu_reservationDetail2.html";
	//预约状态改变2
	public static final String YIDU_RESERVATIONSTATESCHANGE2 = HTTP_BASE_URL + "yidu_reservationStatesChange2.html";
	//搜索推荐用户
	public static final String SEARCHRECOMMENDPEOPLE = HTTP_BASE_URL + "searchRecommendPeople.html";
	//生成图片验证码
	public static final String GENERATEPICCODE = HTTP_BASE_URL + "generatePicCode.html";
	//找人 搜索记录2
	public static final String FINDMYSEARCHHIS2 = HTTP_BASE_URL + "findMySearchHis2.html";
	//找人搜索 接口2
	public static final String SENIORSEARCH_PEOPLE_2 = HTTP_BASE_URL + "seniorSearch_people_2.html";
	//获取用户等级
	public static final String YIDUGETUSERTANK = HTTP_BASE_URL + "yidu_getUserRank.html";
	//按行业分组好友
	public static final String GROUPFRIENDBYINDUSTRY = HTTP_BASE_URL + "groupFriendByIndustry.html";
	//取消每日签到
	public static final String CANCELDAILYSIGNIN = HTTP_BASE_URL + "cancelDailySignIn.html";
	//签到
	public static final String DAILYSIGNIN = HTTP_BASE_URL + "dailySignIn.html";
	//加油初始化
	public static final String FUELFILLINIT = HTTP_BASE_URL + "fuelFillInit.html";
	//加油
	public static final String FUELFILL = HTTP_BASE_URL + "fuelFill.html";
	//设置每日签到
	public static final String CONFIGDAILYSIGNIN = HTTP_BASE_URL + "configDailySignIn.html";
	//根据用户id获取优惠券列表
	public static final String GETUSERCOUPONESBYUSERID = HTTP_BASE_URL + "getUserCouponsByUserId.html";
	//获取优惠券详情
	public static final String GETCOUPONDETAIL = HTTP_BASE_URL + "getCouponDetail.html";
	//通过兴趣获取用户数
	public static final String GETUSERCOUNTBYINTERESTNAME = HTTP_BASE_URL + "getUserCountByInterestName.html";
	//完成注册选项
	public static final String FINISHREGISTER_OPTION = HTTP_BASE_URL + "finishRegister_option.html";
	//获取用户兴趣话题列表
	public static final String GETUSERINTERESTTOPIC = HTTP_BASE_URL + "getUserInterestTopic.html";
	//获取用户兴趣清单
	public static final String GETUSERFAVORITE = HTTP_BASE_URL + "getUserFavorite.html";
	//保存或修改用户兴趣
	public static final String SAVEUSERFAVORITE = HTTP_BASE_URL + "saveUserFavorite.html";
	//热门搜索分类
	public static final String SEARCHHOTCATALOG = HTTP_BASE_URL + "findRequirementInterest.html";
	//获取我的联系人信息
	public static final String FINDUSERINFO_CONTACTS = HTTP_BASE_URL + "findUserInfo_contacts.html";
	//获取众筹项目列表
	public static final String GETPROJECTLIST = HTTP_BASE_URL + "getProjectList.html";
	//众筹项目详情
	public static final String GETPROJECTINFO = HTTP_BASE_URL + "getProjectInfo.html";
	//关注/取消关注众筹项目
	public static final String MARKPROJECT = HTTP_BASE_URL + "markProject.html";
	//获取需求兴趣分类
	public static final String FINDREQUIREMENTINTEREST = HTTP_BASE_URL + "findRequirementInterest.html";
	//保存或修改需求
	public static final String SAVEORUPDATEREQUIREMENT = HTTP_BASE_URL + "saveOrUpdateRequirement.html";
	//获取所有需求
	public static final String GETALLREQUIREMENTS = HTTP_BASE_URL + "getAllRequirements.html";
	//根据需求id获取回复
	public static final String GETREPLYSBYREQUIREMENTID = HTTP_BASE_URL + "getReplysByRequirementId.html";
	//根据回复id获取回复评论
	public static final String GETREPLYBYREPLYID = HTTP_BASE_URL + "getReplyByReplyId.html";
	//采纳某条回复
	public static final String SAVEREQUIREMENTREPLYAGREE = HTTP_BASE_URL + "saveRequirementReplyAgree.html";
	//打赏
	public static final String GIVEREWARD = HTTP_BASE_URL + "giveReward.html";
	
	//保存或修改需求回复
	public static final String SAVEORUPDATEREQUIREMENTREPLY = HTTP_BASE_URL + "saveOrUpdateRequirementReply.html";
	//收藏需求
	public static final String SAVEREQUIREMENTFAVORITE = HTTP_BASE_URL + "saveRequirementFavorite.html";
	//取消收藏需求
	public static final String DELETEREQUIREMENTFAVORITE = HTTP_BASE_URL + "deleteRequirementFavorite.html";
	//标注/取消标注最佳答案
	public static final String MARKBESTREPLY = HTTP_BASE_URL + "markBestReply.html";
	//通过关键字查询需求
	public static final String FINDREQUIREMENT = HTTP_BASE_URL + "findRequirement.html";
	//根据兴趣分类获取天使列表
	public static final String GETANGELLISTBYINTERESTCATLOGIDS = HTTP_BASE_URL + "getAngelListByInterestCatlogIds.html";
	//获取微信订单
	public static final String GETGENRATEDORDER_WEIXIN = HTTP_BASE_URL + "getGeneratedOrder_weixin.html";
	//获取预约理由
	public static final String GETRESERVATIONREASON = HTTP_BASE_URL + "getReservationReason.html";
	/**
	 * This is a separate path from YIDU_RESERVATIONDETAIL and YIDU_RESERVATIONDETAIL2 declared
	 * above. The caller chooses which version it gets by which constant it passes.
	 */
	public static final String YIDU_RESERVATIONDETAIL3 = HTTP_BASE_URL + "yidu_reservationDetail3.html";
	//修改个人信息
	public static final String MODIFYUSERINFO = HTTP_BASE_URL + "modifyUserInfo.html";
	//获取推荐需求类型
	public static final String GETRECOMMENDREQTYPE = HTTP_BASE_URL + "getRecommendReqType.html";
	
	//获取收藏的项目列表
	public static final String GETFAVORITEPROJECTLIST  = HTTP_BASE_URL + "getFavoriteProjectList.html";

	/**
	 * Hides the shared toast only if one has already been created, and does nothing before that.
	 * The reference is kept, so the next showToast call shows the same toast again instead of
	 * creating a new one.
	 */
	public static void cancelPgToast() {

		if (toast != null) {
			toast.hide();
		}
	}

	

	/**
	 * Sends a POST with no body parameters and no token or userId. Unlike the other overloads, it
	 * hands the client no Context. When isShowToast is true it shows the shared progress toast,
	 * and nothing in this method hides it again, so that is left to cancelPgToast or the caller's
	 * handler.
	 */
	public static RequestHandle post(String urlString,
			AsyncHttpResponseHandler res, Context context, boolean isShowToast,
			String title) {

		// Every post overload runs this before building or sending anything, so whatever check it
		// makes happens ahead of the toast and the network call.
		AceTools.judgeRestartApp(context);
		if (isShowToast) {
			showToast(context, true);
		}

		// Logs the target URL at info level under the tag "post_URL". The JSON overloads and the
		// list overload log the same way, while postRecharge does not.
		android.util.Log.i("post_URL", urlString);

		// Returns the RequestHandle at once. The response arrives later through res, so the caller
		// must not expect any result when this returns.
		return client.post(urlString, res);
	}

	// 按 keys 从 map 取值转成请求参数列表，跳过空值
	public static List<BasicNameValuePair> setPostUrl(String[] keys,
			Map<String, Object> values) {
	
		// The pairs come out in the order of the keys array. A key listed twice gives two pairs.
		// Example: keys {"userId","page","city"} with a map {userId=5, page=null} gives only
		// [userId=5]; page is skipped because its value is null, and city is skipped because a
		// missing key also reads as null. An empty keys array returns an empty list.
		List<BasicNameValuePair> lists = new ArrayList<BasicNameValuePair>();
		
		for (int i = 0; i < keys.length; i++) {
			if (values.get(keys[i]) != null) {
				BasicNameValuePair bn = new BasicNameValuePair(keys[i],
						values.get(keys[i]).toString());
				lists.add(bn);
			}
		}
		return lists;
	}
	
	/**
	 * Like setPostUrl, but it takes every entry of the map instead of a chosen key list. The pairs
	 * follow the map's own iteration order: insertion order for a LinkedHashMap, and no fixed
	 * order for a HashMap.
	 */
	public static List<BasicNameValuePair> setPostUrlByNew(Map<String, Object> map) {
		
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		Set<Map.Entry<String, Object>> entrys = map.entrySet();
		
		for (Map.Entry<String, Object> entry : entrys) {
			
			// Entries whose value is null are left out, so a parameter can be dropped from the
			// request just by storing null for it. Non-null values are sent as their toString
			// form.
			if (entry != null && entry.getValue() != null) {
				BasicNameValuePair bn = new BasicNameValuePair(entry.getKey(), entry.getValue().toString());
				list.add(bn);
			}
		}
		return list;
	}

	/**
	 * Adds "token" and, in most cases, "userId" to the caller's own JSONObject before sending. The
	 * object passed in is modified and keeps those keys afterwards. The request goes out as JSON
	 * through the client, with the Context attached for cancelPost.
	 */
	public static RequestHandle post(String urlString, JSONObject params,
			TextHttpResponseHandler res, Context context, boolean isShowToast,
			String title) {
		AceTools.judgeRestartApp(context);
		// 添加 token 和 userId
		try {
			// The token is read through AceApplication.context, not the context argument, while
			// userId below is read through the argument. An existing "token" key in params is
			// overwritten. If the stored value comes back null, JSONObject.put removes the key
			// instead of sending one.
			params.put(
					"token",
					PreferenceSetting.getStringValues(AceApplication.context,
							"token"));

			// userId is skipped only when both conditions hold: the URL is LOGIN and the stored
			// isRegister flag is true. Example: LOGIN with the flag true sends no userId; LOGIN
			// with the flag false sends it; any other URL sends it whatever the flag is.
			if (!LOGIN.equals(urlString)
					|| !PreferenceSetting.getBooleanValues(context,
							PreferenceSetting.isRegister)) {
				params.put("userId",
						PreferenceSetting.getIntValues(context, "userId"));
			}

		} catch (JSONException e) {
			// A JSONException here is only printed. The request is still sent with whatever keys
			// were added before the failure.
			e.printStackTrace();
		}
		// showToast tests the flag itself, so passing it straight through behaves like the
		// explicit test in the first overload. A false value neither shows nor hides the toast.
		showToast(context, isShowToast);

		android.util.Log.i("post_URL", urlString);

		return client.post(context, urlString, params, res);
	}

	/**
	 * Sends the pairs as a URL-encoded form body in UTF-8, typically the list returned by
	 * setPostUrl or setPostUrlByNew. Example: [userId=5, name="a b"] becomes the body
	 * "userId=5&name=a+b", because form encoding turns a space into a plus sign. No token or
	 * userId is added here, and no toast is shown.
	 */
	public static RequestHandle post(String urlString,
			TextHttpResponseHandler res, Context context,
			List<BasicNameValuePair> lists) {

		AceTools.judgeRestartApp(context);

		UrlEncodedFormEntity entity = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			entity = new UrlEncodedFormEntity(lists, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		android.util.Log.i("post_URL", urlString);

		// The content type is given explicitly, including the charset, so the server decodes the
		// body as UTF-8 to match the entity built above.
		return client.post(context, urlString, entity,
				"application/x-www-form-urlencoded; charset=utf-8", res);
	}
	
	
	/**
	 * Builds the same UTF-8 form entity as the list overload. It differs only in passing null as
	 * the content-type argument and in writing no log line.
	 */
	public static RequestHandle postRecharge(String urlString,
			TextHttpResponseHandler res, Context context,
			List<BasicNameValuePair> lists) {

		AceTools.judgeRestartApp(context);

		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(lists, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return client.post(context, urlString, entity,null, res);
	}

	/**
	 * Sends the caller's JSONObject exactly as given. Unlike the overload with isShowToast, it
	 * adds no token or userId and shows no toast.
	 */
	public static RequestHandle post(String urlString, JSONObject params,
			TextHttpResponseHandler res, Context context) {

		AceTools.judgeRestartApp(context);

		android.util.Log.i("post_URL", urlString);

		return client.post(context, urlString, params, res);
	}

	/**
	 * Same as the JSON overload above, but messageId is forwarded unchanged as the last argument
	 * to client.post.
	 */
	public static RequestHandle post(String urlString, JSONObject params,
			TextHttpResponseHandler res, Context context, String messageId) {

		AceTools.judgeRestartApp(context);

		android.util.Log.i("post_URL", urlString);

		return client.post(context, urlString, params, res, messageId);
	}

	/**
	 * Cancellation on the shared client is matched by Context. It therefore concerns requests sent
	 * through the overloads that pass this Context to the client; the first post overload passes
	 * none.
	 */
	public static void cancelPost(Context context) {

		client.cancelRequests(context, true);
	}

	/**
	 * The toast is created lazily, once, from the Context of the first call that passes true, and
	 * is reused after that even when later calls pass another Context. Passing false does nothing,
	 * so it never hides a toast that is already showing; cancelPgToast does that.
	 */
	public static void showToast(Context context, boolean isShowToast) {
		if (isShowToast) {
			if (toast == null) {
				toast = AceUtil.createProgressToast(null, context);
			}
			toast.show();
		}
	}
}
