/*
 * Stores the app's chat, contact and lookup data in the local SQLite database reached through a
 * DAO session, mixing generated DAO calls with hand-written SQL over tables whose names end in the
 * signed-in user's id, AceApplication.userID. One shared instance comes from getInstance, which
 * fills the DAO handles once through getSessionDao. Most methods then check the DAO they need, and
 * for per-user tables also check that userID is positive, and otherwise do nothing or return null.
 * Conversation-list rows go to either a legacy table or a per-user table, chosen by a per-user
 * preference flag, and reads join them to per-user caches of users, groups, events, projects and
 * spaces so that names and avatars come from the latest saved copy. Many writes are
 * delete-then-insert upserts keyed by MSG_KEY or an entity id, and most cursor loops swallow
 * exceptions and return whatever was read before the failure.
 */
package direct.contact.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import direct.contact.android.AceApplication;
import direct.contact.entity.AceSpace;
import direct.contact.entity.AceUser;
import direct.contact.entity.EventInfo;
import direct.contact.entity.Interest;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.ProjectInfo;
import direct.contact.entity.RedPackageInfo;
import direct.contact.library.database_model.BuildInfoDao;
import direct.contact.library.database_model.CompanyInfoDao;
import direct.contact.library.database_model.DaoSession;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.library.database_model.FriendInfoDao;
import direct.contact.library.database_model.GroupMember;
import direct.contact.library.database_model.GroupMemberDao;
import direct.contact.library.database_model.LikeUserInfo;
import direct.contact.library.database_model.LikeUserInfoDao;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MessagelistInfoDao;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.library.database_model.MsgContentInfoDao;
import direct.contact.library.database_model.SpaceReplyMessage;
import direct.contact.library.database_model.SpaceReplyMessageDao;
import direct.contact.library.database_model.UniversityInfoDao;
import direct.contact.library.database_model.myphoneinfo;
import direct.contact.library.database_model.myphoneinfoDao;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	/**
	 * The DAO handles are assigned only in getSessionDao. Until then each one is null, and the
	 * methods that depend on it return early without touching the database.
	 */
	private DaoSession mDaoSession;
	/**
	 * Besides group members, this DAO's database is the one used to create, write and read most
	 * per-user cache tables: users, events, groups, projects, red packages, spaces, the black list
	 * and search records.
	 */
	private GroupMemberDao mGroupMenberDao;
	private MessagelistInfoDao mMsgListDao;
	private MsgContentInfoDao mMsgDao;
	private FriendInfoDao mFInfo;
	private UniversityInfoDao mUnivesityDao;
	private CompanyInfoDao mCompanyDao;
	private BuildInfoDao mBuildDao;
	private LikeUserInfoDao mLikeDao;
	private myphoneinfoDao mPhoDao;
	private SpaceReplyMessageDao mSpaceDao;
	/**
	 * Kept from construction and used for PreferenceSetting lookups. Those lookups decide which
	 * table each read or write targets.
	 */
	private Context context;
	/**
	 * Each of these prefixes gets AceApplication.userID appended where it is used. For example,
	 * eventInfo_ with user 1001 becomes eventInfo_1001, so every signed-in user has a separate set
	 * of tables in the same database.
	 */
	private String eventTableName = "eventInfo_";// 活动表
	private String userTableName = "userInfo_"; // 人表
	private String groupTableName = "groupInfo_";
	private String spaceTableName = "spaceInfo_";
	private String projectTableName = "projectInfo_";//项目表
	private String projectRedPackageTableName = "projectRedPackageInfo_";
	private String msgInfoTableName = "messageinfo_"; // 消息表
	private String msginfoListName = "message_list_info_"; // 消息列表
	private String msginfoRequestListName = "message_list_Request_info_";
	private String msginfoNotificationListName = "message_list_Notification_info_";
	/**
	 * Shared instance returned by getInstance. getSessionDao writes the DAO handles into this
	 * object, not into whichever instance it is called on.
	 */
	private static DBUtil mDbUtilInstance;
	/**
	 * This table name has no user suffix. Rows from different users are kept apart by its userId
	 * column instead.
	 */
	private String searchRecordTableName = "search_record_table";
	public DBUtil(Context mContext) {
		this.context = mContext;
	}
	public Context getContext(){
		return context;
	}
	/**
	 * Lazily creates the shared instance, but only when a non-null context is given, and then
	 * loads its DAOs. With a null context before first use it returns null. Any exception is
	 * swallowed, so callers must still be ready for null.
	 */
	public static DBUtil getInstance(Context context) {
		try {
			if (mDbUtilInstance == null && null != context) {
				mDbUtilInstance = new DBUtil(context);
				mDbUtilInstance.getSessionDao(context);
			}else
				Log.e("没有获取到","没有获取到");
		} catch (Exception e) {
		}
		return mDbUtilInstance;
	}
	/**
	 * Page size for message paging. pageNumber and startSearchIndext are instance fields rewritten
	 * by every getPageMsgSingleList call, so they only hold values from the most recent call.
	 */
	private int pageInNum = 20;// 每页的消息条
	private int pageNumber;//份数
	private int startSearchIndext;
	/**
	 * Pulls each DAO from the application's session and stores it on the static singleton. The
	 * mMsgDao null check makes this run in full only once. If it throws, the exception is
	 * swallowed and the remaining handles stay null, which the null checks in the methods below
	 * then treat as "no database".
	 */
	public void getSessionDao(Context context) {
		try {
			if (mDbUtilInstance.mMsgDao == null) {
				mDbUtilInstance.mDaoSession = AceApplication.getAppManager()
						.getDaoSession(context);
				mDbUtilInstance.mGroupMenberDao = mDbUtilInstance.mDaoSession.getGroupMemberDao();
				mDbUtilInstance.mMsgDao = mDbUtilInstance.mDaoSession.getMsgContentInfoDao();
				mDbUtilInstance.mMsgListDao = mDbUtilInstance.mDaoSession.getMessagelistInfoDao();
				mDbUtilInstance.mFInfo = mDbUtilInstance.mDaoSession.getFriendInfoDao();
				mDbUtilInstance.mUnivesityDao = mDbUtilInstance.mDaoSession.getUniversityInfoDao();
				mDbUtilInstance.mCompanyDao = mDbUtilInstance.mDaoSession.getCompanyInfoDao();
				mDbUtilInstance.mBuildDao = mDbUtilInstance.mDaoSession.getBuildInfoDao();
				mDbUtilInstance.mLikeDao = mDbUtilInstance.mDaoSession.getLikeUserInfoDao();
				mDbUtilInstance.mPhoDao = mDbUtilInstance.mDaoSession.getMyphoneinfoDao();
				mDbUtilInstance.mSpaceDao = mDbUtilInstance.mDaoSession.getSpaceReplyMessageDao();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Read offset for getNewMsgList, shared by all callers through the static field. This class
	 * only ever increases it; nothing here resets it.
	 */
	public static long newMsgStartIndex;
	/**
	 * Checks which conversation-list tables exist and returns whether the legacy msg_list_info
	 * table is present. As side effects it can turn on the per-user switch flag and create the
	 * per-user table.
	 */
	private boolean isExistOrCreate(SQLiteDatabase db) {
		boolean oldTableIsExit = tableIsExist(db, "msg_list_info");
		boolean newTableIsExit = tableIsExist(db, msginfoListName
				+ AceApplication.userID);
		// When only the per-user table exists, the UPDATEMSG flag for this user is set. From then
		// on every method that checks the flag reads and writes the per-user table instead of the
		// legacy one.
		if (!oldTableIsExit && newTableIsExit) {
			PreferenceSetting.setBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG, true);
		}
		// The per-user list table is created here only when AceApplication.versionCode is above 44
		// and the table is missing. Otherwise creation is left to other callers of
		// createMsgListInfo.
		if (AceApplication.versionCode > 44 && !newTableIsExit) {
			createMsgListInfo(AceApplication.userID);
		}
		return oldTableIsExit;
	}

	/**
	 * Returns the conversation list for the current user, newest first. If the per-user flag is
	 * set, it reads the per-user table joined with the cached names and avatars. Otherwise it
	 * reads the legacy table, or returns null if that table does not exist. It refreshes the DAOs
	 * first, so it also works on a fresh instance.
	 */
	public List<MessagelistInfo> getMsgListInfo(Context context) {
		getSessionDao(context);
		List<MessagelistInfo> cusor = null;
		if (null != mMsgListDao) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			boolean oldTableIsExit = isExistOrCreate(db);
			boolean isNewTable = false;
			boolean isEventExit = false;
			Cursor cr = null;
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
				String userTable = userTableName+AceApplication.userID;
				String eventTable = eventTableName+AceApplication.userID;
				String groupTable = groupTableName+AceApplication.userID;
				// The LEFT JOINs keep every conversation row even when no cached user, group or
				// event matches its MSG_ID, leaving those columns null. GROUPTYPE < 10 keeps rows
				// of higher group types out of the main list.
				String sql = "SELECT t1.*, t_user.USERINFO_NAME,t_user.USERINFO_AVAR,"
						+ "t_group.GROUPINFO_NAME,t_group.GROUPINFO_POST,t_group.GROUP_TYPE,"
						+"t_group.GROUP_EVENTID,t_event.EVENTINFO_NAME,t_event.EVENTINFO_POST FROM " + tableName + " t1 "
						+" LEFT JOIN "
						+userTable
						+" t_user ON t1.MSG_ID = t_user.USERINFO_ID "
						+" LEFT JOIN "
						+groupTable
						+" t_group ON t1.MSG_ID = t_group.GROUPINFO_ID "
						+" LEFT JOIN "
						+eventTable
						+" t_event ON t1.MSG_ID = t_event.EVENTINFO_ID "
						+" where USER_ID = ? and GROUPTYPE < 10 ORDER BY DATE DESC ";
				
				// Tells getCusor that the joined columns (UNIID, USERINFO_*, GROUPINFO_*,
				// EVENTINFO_*) are present in the cursor, so it may read them.
				isNewTable = true;
				cr = db.rawQuery(sql, new String[] { AceApplication.userID + "" });
			} else {
				// Neither the flag nor the legacy table exists, so there is nothing to read. The
				// method returns null rather than an empty list.
				if (!oldTableIsExit) {
					return null;
				}
				tableName = "msg_list_info";
				cr = db.rawQuery("select * from " + tableName
						+ " where USER_ID = ? ORDER BY DATE DESC ",
						new String[] { AceApplication.userID + "" });
			}
			Log.e("DBUtil", tableName+","+AceApplication.userID);
			 // The last argument is true, so the total unread count of the rows returned is saved
			 // to the CHATNEWMESSAGE preference.
			 cusor = getCusor(cr, isNewTable, isEventExit, true);
		}

		return cusor;
	}
	/**
	 * Asks sqlite_master how many tables have exactly this name, after trimming spaces. A count
	 * above zero means the table exists. A SQLiteException is logged and treated as "does not
	 * exist".
	 */
	private boolean tableIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		Cursor cursor = null;
		String sql = "select count(*) from sqlite_master where type ='table' and name ='"
				+ tableName.trim() + "' ";
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (SQLiteException e) {
			Log.e("Tag", "SQLiteException:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * Turns each list row into a MessagelistInfo and always closes the cursor. When isNewTable is
	 * true, cached user, group or event data overrides the stored name and portrait. An exception
	 * ends the loop early and returns the rows gathered so far, and in that case the count is not
	 * saved.
	 */
	private List<MessagelistInfo> getCusor(Cursor cr, boolean isNewTable, boolean isEventExit,
			boolean isSavaCount) {
		List<MessagelistInfo> listinfo = new ArrayList<MessagelistInfo>();
		try {
			int count = 0; 
			while (cr.moveToNext()) {
				Long Id = cr
						.getLong(cr.getColumnIndex("_id"));
				Integer userId = cr
						.getInt(cr.getColumnIndex("USER_ID"));
				Integer msg_Id = cr
						.getInt(cr.getColumnIndex("MSG_ID"));
				Integer sava_contacts = cr
						.getInt(cr.getColumnIndex("SAVA_CONTACTS"));
				String msg_key = cr
						.getString(cr.getColumnIndex("MSG_KEY"));
				Integer msg_type = cr
						.getInt(cr.getColumnIndex("MSG_TYPE"));
				String msg_name = cr
						.getString(cr.getColumnIndex("MSG_NAME"));
				Integer msg_count = cr
						.getInt(cr.getColumnIndex("MSG_COUNT"));
				String msg_content = cr
						.getString(cr.getColumnIndex("MSG_CONTENT"));
				String msg_portrait = cr
						.getString(cr.getColumnIndex("MSG_PORTRAIT"));
				String date = cr
						.getString(cr.getColumnIndex("DATE"));
				Integer is_new_not_message = cr
						.getInt(cr.getColumnIndex("IS_NEW_NOT_MESSAGE"));
				Integer groupType = cr
						.getInt(cr.getColumnIndex("GROUPTYPE"));
				int type = 0;
				String uniId = null;
				List<String> list = null;
				// Only the joined query has UNIID and the cache columns. Reading them from the
				// legacy query would fail the column lookup.
				if (isNewTable) {
					// 是新表
					uniId = cr.getString(cr.getColumnIndex("UNIID"));
					// msg_type 1 is a one-to-one chat, so the name and avatar come from the user
					// cache. Each one replaces the stored value only when AceUtil.judgeStr returns
					// false for it.
					if (msg_type==1) {
						// 单人聊天
						String name = cr.getString(cr.getColumnIndex("USERINFO_NAME"));
						if (!AceUtil.judgeStr(name)) {
							msg_name = name;
						}
						String portrait = cr.getString(cr.getColumnIndex("USERINFO_AVAR"));
						if (!AceUtil.judgeStr(portrait)) {
							msg_portrait = portrait;
						}
					}else {
						// 群组聊天室
						String name = cr.getString(cr.getColumnIndex("GROUPINFO_NAME"));
						// A cached group name marks the row as a group chat. Without one, the row
						// is treated as an event and the event columns are used instead.
						if (!AceUtil.judgeStr(name)) {
							msg_name = name;
							//群组图片
							String portrait = cr.getString(cr.getColumnIndex("GROUPINFO_POST"));
							if (!AceUtil.judgeStr(portrait)) {
								// A comma-separated poster becomes a list of member avatars. For
								// example, "a.jpg,b.jpg" gives a two-item list, while "a.jpg" on
								// its own is stored as the single portrait.
								String[] group = portrait.split(",");
								if (group.length>1) {
									list = new ArrayList<String>();
									for (int i = 0; i < group.length; i++) {
										list.add(group[i]);
									}
								}else {
									msg_portrait = portrait;
								}
							}
							// The cached group's GROUP_TYPE replaces the stored GROUPTYPE and is
							// also set as the info's type.
							type = cr.getInt(cr.getColumnIndex("GROUP_TYPE"));
							groupType = type;
						} else {
							// 活动
							String portrait = cr.getString(cr.getColumnIndex("EVENTINFO_POST"));
							if (!AceUtil.judgeStr(portrait)) {
								msg_portrait = portrait;
							}
							String eventName = cr.getString(cr.getColumnIndex("EVENTINFO_NAME"));
							if (!AceUtil.judgeStr(eventName)) {
								msg_name = eventName;
							}
						}
					}
				}
				// Rows whose key equals "G_" + userID + "_0" are left out of the result entirely,
				// and their MSG_COUNT is not added to the total.
				if (!msg_key.equals("G_" + AceApplication.userID + "_0")) {
					MessagelistInfo info = new MessagelistInfo(Id, userId,
							msg_Id, sava_contacts, msg_key, msg_type, msg_name,
							msg_count, msg_content, msg_portrait, date,
							is_new_not_message, groupType);
					info.setType(type);
					info.setUniId(uniId);
					if (list!=null) {
						info.setGroupMeberAvar(list);
					}
					// The total unread count adds up msg_count for every row kept. For example,
					// rows with counts 2, 0 and 5 give 7.
					count += msg_count;
					if (msg_Id
							.equals("G_" + AceApplication.userID + "_0")) {
						if (!isEventExit) {
							listinfo.add(info);
						}
						isEventExit = true;
					} else
						listinfo.add(info);
				}
			}
			// Only the main list read passes true here. The name search passes false, so filtering
			// by name does not overwrite the unread total.
			if (isSavaCount) {
				PreferenceSetting.setIntValues(context, AceApplication.userID
						+ PreferenceSetting.CHATNEWMESSAGE, count);
			}
		
		} catch (Exception e) {
		} finally {
			cr.close();
		}
		return listinfo;
		
	}
	/**
	 * Searches the per-user conversation table by name, whatever the flag says. The search text is
	 * wrapped in % and bound as a parameter, so any % or _ inside msgName also acts as a LIKE
	 * wildcard. It returns null when there is no DAO or no signed-in user.
	 */
	public List<MessagelistInfo> getMessageNameList(String msgName) {
		List<MessagelistInfo> cusor = null;
		if (null != mMsgListDao && AceApplication.userID > 0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			Cursor cr = null;
			String tableName = null;
			tableName = msginfoListName + AceApplication.userID;
			boolean isEventExit = false;
			String userTable = userTableName+AceApplication.userID;
			String eventTable = eventTableName+AceApplication.userID;
			String groupTable = groupTableName+AceApplication.userID;
			String sql = "SELECT t1.*, t_user.USERINFO_NAME,t_user.USERINFO_AVAR,"
					+ "t_group.GROUPINFO_NAME,t_group.GROUPINFO_POST,t_group.GROUP_TYPE,"
					+"t_group.GROUP_EVENTID,t_event.EVENTINFO_NAME,t_event.EVENTINFO_POST FROM " + tableName + " t1 "
					+" LEFT JOIN "
					+userTable
					+" t_user ON t1.MSG_ID = t_user.USERINFO_ID "
					+" LEFT JOIN "
					+groupTable
					+" t_group ON t1.MSG_ID = t_group.GROUPINFO_ID "
					+" LEFT JOIN "
					+eventTable
					+" t_event ON t1.MSG_ID = t_event.EVENTINFO_ID "
					+" where USER_ID = ? and MSG_NAME LIKE ? ORDER BY DATE DESC ";
			
			cr = db.rawQuery(sql,
					new String[] { AceApplication.userID + "", "%" + msgName + "%" });
			boolean isNewTable = true;
			cusor = getCusor(cr, isNewTable, isEventExit, false);
		}

		return cusor;
	}
	/**
	 * Creates the per-user conversation-list table. The table name is built from
	 * AceApplication.userID, and the userId argument plays no part in it.
	 */
	public void createMsgListInfo(Integer userId) {
		getSessionDao(context);
		if (mGroupMenberDao != null && AceApplication.userID > 0) {
			String id = "_id";
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String table = msginfoListName + AceApplication.userID;
			// Because the statement uses "if not exists", repeated calls do nothing. The column
			// set matches what getCusor reads, with UNIID added beyond the legacy columns.
			String sql = "create table if not exists "
					+ table
					+ " ("
					+ id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "USER_ID INTEGER ,"
					+ "MSG_ID  INTEGER,"
					+ "SAVA_CONTACTS INTEGER,"
					+ "MSG_KEY String,"
					+ "MSG_TYPE INTEGER,"
					+ "MSG_NAME String ,"
					+ "MSG_COUNT INTEGER,"
					+ "MSG_CONTENT String," + "MSG_PORTRAIT String,"
					+ "DATE String,"
					+ "IS_NEW_NOT_MESSAGE INTEGER,"
					+ "GROUPTYPE INTEGER ,"
					+ "UNIID TEXT)";

			db.execSQL(sql);
		}
	}
	/**
	 * Returns the current user's conversation rows with GROUPTYPE 1, newest first, without any
	 * cache joins. It returns null when there is no DAO or no signed-in user.
	 */
	public List<MessagelistInfo> getChatEventAll(Context context) {
		List<MessagelistInfo> lists = new ArrayList<MessagelistInfo>();
		if (null != mMsgListDao && AceApplication.userID > 0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			Cursor cr = null;
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
			} else
				tableName = "msg_list_info";
			cr = db.rawQuery("select * from "
					+ tableName
					+ " where USER_ID = ? and GROUPTYPE =? ORDER BY DATE DESC ",
					new String[] { AceApplication.userID + "","1" });
			int count = 0;
			try {
				while (cr.moveToNext()) {
					Long Id = cr
							.getLong(cr.getColumnIndex("_id"));
					Integer userId = cr
							.getInt(cr.getColumnIndex("USER_ID"));
					Integer msg_Id = cr
							.getInt(cr.getColumnIndex("MSG_ID"));
					Integer sava_contacts = cr
							.getInt(cr.getColumnIndex("SAVA_CONTACTS"));
					String msg_key = cr
							.getString(cr.getColumnIndex("MSG_KEY"));
					Integer msg_type = cr
							.getInt(cr.getColumnIndex("MSG_TYPE"));
					String msg_name = cr
							.getString(cr.getColumnIndex("MSG_NAME"));
					Integer msg_count = cr
							.getInt(cr.getColumnIndex("MSG_COUNT"));
					String msg_content = cr
							.getString(cr.getColumnIndex("MSG_CONTENT"));
					String msg_portrait = cr
							.getString(cr.getColumnIndex("MSG_PORTRAIT"));
					String date = cr
							.getString(cr.getColumnIndex("DATE"));
					Integer is_new_not_message = cr
							.getInt(cr.getColumnIndex("IS_NEW_NOT_MESSAGE"));
					Integer groupType = cr
							.getInt(cr.getColumnIndex("GROUPTYPE"));
					MessagelistInfo info = new MessagelistInfo(Id, userId,
							msg_Id, sava_contacts, msg_key, msg_type, msg_name,
							msg_count, msg_content, msg_portrait, date,
							is_new_not_message, groupType);
					count += msg_count;
					// When one of these rows has the key produced by AceUtil.createUserId(4, 0),
					// the CHATFIRSTINTO flag is set for this user.
					if (msg_key
							.equals(AceUtil.createUserId(4,
									0))) {
						PreferenceSetting.setBooleanValues(context,AceApplication.userID+
								PreferenceSetting.CHATFIRSTINTO,true);
					}
					lists.add(info);
				}
			} catch (Exception e) {
			} finally {
				cr.close();
			}
			// The summed unread count goes under CHATEVENTGROUPCOUNT. That key has no user id
			// prefix, so it holds a single value shared across users.
			PreferenceSetting.setIntValues(context,
					PreferenceSetting.CHATEVENTGROUPCOUNT, count
						);
		} else
			lists = null;
		return lists;
	}
	/**
	 * Returns the MSG_COUNT stored for this key and user in the per-user list table, or 0 when
	 * there is no row. If several rows match, the last one read wins.
	 */
	private int getMsgCount(SQLiteDatabase db,String msgKey){
		
		int count = 0;
		
		String table = msginfoListName + AceApplication.userID;
		String sql = "SELECT MSG_COUNT FROM "+table+" where MSG_KEY = ? and USER_ID = ?";
		
		Cursor cr = db.rawQuery(sql, new String[]{msgKey,AceApplication.userID+""});
		try {
			while (cr.moveToNext()) {
				count = cr
						.getInt(cr.getColumnIndex("MSG_COUNT"));
			}
		} catch (Exception e) {
		} finally {
			cr.close();
		}
		return count;
	}

	// 添加消息表数据
	public void saveMsgList(List<MessagelistInfo> list) {
		// Writes a batch of conversation rows inside one transaction. For each row it fills null
		// fields, packs group avatars into the portrait, adds the previously stored unread count,
		// and then replaces the old row for the same key. There is no catch here, so an exception
		// rolls back the whole batch and reaches the caller.
		if (null != mMsgListDao && null != list && list.size() > 0 && AceApplication.userID > 0) {
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
			} else
				tableName = "msg_list_info";
			SQLiteDatabase db = mMsgListDao.getDatabase();
			db.beginTransaction();
			try {
			for (int i = 0; i < list.size(); i++) {
				MessagelistInfo msgInfo = list.get(i);
				isMsgListisEmptyProperty(msgInfo);
				setSavaGroupAvatar(msgInfo);
				// Unread counts accumulate. If 3 are stored and this update brings 2, the new row
				// is written with MSG_COUNT 5.
				int count = getMsgCount(db, msgInfo.getMsg_key());
				msgInfo.setMsg_count(count+msgInfo.getMsg_count());
				// Delete-then-insert keeps exactly one row per MSG_KEY and user. The replacement
				// row gets a new _id, and the UNIID column is not among those inserted.
				db.delete(
						tableName,
						" MSG_KEY = ? and USER_ID = ? ",
						new String[] { msgInfo.getMsg_key(),
								AceApplication.userID + "" });
				db.execSQL("insert into "
						+ tableName
						+ "(USER_ID,MSG_ID,SAVA_CONTACTS,MSG_KEY,MSG_TYPE,MSG_NAME,MSG_COUNT,MSG_CONTENT,MSG_PORTRAIT,IS_NEW_NOT_MESSAGE,DATE,GROUPTYPE) values (?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { 
								msgInfo.getUserId(),
								msgInfo.getMsg_id(),
								msgInfo.getSava_contacts(),
								msgInfo.getMsg_key(),
								msgInfo.getMsg_type(),
								msgInfo.getMsg_name(),
								msgInfo.getMsg_count(),
								msgInfo.getMsg_content(),
								msgInfo.getMsg_portrait(),
								msgInfo.getIsNewNotMessage(),
								msgInfo.getDate(),
								msgInfo.getGrouptype()
								});
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	// 添加单条消息表数据
	public void savaMsgListInfo(MessagelistInfo msgInfo) {
		// Single-row form of saveMsgList. It uses the same count accumulation and replace step,
		// but runs without a transaction and swallows every exception, so a failed write goes
		// unnoticed.
		if(mMsgListDao!=null){
			int userID = AceApplication.userID;
			try {
				if (userID > 0) {
					String tableName = null;
					if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
							+ PreferenceSetting.UPDATEMSG)) {
						tableName = msginfoListName + AceApplication.userID;
					} else
						tableName = "msg_list_info";
					Log.e("DBUTIL", tableName);
					isMsgListisEmptyProperty(msgInfo);
					setSavaGroupAvatar(msgInfo);
					SQLiteDatabase db = mMsgListDao.getDatabase();
					int count = getMsgCount(db, msgInfo.getMsg_key());
					msgInfo.setMsg_count(count + msgInfo.getMsg_count());
					db.delete(
							tableName,
							" MSG_KEY = ? and USER_ID = ? ",
							new String[] { msgInfo.getMsg_key(),
									AceApplication.userID + "" });
					db.execSQL(
							"insert into "
									+ tableName
									+ "(USER_ID,MSG_ID,SAVA_CONTACTS,MSG_KEY,MSG_TYPE,MSG_NAME,MSG_COUNT,MSG_CONTENT,MSG_PORTRAIT,IS_NEW_NOT_MESSAGE,DATE,GROUPTYPE) values (?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { msgInfo.getUserId(),
									msgInfo.getMsg_id(),
									msgInfo.getSava_contacts(),
									msgInfo.getMsg_key(), msgInfo.getMsg_type(),
									msgInfo.getMsg_name(),
									msgInfo.getMsg_count(),
									msgInfo.getMsg_content(),
									msgInfo.getMsg_portrait(),
									msgInfo.getIsNewNotMessage(),
									msgInfo.getDate(), 
									msgInfo.getGrouptype() 
								 });
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Overwrites every column of the rows whose MSG_KEY matches, including UNIID, without
	 * filtering by USER_ID.
	 */
	private void updateMessageInfo(MessagelistInfo msgInfo,SQLiteDatabase db,String tableName) {
		ContentValues values = new ContentValues();
		values.put("MSG_ID", msgInfo.getMsg_id());
		values.put("SAVA_CONTACTS",
				msgInfo.getSava_contacts());
		values.put("MSG_KEY",
				msgInfo.getMsg_key());
		values.put("MSG_TYPE",
				msgInfo.getMsg_type());
		values.put("MSG_NAME",
				msgInfo.getMsg_name());
		values.put("MSG_COUNT",
				msgInfo.getMsg_count());
		values.put("MSG_CONTENT",
				msgInfo.getMsg_content());
		values.put("MSG_PORTRAIT",
				msgInfo.getMsg_portrait());
		values.put("IS_NEW_NOT_MESSAGE",
				msgInfo.getIsNewNotMessage());
		values.put("DATE",
				msgInfo.getDate());
		values.put("GROUPTYPE",
				msgInfo.getGrouptype());
		values.put("UNIID",
				msgInfo.getUniId());
		db.update(tableName, values,
				"MSG_KEY = ?",
				new String[] { msgInfo.getMsg_key() });
	}
	/**
	 * For group chats (msg_type 2) that carry member avatars, joins them into the portrait string
	 * with commas. For example, ["a","b"] becomes "a,b". getCusor and getSiginMsgListInfo split
	 * this string back into a list.
	 */
	public void setSavaGroupAvatar(MessagelistInfo msgInfo){
		if (msgInfo.getMsg_type()==2) {
			//群聊
			if (msgInfo.getGroupMeberAvar()!=null) {
				if (msgInfo.getGroupMeberAvar().size()>0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < msgInfo.getGroupMeberAvar().size(); i++) {
						sb.append(msgInfo.getGroupMeberAvar().get(i)).append(",");
					}
					// Removes the comma left after the last avatar. The size check above
					// guarantees at least one character is there.
					sb.deleteCharAt(sb.length()-1);
					msgInfo.setMsg_portrait(sb.toString());
				}
			}
		}
	}
	//保存这个消息列表
	public void savaMsgInfo(MessagelistInfo msgInfo) {
		// Same replace step as savaMsgListInfo, except the incoming MSG_COUNT is written as given
		// instead of being added to the stored count. This resets the unread total for the
		// conversation.
		if (mMsgListDao != null) {
			int userID = AceApplication.userID;
			try {
				if (userID > 0) {
					String tableName = null;
					if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
							+ PreferenceSetting.UPDATEMSG)) {
						tableName = msginfoListName + AceApplication.userID;
					} else
						tableName = "msg_list_info";
					System.out.println("保存的表名：" + tableName);
					isMsgListisEmptyProperty(msgInfo);
					setSavaGroupAvatar(msgInfo);
					SQLiteDatabase db = mMsgListDao.getDatabase();
					db.delete(
							tableName,
							" MSG_KEY = ? and USER_ID = ? ",
							new String[] { msgInfo.getMsg_key(),AceApplication.userID + ""});
					db.execSQL(
							"insert into "
									+ tableName
									+ "(USER_ID,MSG_ID,SAVA_CONTACTS,MSG_KEY,MSG_TYPE,MSG_NAME,MSG_COUNT,MSG_CONTENT,MSG_PORTRAIT,IS_NEW_NOT_MESSAGE,DATE,GROUPTYPE) values (?,?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] { msgInfo.getUserId(),
											msgInfo.getMsg_id(),
											msgInfo.getSava_contacts(),
											msgInfo.getMsg_key(), msgInfo.getMsg_type(),
											msgInfo.getMsg_name(),
											msgInfo.getMsg_count(),
											msgInfo.getMsg_content(),
											msgInfo.getMsg_portrait(),
											msgInfo.getIsNewNotMessage(),
											msgInfo.getDate(), msgInfo.getGrouptype()});
				}
			} catch (Exception e) {
			}

		}
	}
	//查询单个消息列表的信息
	public MessagelistInfo getSiginMsgListInfo(String msgKey) {
		// Looks up one conversation by key in the flag-chosen table, without filtering by USER_ID.
		// If several rows match, the last one read wins. It returns null when nothing matches or
		// the preconditions fail.
		MessagelistInfo info = null;
		if (null != mMsgListDao && AceApplication.userID > 0) {
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
			} else
				tableName = "msg_list_info";
			SQLiteDatabase db = mMsgListDao.getDatabase();
			Cursor cr = db.rawQuery("select * from " + tableName
					+ " where MSG_KEY = ?",
					new String[] { msgKey});
			try {
				while (cr.moveToNext()) {
					Long Id = cr
							.getLong(cr.getColumnIndex("_id"));
					Integer userId = cr
							.getInt(cr.getColumnIndex("USER_ID"));
					Integer msg_Id = cr
							.getInt(cr.getColumnIndex("MSG_ID"));
					Integer sava_contacts = cr
							.getInt(cr.getColumnIndex("SAVA_CONTACTS"));
					String msg_key = cr
							.getString(cr.getColumnIndex("MSG_KEY"));
					Integer msg_type = cr
							.getInt(cr.getColumnIndex("MSG_TYPE"));
					String msg_name = cr
							.getString(cr.getColumnIndex("MSG_NAME"));
					Integer msg_count = cr
							.getInt(cr.getColumnIndex("MSG_COUNT"));
					String msg_content = cr
							.getString(cr.getColumnIndex("MSG_CONTENT"));
					String msg_portrait = cr
							.getString(cr.getColumnIndex("MSG_PORTRAIT"));
					String date = cr
							.getString(cr.getColumnIndex("DATE"));
					Integer is_new_not_message = cr
							.getInt(cr.getColumnIndex("IS_NEW_NOT_MESSAGE"));
					Integer groupType = cr
							.getInt(cr.getColumnIndex("GROUPTYPE"));
					info = new MessagelistInfo(Id, userId,
							msg_Id, sava_contacts, msg_key, msg_type, msg_name,
							msg_count, msg_content, msg_portrait, date,
							is_new_not_message, groupType);
					// Group chats get their portrait split back on commas into the member avatar
					// list. A single avatar without commas still yields a one-item list here.
					if (msg_type==2) {
						//群聊
						String[] msg_pro= msg_portrait.split(",");
						if (msg_pro!=null&&msg_pro.length>0) {
							List<String> lists = new ArrayList<String>();
							for (int i = 0; i < msg_pro.length; i++) {
								lists.add(msg_pro[i]);
							}
							info.setGroupMeberAvar(lists);
						}
					}
				}
			} catch (Exception e) {
			} finally {
				cr.close();
			}
		}
		return info;
	}
	public void upDateMsgListInfo(MessagelistInfo msgInfo) {
		// Updates by MSG_ID rather than MSG_KEY, so every row sharing that MSG_ID is rewritten.
		// UNIID is not part of the update.
		if (null != mMsgListDao && AceApplication.userID > 0) {
			isMsgListisEmptyProperty(msgInfo);
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
			} else
				tableName = "msg_list_info";
			System.out.println("修改的表名：" + tableName);
			SQLiteDatabase db = mMsgListDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("MSG_ID",
					msgInfo.getMsg_id());
			values.put("SAVA_CONTACTS",
					msgInfo.getSava_contacts());
			values.put("MSG_KEY",
					msgInfo.getMsg_key());
			values.put("MSG_TYPE",
					msgInfo.getMsg_type());
			values.put("MSG_NAME",
					msgInfo.getMsg_name());
			values.put("MSG_COUNT",
					msgInfo.getMsg_count());
			values.put("MSG_CONTENT",
					msgInfo.getMsg_content());
			values.put("MSG_PORTRAIT",
					msgInfo.getMsg_portrait());
			values.put("IS_NEW_NOT_MESSAGE", msgInfo.getIsNewNotMessage());
			values.put("DATE",
					msgInfo.getDate());
			values.put("GROUPTYPE",
					msgInfo.getGrouptype());
			db.update(tableName, values, "MSG_ID = ?", new String[] { msgInfo.getMsg_id()
					+ "" });
		}
	}
	public void upDateMsgListInfoContent(String msgkey,String content){
		// Always targets the per-user list table, whatever the UPDATEMSG flag says, and changes
		// only the preview content for the key.
		if (null != mMsgListDao && AceApplication.userID > 0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("MSG_CONTENT", content);
			String tableName = msginfoListName + AceApplication.userID;
			db.update(tableName, values, "MSG_KEY = ?", new String[] { msgkey });
		}
	}
	public void upDateMsgListInfoName(int msgId,String msgName) {
		// Renames every conversation row of this user whose MSG_ID matches, in the per-user table
		// only.
		if (null != mMsgListDao && AceApplication.userID > 0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("MSG_NAME", msgName);
			String tableName = msginfoListName + AceApplication.userID;
			db.update(tableName, values, "MSG_ID = ? and USER_ID = ? ", new String[] { msgId+"",AceApplication.userID+"" });
		}
	}
	public void deleteMsg(MessagelistInfo msgInfo) {
		// Removes the conversation row by key from the flag-chosen table. Other users' rows with
		// the same key in the legacy table are removed too, because there is no USER_ID filter.
		if (null != mMsgListDao && AceApplication.userID > 0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
			} else
				tableName = "msg_list_info";
			System.out.println("删除的表名：" + tableName);
			db.execSQL("delete from " + tableName + " where MSG_KEY = ?", new Object[] { msgInfo.getMsg_key() });
		}
	}
	public void deleteMsg(String msgkey) {
		// String-key form of deleteMsg, with the same table choice and the same absence of a user
		// filter.
		if (null != mMsgListDao && AceApplication.userID > 0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, AceApplication.userID
					+ PreferenceSetting.UPDATEMSG)) {
				tableName = msginfoListName + AceApplication.userID;
			} else
				tableName = "msg_list_info";
			System.out.println("删除的表名：" + tableName);
			db.execSQL("delete from " + tableName + " where MSG_KEY = ?", new Object[] { msgkey });
		}
	}
	/**
	 * Replaces nulls before the values are bound to SQL. Numbers become 0, most strings become the
	 * literal text "null", and uniId becomes an empty string. Readers therefore get "null" text
	 * back rather than a SQL NULL.
	 */
	public void isMsgListisEmptyProperty(MessagelistInfo entity){
		 Long id=entity.getId();
		   if (id==null) {
		    entity.setId(0l);
		   }
		   Integer UserId=entity.getUserId();
		   if(UserId==null){
		    entity.setUserId(0);
		   }
		   Integer msg_id=entity.getMsg_id();
		   if (msg_id==null) {
		    entity.setMsg_id(0);
		   }
		   Integer sava_contacts=entity.getSava_contacts();
		   if (sava_contacts==null) {
		    entity.setSava_contacts(0);
		   }
		   String msg_key=entity.getMsg_key();
		   if (msg_key==null) {
		    entity.setMsg_key("null");
		   }
		   Integer msg_type=entity.getMsg_type();
		   if (msg_type==null) {
		    entity.setMsg_type(0);
		   }
		   String msg_name=entity.getMsg_name();
		   if (msg_name==null) {
		    entity.setMsg_name("null");
		   }
		   Integer msg_count=entity.getMsg_count();
		   if (msg_count==null) {
		    entity.setMsg_count(0);
		   }
		   String msg_content=entity.getMsg_content();
		   if (msg_content==null) {
		    entity.setMsg_content("null");
		   }
		   String msg_portrait=entity.getMsg_portrait();
		   if (msg_portrait==null) {
		    entity.setMsg_portrait("null");
		   }
		   String date=entity.getDate();
		   if (date==null) {
		    entity.setDate("null");
		   }
		   Integer isNewNotMessage=entity.getIsNewNotMessage();
		   if (isNewNotMessage==null) {
		    entity.setIsNewNotMessage(0);
		   }
		   Integer grouptype=entity.getGrouptype();
		   if (grouptype==null) {
		    entity.setGrouptype(0);
		   }
		   String uniID = entity.getUniId();
		   if (uniID==null) {
			   entity.setUniId("");
		   }
		 
	}
	// 删除表 删除消息表
	public void dropTable(String tableName) {
		// Drops any table whose name is passed in. The name is concatenated into the statement as
		// is, and IF EXISTS makes a missing table a no-op.
		if(mMsgListDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mMsgListDao.getDatabase();
			String sql = " DROP TABLE IF EXISTS " + tableName;
			db.execSQL(sql);
			System.out.println("删除的表名：" + tableName);
		}
	}



	/**
	 * Creates the per-user message-content table that holds every conversation's messages
	 * together; the msg_key argument does not affect the table. "if not exists" makes repeated
	 * calls harmless, and saveMsgContent relies on that by calling it before every batch.
	 */
	public void createMsgInfo(String msg_key){

		if (null != mMsgDao && AceApplication.userID > 0) {
			String id = "_id";
			SQLiteDatabase db = mMsgDao.getDatabase();
			String tableName = msgInfoTableName + AceApplication.userID;
			String sql = "create table if not exists "
					+ tableName
					+ " ("
					+ id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "MSG_KEY String ,"
					+ "USER_ID  INTEGER,"
					+ "BUILDING_ID INTEGER,"
					+ "BELONG_USER_ID INTEGER,"
					+ "CONTENT String,"
					+ "TYPE INTEGER,"
					+ "FILE_NAME String," + "DATE String,"
					+ "USER_NAME String,"
					+ "BUILDING_NAME String,"
					+ "UNIID TEXT,"
					+ "MSG_TYPE INTEGER,"
					+ "ISSUCCESS INTEGER,"
					+ "AVATAR String,"
					+ "MESSAGE_ID TEXT,"
					+ "IS_NEW_MESSAGE INTEGER ,"
					+ "FILEURL_SMALL TEXT,"
					+ "FILEURL_MEDIUM TEXT,"
					+ "GROUPTYPE INTEGER)";
			db.execSQL(sql);
			if (PreferenceSetting.getBooleanValues(context,"createMsgUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createMsgUnique" + AceApplication.userID, true);
				db.execSQL("create unique index " + tableName + "_ID ON " + msgInfoTableName
								+ " ( MSG_KEY )");
			}
		}
	
	}
	/**
	 * Returns all messages for one conversation key. A preference keyed by the conversation key
	 * itself decides whether the joined per-user query or the plain fallback query runs. The two
	 * flags tell getCursorMsg which column set the cursor carries.
	 */
	public List<MsgContentInfo> getMsgSingleContentAll(String mapKey) {
		List<MsgContentInfo> lists = new ArrayList<MsgContentInfo>();
		if (null != mMsgDao && AceApplication.userID>0) {
			SQLiteDatabase db = mMsgDao.getDatabase();
			Cursor cr = null;
			String tableName = null;
			boolean getIsSuccess = false;
			boolean setIsSuccess = true;
			if (PreferenceSetting.getBooleanValues(context, mapKey)) {
				tableName = msgInfoTableName + AceApplication.userID;
				getIsSuccess = true;
				setIsSuccess = false;
				String userTable = userTableName+AceApplication.userID;
				String eventTable = eventTableName+AceApplication.userID;
				String groupTable = groupTableName+AceApplication.userID;
				String spaceTable = spaceTableName+AceApplication.userID;
				String projectTable = projectTableName + AceApplication.userID;
				// Each message's UNIID is matched against the user, event, group, project and
				// space caches. Whichever cache holds that id supplies the card data shown with
				// the message, and the LEFT JOINs leave the other columns null.
				String sql = "SELECT t1.*, t_user.USERINFO_NAME,t_user.USERINFO_AVAR,"
						+ "t_user.USERINFO_INDUSTRY,"
						+ "t_user.USERINFO_COMPANY,t_event.EVENTINFO_NAME,t_event.EVENTINFO_POST,"
						+ "t_event.EVENTINFO_ADD,t_event.EVENTINFO_DATE,t_group.GROUPINFO_NAME,t_group.GROUPINFO_POST,"
						+ "t_group.DESCRIPTION,t_group.GROUP_TYPE,t_project.PROJECT_POST ,t_project.PROJECT_NAME,t_project.PROJECT_DESCRIP,t_project.PROJECT_PAYMENT,t_project.PROJECT_EARNPERCENT,t_project.PROJECT_FINISHPERCENT,t_project.PROJECT_REMAINDAY,"
						+ "t_space.SPACEINFO_POST,t_space.SPACEINFO_CONTENT FROM " + tableName + " t1 "
						+ " LEFT JOIN "
						+ userTable
						+ " t_user ON t1.UNIID = t_user.USERINFO_ID"
						+ " LEFT JOIN "
						+ eventTable
						+ " t_event ON t1.UNIID = t_event.EVENTINFO_ID"
						+ " LEFT JOIN "
						+ groupTable
						+ " t_group ON t1.UNIID = t_group.GROUPINFO_ID "
						+" LEFT JOIN "
						+ projectTable
						+" t_project ON t1.UNIID = t_project.PROJECT_ID"
						 +" LEFT JOIN "
						 +spaceTable
						 +" t_space ON t1.UNIID = t_space.SPACEINFO_ID "
						+ " where MSG_KEY = ? ";

				cr = db.rawQuery(sql, new String[] { mapKey });
			} else {
				tableName = "tableName";
				cr = db.rawQuery("select * from " + tableName
						+ " where MSG_KEY = ? ", new String[] { mapKey });
			}
			lists = getCursorMsgInfo(lists, cr, getIsSuccess, setIsSuccess, false);
		

		}
		return lists;
	}
	/**
	 * Appends each cursor row, converted by getCursorMsg, to the given list and always closes the
	 * cursor. When isNewMsg is set, only rows whose BELONG_USER_ID equals the current user are
	 * kept. An exception ends the loop early with the rows gathered so far.
	 */
	public List<MsgContentInfo> getCursorMsgInfo(List<MsgContentInfo> lists,Cursor cr,boolean getIsSuccess,
			boolean setIsSuccess,boolean isNewMsg){
		
		try {
			while (cr.moveToNext()) {
				MsgContentInfo info = getCursorMsg(cr, getIsSuccess, setIsSuccess);
				
				boolean isAdd = true;
				if (isNewMsg && info.getBelongUserId() != AceApplication.userID) {
					isAdd = false;
				}
				if (isAdd) {
					lists.add(info);
				}
			}
		} catch (Exception e) {
		} finally {
			cr.close();
		}
		return lists;
	}
	/**
	 * Builds one MsgContentInfo from a message row. getIsSuccess means the cursor comes from the
	 * joined query and has the cache columns. When it is false, the legacy EVENT_ID, GROUP_ID and
	 * PEOPLE_CARD_ID columns are read instead. setIsSuccess derives the send state from MESSAGE_ID
	 * rather than reading ISSUCCESS.
	 */
	private MsgContentInfo getCursorMsg(Cursor cr,boolean getIsSuccess,boolean setIsSuccess){
		
		Long id = cr.getLong(cr.getColumnIndex("_id"));
		String msg_key = cr.getString(cr
				.getColumnIndex("MSG_KEY"));
		Integer userId = cr.getInt(cr
				.getColumnIndex("USER_ID"));
		Integer buildId = cr.getInt(cr
				.getColumnIndex("BUILDING_ID"));
		Integer belonguserId = cr.getInt(cr
				.getColumnIndex("BELONG_USER_ID"));
		String content = cr.getString(cr
				.getColumnIndex("CONTENT"));
		Integer type = cr.getInt(cr
				.getColumnIndex("TYPE"));
		Integer msg_type = cr.getInt(cr
				.getColumnIndex("MSG_TYPE"));
		String avatar = cr.getString(cr
				.getColumnIndex("AVATAR"));
		String messageId = cr.getString(cr
				.getColumnIndex("MESSAGE_ID"));
		Integer isNewMessage = cr.getInt(cr
				.getColumnIndex("IS_NEW_MESSAGE"));
		Integer groupType = cr.getInt(cr
				.getColumnIndex("GROUPTYPE"));
		String fileName = cr.getString(cr
				.getColumnIndex("FILE_NAME"));
		String date = cr.getString(cr
				.getColumnIndex("DATE"));
		String userName = cr.getString(cr
				.getColumnIndex("USER_NAME"));
		String buildingName = cr.getString(cr
				.getColumnIndex("BUILDING_NAME"));
		Integer peopleCardId = 0;
		Integer groupId = 0;
		String uniId = "";
		Integer eventId = 0;
		String peopleCardName = null;
		String peopleAvatar = null;
		String peopleCardCompany = null;
		Integer industryCatalogId = 0;
		String fileUrl_small = null;
		String fileUrl_meduim = null;
		Integer isSucces = 0;
		String eventPost = null;
		String eventName = null;
		String eventAdress = null;
		String eventDate = null;
		String description = null;
		String project_name = null;
		String projectPhoto = null;
		String projectDesc = null;
		String earnPercent = null;
		int remainDay = 0;
		// These columns exist only in the joined query, so they are read only on that path.
		if (getIsSuccess) {
			fileUrl_small = cr.getString(cr
					.getColumnIndex("FILEURL_SMALL"));
			fileUrl_meduim = cr.getString(cr
					.getColumnIndex("FILEURL_MEDIUM"));
			isSucces = cr.getInt(cr
					.getColumnIndex("ISSUCCESS"));
			uniId = cr.getString(cr
					.getColumnIndex("UNIID"));
			peopleCardName = cr.getString(cr
					.getColumnIndex("USERINFO_NAME"));
			peopleAvatar =  cr.getString(cr
					.getColumnIndex("USERINFO_AVAR"));
			peopleCardCompany =  cr.getString(cr
					.getColumnIndex("USERINFO_COMPANY"));
			industryCatalogId =  cr.getInt(cr
					.getColumnIndex("USERINFO_INDUSTRY"));
			// TYPE decides which cache supplies the card. 9 uses the space post and replaces the
			// message content with the space text, 10 uses the group, 13 uses the project, and
			// every other type falls back to the event columns.
			if (type == 9) {//留言空间
				eventPost = cr.getString(cr
						.getColumnIndex("SPACEINFO_POST"));
				content = cr.getString(cr
						.getColumnIndex("SPACEINFO_CONTENT"));
			}else if (type == 10) {//群组
				eventPost = cr.getString(cr
						.getColumnIndex("GROUPINFO_POST"));
				eventName = cr.getString(cr
						.getColumnIndex("GROUPINFO_NAME"));
				description = cr.getString(cr
						.getColumnIndex("DESCRIPTION"));
				groupType = cr.getInt(cr
						.getColumnIndex("GROUP_TYPE"));
			}else if (type == 13) {//项目
				project_name = cr.getString(cr
						.getColumnIndex("PROJECT_NAME"));
				projectPhoto = cr.getString(cr
						.getColumnIndex("PROJECT_POST"));
				projectDesc = cr.getString(cr
						.getColumnIndex("PROJECT_DESCRIP"));
				cr.getInt(cr
						.getColumnIndex("PROJECT_PAYMENT"));
				earnPercent = cr.getString(cr
						.getColumnIndex("PROJECT_EARNPERCENT"));
				cr.getString(cr
						.getColumnIndex("PROJECT_FINISHPERCENT"));
				remainDay = cr.getInt(cr
						.getColumnIndex("PROJECT_REMAINDAY"));
			}else {
				eventPost = cr.getString(cr
						.getColumnIndex("EVENTINFO_POST"));
				eventName = cr.getString(cr
						.getColumnIndex("EVENTINFO_NAME"));
				eventAdress = cr.getString(cr
						.getColumnIndex("EVENTINFO_ADD"));
				eventDate = cr.getString(cr
						.getColumnIndex("EVENTINFO_DATE"));
			}
		}
		// Legacy rows store separate ids. Each positive id overwrites uniId in turn, so the people
		// card wins over the group, and the group over the event. For example, event 5, group 7
		// and card 0 give "7".
		if (!getIsSuccess) {
			eventId = cr.getInt(cr
					.getColumnIndex("EVENT_ID"));
			if (eventId != null && eventId > 0) {
				uniId = eventId + "";
			}
			groupId = cr.getInt(cr
					.getColumnIndex("GROUP_ID"));
			if (groupId != null && groupId > 0) {
				uniId = groupId + "";
			}
			peopleCardId = cr.getInt(cr
					.getColumnIndex("PEOPLE_CARD_ID"));
			if (peopleCardId != null && peopleCardId > 0) {
				uniId = peopleCardId + "";
			}
		}
		// A message with a file name but no URLs uses the file name for both the small and medium
		// URL.
		if (!AceUtil.judgeStr(fileName) && AceUtil.judgeStr(fileUrl_meduim)
				&& AceUtil.judgeStr(fileUrl_small)) {
			fileUrl_meduim = fileName;
			fileUrl_small = fileName;
		}
		// For TYPE 1, a uniId that AceUtil.judgeStr flags is replaced by the small file URL.
		if (type.equals(1) && AceUtil.judgeStr(uniId)) {
			uniId = fileUrl_small;
		}
		// Derived send state: MESSAGE_ID "0" or "1" gives 1, and any other id gives 2.
		// isEmptyProperty stores "0" for a null id, so those rows come back as state 1.
		if (setIsSuccess) {
			if (messageId.equals("0") || messageId.equals("1")) {
				isSucces = 1; 
			} else {
				isSucces = 2; 
			}
		}
		MsgContentInfo info = new MsgContentInfo(id, msg_key, userId, buildId,
				belonguserId, content, msg_type, fileName, date, userName,
				buildingName, msg_type, avatar, messageId, isNewMessage,
				fileUrl_small, fileUrl_meduim, isSucces,uniId);
		info.setType(type);
		info.setGrouptype(groupType);
		info.setPeopleAvatar(peopleAvatar);
		info.setPeopleCardDispCorU(peopleCardCompany);
		info.setIndustryCatalogId(industryCatalogId);
		info.setPeopleCardName(peopleCardName);
		info.setEventAdress(eventAdress);
		info.setEventName(eventName);
		info.setEventPost(eventPost);
		info.setEventDate(eventDate);
		info.setProjectAvar(projectPhoto);
		info.setProjectDescrip(projectDesc);
		info.setProjectName(project_name);
		info.setEarnPercent(earnPercent);
		info.setRemainDay(remainDay);
		// The group description, filled only for TYPE 10, replaces the event address field when
		// AceUtil.judgeStr returns false for it.
		if (!AceUtil.judgeStr(description)) {
			info.setEventAdress(description);
		}
		return info;
	}

	/**
	 * Returns one page of a conversation's messages in stored order, with page 1 being the newest
	 * 20. For msgAll 45, the pages are 3. Page 1 reads offset 25 for 20 rows, page 2 reads offset
	 * 5 for 20 rows, and page 3 gives 45 - 60 < 0, so it reads offset 0 for 45 % 20 = 5 rows. With
	 * 20 or fewer messages, the whole conversation is returned. A page above the page count yields
	 * an empty list.
	 */
	public List<MsgContentInfo> getPageMsgSingleList(String mapKey, long msgAll,
			int page) {
		List<MsgContentInfo> list = null;
		if (null != mMsgDao && AceApplication.userID>0) {
			list = new ArrayList<MsgContentInfo>();
			// The page count rounds up: 40 messages gives 2 pages, and 41 gives 3.
			if (msgAll > pageInNum) {
				if (msgAll % pageInNum == 0) {
					pageNumber = (int) (msgAll / pageInNum);
				} else {
					pageNumber = (int) (msgAll / pageInNum) + 1;
				}
				if (page <= pageNumber) {
					// The literal 20 here equals pageInNum, so changing the page size means
					// changing both.
					int num = (page * 20);
					int number = (int) (msgAll - num);
					int pagenum = 0;
					// A non-negative start means a full page still fits below the end of the
					// conversation. Reading counts back from the end is what makes page 1 the
					// newest.
					if (number >= 0) {
						startSearchIndext = (number);
						pagenum = pageInNum;
					} else {
						startSearchIndext = (0);
						// The oldest page holds only the remainder. When msgAll is an exact
						// multiple of 20, this branch is never reached, because number stays at or
						// above 0.
						pagenum = (int) msgAll % pageInNum;
					}
					Cursor cr = null;
					String tableName = null;
					boolean getIsSuccess = false;
					boolean setIsSuccess = true;
					SQLiteDatabase db = mMsgDao.getDatabase();
					if (PreferenceSetting.getBooleanValues(context, mapKey)) {
						tableName = msgInfoTableName + AceApplication.userID;
						getIsSuccess = true;
						setIsSuccess = false;
						String userTable = userTableName+AceApplication.userID;
						String eventTable = eventTableName+AceApplication.userID;
						String groupTable = groupTableName+AceApplication.userID;
						String spaceTable = spaceTableName+AceApplication.userID;
						String projectTable = projectTableName + AceApplication.userID;
						String sql = "SELECT t1.*, t_user.USERINFO_NAME,t_user.USERINFO_AVAR,"
								+ "t_user.USERINFO_INDUSTRY,"
								+ "t_user.USERINFO_COMPANY,t_event.EVENTINFO_NAME,t_event.EVENTINFO_POST,"
								+ "t_event.EVENTINFO_ADD,t_event.EVENTINFO_DATE,t_group.GROUPINFO_NAME,t_group.GROUPINFO_POST,"
								+ "t_group.DESCRIPTION,t_group.GROUP_TYPE,t_project.PROJECT_POST ,t_project.PROJECT_NAME,t_project.PROJECT_DESCRIP,t_project.PROJECT_PAYMENT,t_project.PROJECT_EARNPERCENT,t_project.PROJECT_FINISHPERCENT,t_project.PROJECT_REMAINDAY,"
								+ "t_space.SPACEINFO_POST,t_space.SPACEINFO_CONTENT FROM " + tableName + " t1 "
								+ " LEFT JOIN "
								+ userTable
								+ " t_user ON t1.UNIID = t_user.USERINFO_ID"
								+ " LEFT JOIN "
								+ eventTable
								+ " t_event ON t1.UNIID = t_event.EVENTINFO_ID"
								+ " LEFT JOIN "
								+ groupTable
								+ " t_group ON t1.UNIID = t_group.GROUPINFO_ID "
								+" LEFT JOIN "
								+ projectTable
								+" t_project ON t1.UNIID = t_project.PROJECT_ID"
								 +" LEFT JOIN "
								 +spaceTable
								 +" t_space ON t1.UNIID = t_space.SPACEINFO_ID "
								+ " where MSG_KEY = ? limit ?,?";

						cr = db.rawQuery(sql, new String[] { mapKey,
								String.valueOf(startSearchIndext),
								String.valueOf(pagenum) });
						
					} else {
						tableName = "tableName";
						cr = db.rawQuery(
								"select * from " + tableName
										+ " where MSG_KEY = ? LIMIT " + pagenum + " offset "
										+ startSearchIndext,
								new String[] { mapKey });
						
					}
					list = getCursorMsgInfo(list, cr, getIsSuccess, setIsSuccess, false);
				}
			} else {
				list = getMsgSingleContentAll(mapKey);
			}
		} else
			list = null;
		return list;
	}
	
	
	/**
	 * 只查询接收过来的 最新的消息
	 * @param mapKey  
	 * @return List<MsgContentInfo>
	 */
	public List<MsgContentInfo> getNewMsgList(String mapKey){
		// Reads the next 20 rows after newMsgStartIndex for this conversation and keeps only those
		// whose BELONG_USER_ID is the current user. It returns null when the conversation's flag
		// is not set. It does not check mMsgDao, so getSessionDao must already have succeeded.
		List<MsgContentInfo> lists = new ArrayList<MsgContentInfo>();
		SQLiteDatabase db = mMsgDao.getDatabase();
		Cursor cr = null;
		String tableName = null;
		boolean getIsSuccess = true;
		if (PreferenceSetting.getBooleanValues(context, mapKey)) {
			tableName = msgInfoTableName + AceApplication.userID;
			String userTable = userTableName+AceApplication.userID;
			String eventTable = eventTableName+AceApplication.userID;
			String groupTable = groupTableName+AceApplication.userID;
			String spaceTable = spaceTableName+AceApplication.userID;
			String sql = "SELECT t1.*, t_user.USERINFO_NAME,t_user.USERINFO_AVAR,"
					+ "t_user.USERINFO_INDUSTRY,"
					+ "t_user.USERINFO_COMPANY,t_event.EVENTINFO_NAME,t_event.EVENTINFO_POST,"
					+ "t_event.EVENTINFO_ADD,t_event.EVENTINFO_DATE,t_group.GROUPINFO_NAME,t_group.GROUPINFO_POST,"
					+ "t_group.DESCRIPTION,t_group.GROUP_TYPE,t_space.SPACEINFO_POST,t_space.SPACEINFO_CONTENT FROM " + tableName + " t1 "
					+ " LEFT JOIN "
					+ userTable
					+ " t_user ON t1.UNIID = t_user.USERINFO_ID "
					+ " LEFT JOIN "
					+ eventTable
					+ " t_event ON t1.UNIID = t_event.EVENTINFO_ID"
					+ " LEFT JOIN "
					+ groupTable
					+ " t_group ON t1.UNIID = t_group.GROUPINFO_ID "
					
					 +" LEFT JOIN "
					 +spaceTable
					 +" t_space ON t1.UNIID = t_space.SPACEINFO_ID "
					+ " where MSG_KEY = ? LIMIT 20 offset "+newMsgStartIndex;
			cr = db.rawQuery(sql, new String[] { mapKey });
			System.out.println("查询新消息的表名：" + tableName);
			
			lists = getCursorMsgInfo(lists, cr, getIsSuccess, false, true);
			// The shared offset advances by the number of messages returned, so the next call
			// continues from there.
			newMsgStartIndex += lists.size();
		} else
			lists = null;
		return lists;
	}

	// 添加数据到消息内容表
	public void saveMsgContent(List<MsgContentInfo> list) {
		// Inserts a batch of messages in one transaction. The first message's key is used only to
		// make sure the per-user content table exists. Each message's own key preference then
		// picks its target table and column set. An exception rolls back the batch and reaches the
		// caller.
		if (null != mMsgDao && null != list && list.size() > 0&&AceApplication.userID>0) {
			MsgContentInfo m = list.get(0);
			createMsgInfo(m.getMsg_key());
			String s = msgInfoTableName + AceApplication.userID;
			String tableName = null;
			SQLiteDatabase db = mMsgDao.getDatabase();
			db.beginTransaction();
			try {
			for (int i = 0; i < list.size(); i++) {
				MsgContentInfo inmail = list.get(i);
				isEmptyProperty(inmail);
				// Flagged conversations are written through ContentValues into the per-user table,
				// including UNIID and the file URLs. Unflagged ones use the legacy column list
				// with separate group, event and card ids.
				if (PreferenceSetting.getBooleanValues(context, inmail.getMsg_key())) {
					tableName = msgInfoTableName + AceApplication.userID;
					ContentValues values = new ContentValues();
					values.put("MSG_KEY",
							inmail.getMsg_key());
					values.put("USER_ID",
							inmail.getUserId());
					values.put(
							"BELONG_USER_ID",
							inmail.getBelongUserId());
					values.put("USER_NAME",
							inmail.getUserName());
					values.put("TYPE",
							inmail.getType());
					values.put("MSG_TYPE",
							inmail.getMsgType());
					values.put("MESSAGE_ID",
							inmail.getMessageId() + "");
					values.put("AVATAR",
							inmail.getAvatar());
					values.put("FILE_NAME",
							inmail.getFileName());
					values.put("CONTENT",
							inmail.getContent());
					values.put("DATE",
							inmail.getDate());
					values.put("BUILDING_ID",
							inmail.getBuildingId());
					values.put(
							"BUILDING_NAME",
							inmail.getBuildingName());
					values.put("ISSUCCESS",
							inmail.getIsSuccess());
					values.put(
							"IS_NEW_MESSAGE",
							inmail.getIsNewMessage());
					values.put("GROUPTYPE",
							inmail.getGrouptype());
					values.put(
							"FILEURL_SMALL",
							inmail.getFileUrl_small());
					values.put(
							"FILEURL_MEDIUM",
							inmail.getFileUrl_medium());
					values.put("UNIID",
							inmail.getUniId());
					db.insert(tableName, null, values);
				} else {
					tableName = "tableName";
					db.execSQL(
									"insert into " + tableName
											+ "(MSG_KEY,USER_ID,GROUP_ID,BELONG_USER_ID,USER_NAME,TYPE,PEOPLE_CARD_ID,PEOPLE_CARD_NAME,PEOPLE_AVATAR,MSG_TYPE,MESSAGE_ID,AVATAR,FILE_NAME,CONTENT,DATE,BUILDING_ID,EVENT_ID,BUILDING_NAME,GROUP_NAME"
											+ ",EVENT_NAME,INDUSTRY_CATALOG_ID,UNREAD_MESSAGE,IS_NEW_MESSAGE,GROUP_CREATE_ID,GROUPTYPE,PEOPLE_CARD_COMPANY,EVENT_ADRESS,PEOPLE_CARD_INDUSTRY)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] { inmail.getMsg_key(),
											inmail.getUserId(),
											inmail.getGroupId(),
											inmail.getBelongUserId(),
											inmail.getUserName(),
											inmail.getType(),
											inmail.getPeopleCardId(),
											inmail.getPeopleCardName(),
											inmail.getPeopleAvatar(),
											inmail.getMsgType(),
											inmail.getMessageId() + "",
											inmail.getAvatar(),
											inmail.getFileName(),
											inmail.getContent(),
											inmail.getDate(),
											inmail.getBuildingId(),
											inmail.getEventId(),
											inmail.getBuildingName(),
											inmail.getGroupName(),
											inmail.getEventName(),
											inmail.getIndustryCatalogId(),
											inmail.getUnreadMessage(),
											inmail.getIsNewMessage(),
											inmail.getGroupCreateId(),
											inmail.getGrouptype(),
											inmail.getPeopleCardDispCorU(),
											inmail.getEventAdress(),
											inmail.getPeopleCardIndustry()});
				}

			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public void savaSingleMsgContent(MsgContentInfo inmail, int type) {
		// Single-message form of saveMsgContent. It makes sure the table exists, fills nulls, and
		// inserts into the per-user table or the fallback table according to the message key's
		// preference. The type argument is not used.
		if (null != mMsgDao && null != inmail&&AceApplication.userID>0) {
			String tableName = null;
			createMsgInfo(inmail.getMsg_key());
			isEmptyProperty(inmail);
			SQLiteDatabase db = mMsgDao.getDatabase();
			if (PreferenceSetting.getBooleanValues(context, inmail.getMsg_key())) {
				tableName = msgInfoTableName ;
				ContentValues values = new ContentValues();
				values.put("MSG_KEY",
						inmail.getMsg_key());
				values.put("USER_ID",
						inmail.getUserId());
				values.put("BELONG_USER_ID",
						inmail.getBelongUserId());
				values.put("USER_NAME",
						inmail.getUserName());
				values.put("TYPE",
						inmail.getType());
				values.put("MSG_TYPE",
						inmail.getMsgType());
				values.put("MESSAGE_ID",
						inmail.getMessageId() + "");
				values.put("AVATAR",
						inmail.getAvatar());
				values.put("FILE_NAME",
						inmail.getFileName());
				values.put("CONTENT",
						inmail.getContent());
				values.put("DATE",
						inmail.getDate());
				values.put("BUILDING_ID",
						inmail.getBuildingId());
				values.put("BUILDING_NAME",
						inmail.getBuildingName());
				values.put("ISSUCCESS",
						inmail.getIsSuccess());
				values.put("IS_NEW_MESSAGE",
						inmail.getIsNewMessage());
				values.put("GROUPTYPE",
						inmail.getGrouptype());
				values.put("FILEURL_SMALL",
						inmail.getFileUrl_small());
				values.put("FILEURL_MEDIUM",
						inmail.getFileUrl_medium());
				values.put("UNIID",
						inmail.getUniId());
				tableName = msgInfoTableName + AceApplication.userID;
				db.insert(tableName, null, values);
			} else {
				tableName = "tableName";
				db.execSQL(
						"insert into " + tableName
								+ "(MSG_KEY,USER_ID,GROUP_ID,BELONG_USER_ID,USER_NAME,TYPE,PEOPLE_CARD_ID,PEOPLE_CARD_NAME,PEOPLE_AVATAR,MSG_TYPE,MESSAGE_ID,AVATAR,FILE_NAME,CONTENT,DATE,BUILDING_ID,EVENT_ID,BUILDING_NAME,GROUP_NAME"
								+ ",EVENT_NAME,INDUSTRY_CATALOG_ID,UNREAD_MESSAGE,IS_NEW_MESSAGE,GROUP_CREATE_ID,GROUPTYPE,PEOPLE_CARD_COMPANY,EVENT_ADRESS,PEOPLE_CARD_INDUSTRY)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { inmail.getMsg_key(),
								inmail.getUserId(), inmail.getGroupId(),
								inmail.getBelongUserId(), inmail.getUserName(),
								inmail.getType(),inmail.getPeopleCardId(),inmail.getPeopleCardName(),
								inmail.getPeopleAvatar(),inmail.getMsgType(),
								inmail.getMessageId() + "", inmail.getAvatar(),
								inmail.getFileName(), inmail.getContent(),
								inmail.getDate(), inmail.getBuildingId(),
								inmail.getEventId(), inmail.getBuildingName(),
								inmail.getGroupName(),inmail.getEventName(),inmail.getIndustryCatalogId(),inmail.getUnreadMessage(),
								inmail.getIsNewMessage(),inmail.getGroupCreateId(),inmail.getGrouptype(),
								inmail.getPeopleCardDispCorU(),inmail.getEventAdress(),
								 inmail.getPeopleCardIndustry()});
			}
		}
	}

	/**
	 * Fetches one message by conversation key and MESSAGE_ID from the per-user table, without
	 * cache joins. If several rows match, the last one read wins. Any exception returns null.
	 */
	public MsgContentInfo getOneMsgInfo(String msgId, String msgKey) {
		MsgContentInfo info = null;
		if (null != mMsgDao && !AceUtil.judgeStr(msgKey) && AceApplication.userID>0) {
			String tableName = msgInfoTableName + AceApplication.userID;
			SQLiteDatabase db = mMsgDao.getDatabase();
			String sql = "select * from "+tableName+" where MSG_KEY = ? AND MESSAGE_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[] { msgKey, msgId });
			try {
				while (cr.moveToNext()) {
					Long id = cr
							.getLong(cr.getColumnIndex("_id"));
					String msg_key = cr
							.getString(cr.getColumnIndex("MSG_KEY"));
					Integer userId = cr
							.getInt(cr.getColumnIndex("USER_ID"));
					Integer buildId = cr
							.getInt(cr.getColumnIndex("BUILDING_ID"));
					Integer belonguserId = cr
							.getInt(cr.getColumnIndex("BELONG_USER_ID"));
					String content = cr
							.getString(cr.getColumnIndex("CONTENT"));
					Integer type = cr
							.getInt(cr.getColumnIndex("TYPE"));
					Integer msg_type = cr
							.getInt(cr.getColumnIndex("MSG_TYPE"));
					String avatar = cr
							.getString(cr.getColumnIndex("AVATAR"));
					String messageId = cr
							.getString(cr.getColumnIndex("MESSAGE_ID"));
					Integer isNewMessage = cr
							.getInt(cr.getColumnIndex("IS_NEW_MESSAGE"));
					Integer groupType = cr
							.getInt(cr.getColumnIndex("GROUPTYPE"));
					String fileName = cr
							.getString(cr.getColumnIndex("FILE_NAME"));
					String date = cr
							.getString(cr.getColumnIndex("DATE"));
					String userName = cr
							.getString(cr.getColumnIndex("USER_NAME"));
					String buildingName = cr
							.getString(cr.getColumnIndex("BUILDING_NAME"));
					String fileUrl_small = null;
					String fileUrl_meduim = null;
					Integer isSucces = 0;
					String uniId = null;
					String description = null;
					fileUrl_small = cr
							.getString(cr.getColumnIndex("FILEURL_SMALL"));
					fileUrl_meduim = cr
							.getString(cr.getColumnIndex("FILEURL_MEDIUM"));
					isSucces = cr
							.getInt(cr.getColumnIndex("ISSUCCESS"));
					uniId = cr.getString(cr
							.getColumnIndex("UNIID"));
					if (!AceUtil.judgeStr(fileName)
							&& AceUtil.judgeStr(fileUrl_meduim)
							&& AceUtil.judgeStr(fileUrl_small)) {
						fileUrl_meduim = fileName;
						fileUrl_small = fileName;
					}
					info = new MsgContentInfo(id, msg_key, userId, buildId,
							belonguserId, content, msg_type, fileName, date,
							userName, buildingName, msg_type, avatar, messageId,
							isNewMessage, fileUrl_small, fileUrl_meduim, isSucces,uniId);
					info.setType(type);
					info.setGrouptype(groupType);
					if (!AceUtil.judgeStr(description)) {
						info.setEventAdress(description);
					}
				}
			} catch (Exception e) {
				info = null;
			} finally {
				cr.close();
			}
		}
		return info;
	}

	// 修改单条消息内容
	public void updateSingleMsgContent(MsgContentInfo info, int type,
			String fileName) {
		// Updates MESSAGE_ID and FILE_NAME on the rows matching the message's DATE and key, which
		// is how a sent message is located before it has its final id. For any type other than 1,
		// the stored file name is kept and the fileName argument is ignored.
		if (null != mMsgDao  && null != info && AceApplication.userID>0) {
			
			isEmptyProperty(info); 
  
			if (type != 1) {
				fileName = info.getFileName();
			}
			SQLiteDatabase db = mMsgDao.getDatabase();
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, info.getMsg_key())) {
				tableName = msgInfoTableName + AceApplication.userID;
			} else
				tableName = "tableName";
			System.out.println("修改消息的表名：" + tableName);
			db.execSQL("update " + tableName + " set MESSAGE_ID = ? , FILE_NAME = ? where DATE= ? and MSG_KEY = ?",
					new Object[] { info.getMessageId(), fileName,
							info.getDate(), info.getMsg_key() });
		}
	}

	/**
	 * Sets the send state on every row carrying this MESSAGE_ID, in any conversation. Exceptions
	 * are swallowed.
	 */
	public void updateMsgIsSucess(String messageId, Integer isSucess) {
		if (null != mMsgDao && AceApplication.userID>0) {
			try {
			SQLiteDatabase db = mMsgDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("ISSUCCESS",
					isSucess);
			String tableName = msgInfoTableName + AceApplication.userID;
			db.update(tableName,
					values,
					" MESSAGE_ID = ? ", new String[] { messageId });
			} catch (Exception e) {
			}
		}
	}

	// 修改图片消息内容
	public void updateMsgPhotoMsg(MsgContentInfo info, String messageId) {
		// Writes the upload result (id, file name, URLs, state) to the row with this key and old
		// message id. UNIID is written only when AceUtil.judgeStr returns false for it, so an
		// existing link survives an update without one.
		if (null != mMsgDao  && AceApplication.userID>0) {
			SQLiteDatabase db = mMsgDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("MESSAGE_ID",
					info.getMessageId() + "");
			values.put("FILE_NAME",
					info.getFileName());
			values.put("FILEURL_SMALL",
					info.getFileUrl_small());
			values.put("FILEURL_MEDIUM",
					info.getFileUrl_medium());
			values.put("ISSUCCESS",
					info.getIsSuccess());
			if (!AceUtil.judgeStr(info.getUniId())) {
				values.put("UNIID",
						info.getUniId());
			}
			String tableName = msgInfoTableName + AceApplication.userID;
			
			db.update(
					tableName, values,
					" MSG_KEY = ? AND MESSAGE_ID = ? ",
					new String[] { info.getMsg_key(), messageId });
		}
	}

	// 修改消息id
	public void updateMsgMessageId(String oldMessageId, String newMessageId) {
		// Renames a message id across the whole per-user content table. This is typically used to
		// swap a temporary id for the final one, and every row with the old id changes.
		if (null != mMsgDao  && AceApplication.userID>0) {
			SQLiteDatabase db = mMsgDao.getDatabase();
			String tableName = msgInfoTableName + AceApplication.userID;
			ContentValues values = new ContentValues();
			values.put("MESSAGE_ID",
					newMessageId);
			db.update(
					tableName,
					values,
					" MESSAGE_ID = ? ", new String[] { oldMessageId });
		}
	}

	// 消息是否成功
	public boolean setMsgIsSuccess(String msgKey, String messageId) {
		// Returns true only when the stored state was 0, and in that case moves it to 1 through
		// updateMsgIsSucess. A missing row leaves isSuccess at -1 and returns false, and so does a
		// state that is already non-zero. Only the first confirmation of a message therefore
		// reports true.
		boolean isTrue = false;
		if (null != mMsgListDao  && AceApplication.userID >0) {
			SQLiteDatabase db = mMsgListDao.getDatabase();
			String table = msgInfoTableName + AceApplication.userID;
			String sql = "SELECT ISSUCCESS FROM " + table + " where MSG_KEY = ? and MESSAGE_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[] { msgKey, messageId });
			int isSuccess = -1;
			try {
				while (cr.moveToNext()) {
					isSuccess = cr
							.getInt(cr.getColumnIndex("ISSUCCESS"));
				}
				if (isSuccess == 0) {
					updateMsgIsSucess(messageId, 1);
					isTrue = true;
				}
			} catch (Exception e) {
			} finally {
				cr.close();
			}

		}
		return isTrue;
	}

	/**
	 * Refreshes the sender avatar on every message this user sent in the conversation.
	 */
	public void updateMsgPro(MsgContentInfo info) {
		if (null != mMsgDao && AceApplication.userID>0) {
			String table = msgInfoTableName + AceApplication.userID;
			SQLiteDatabase db = mMsgDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("AVATAR",
					info.getAvatar());
			db.update(
					table,
					values,
					"MSG_KEY = ? and USER_ID  = ?",
					new String[] { info.getMsg_key(), info.getUserId() + "" });
		}
	}

	// 获取单个消息条数
	public long getSingleMsgContentCount(String mapKey) {

		// Counts the conversation's messages in the table chosen by the key's preference, for use
		// as msgAll in getPageMsgSingleList. It returns 0 when the preconditions fail or reading
		// the count throws.
		if (null != mMsgDao && AceApplication.userID>0) {
			SQLiteDatabase db = mMsgDao.getDatabase();
			Cursor cr = null;
			String tableName = null;

			if (PreferenceSetting.getBooleanValues(context, mapKey)) {
				tableName = msgInfoTableName + AceApplication.userID;
			} else
				tableName = "tableName";
			cr = db.rawQuery("select count(*) from " + tableName
					+ " where MSG_KEY = ? ", new String[] { mapKey });
			if (cr != null) {
				cr.moveToFirst();
				try {
					return cr.getLong(0);
				} catch (Exception ex) {
				} finally {
					cr.close();
				}
			}
		}
		return 0;
	}

	// 删除消息内容表
	public void deleteSingleMsgConten(String Msg_key) {
		// Deletes all messages of one conversation from the table chosen by the key's preference.
		if (null != mMsgDao && AceApplication.userID>0) {
			SQLiteDatabase db = mMsgDao.getDatabase();
			String tableName = null;
			if (PreferenceSetting.getBooleanValues(context, Msg_key)) {
				tableName = msgInfoTableName + AceApplication.userID;
				db.delete(
						tableName,
						" MSG_KEY = ? ", new String[] { Msg_key });
			} else {
				tableName = "tableName";
				db.execSQL(
						"delete from " + tableName 
								+ " where MSG_KEY = ?",
						new Object[] {Msg_key });
			}
			Log.e("删除消息内容表", tableName);
		}
	}
	  /**
	   * Replaces nulls in a message before it is bound to SQL. Integers become 0, strings become
	   * the text "null", and messageId becomes "0", which getCursorMsg later reads as send state
	   * 1. The same object is returned for chaining.
	   */
	  public MsgContentInfo isEmptyProperty(MsgContentInfo entity){
	   Long id = entity.getId();
	   if(id==null){
	    entity.setId(0l);
	   } 
	   String msg_key = entity.getMsg_key();
	   if(msg_key==null){
	    entity.setMsg_key("null");
	   }
	   Integer userId=entity.getUserId();
	   if(userId==null){
	    entity.setUserId(0);
	   } 
	   Integer groupId=entity.getGroupId();
	   if(groupId==null){
	    entity.setGroupId(0);
	   }
	   Integer buildingId=entity.getBuildingId();
	   if(buildingId==null){
	    entity.setBuildingId(0);
	   } 
	   Integer eventId=entity.getEventId();
	   if(eventId==null){
	    entity.setEventId(0);
	   }
	   Integer belongUserId = entity.getBelongUserId();
	   if(belongUserId==null){
	    entity.setBelongUserId(0);
	   } 
	   String content=entity.getContent();
	   if(content==null){
	    entity.setContent("null");
	   } 
	   Integer type = entity.getType();
	   if(type==null){
	    entity.setType(0);
	   }
	 
	   String fileName=entity.getFileName();
	   if(fileName==null){
	    entity.setFileName("null");
	   }
	  
	   String date = entity.getDate();
	   if(date==null){
	    entity.setDate("null");
	   }
	 
	   String userName = entity.getUserName();
	   if(userName==null){
	    entity.setUserName("null");
	   }
	   String buildingName=entity.getBuildingName();
	   if(buildingName==null){
	    entity.setBuildingName("null");
	   } 
  
	   String grouName=entity.getGroupName();
	   if(grouName==null){
	    entity.setGroupName("null");
	   }
	   String eventName=entity.getEventName();
	   if(eventName==null){
	    entity.setEventName("null");
	   }
	   Integer peopleCardId=entity.getPeopleCardId();
	   if(peopleCardId==null){
	    entity.setPeopleCardId(0);
	   }
	   String peopleCardName=entity.getPeopleCardName();
	   if(peopleCardName==null){
	    entity.setPeopleCardName("null");
	   }
	   Integer peopleCardIndustry=entity.getPeopleCardIndustry();
	   if(peopleCardIndustry==null){
	    entity.setPeopleCardIndustry(0);
	   }
	   String peopleAvatar=entity.getPeopleAvatar();
	   if(peopleAvatar==null){
	    entity.setPeopleAvatar("null");
	   }
	   Integer industryCatalogId=entity.getIndustryCatalogId();
	   if(industryCatalogId==null){
	    entity.setIndustryCatalogId(0);
	   } 
	   Integer msgType=entity.getMsgType();
	   if(msgType==null){
	    entity.setMsgType(0);
	   } 
	   Integer unreadMessage=entity.getIsSuccess();
	   if(unreadMessage==null){
	    entity.setIsSuccess(0);
	   } 
	 
	   String avatar=entity.getAvatar();
	   if(avatar==null){
	    entity.setAvatar("null");
	   } 
	 
	   String messageId=entity.getMessageId();
	   if(messageId==null){
	    entity.setMessageId("0");
	   } 
	   Integer isNewMessage=entity.getIsNewMessage();
	   if(isNewMessage==null){
	    entity.setIsNewMessage(0);
	   }
	   Integer groupCreateId=entity.getGroupCreateId();
	   if(groupCreateId==null){
	    entity.setGroupCreateId(0);
	   }
	   String eventAdress=entity.getEventAdress();
	   if(eventAdress==null){
	    entity.setEventAdress("null");
	   }
	   Integer groupType = entity.getGrouptype();
	   if(groupType==null){
	    entity.setGrouptype(0);
	   }
	   String peopleCardDispCorU = entity.getPeopleCardDispCorU();
	   if(peopleCardDispCorU==null){
	    entity.setPeopleCardDispCorU("null");
	   }
	   String verify = entity.getVerify();
	   if(verify==null){
	    entity.setVerify("null");
	   }
	  return entity;
	 }
	
	 /**
	  * Creates the per-user user cache joined by the list and message queries on USERINFO_ID. The
	  * score, position and sex columns are not in this statement; addUserInfoTableField adds them.
	  */
	 public void createUserInfo(Context context) {
		if (null != mGroupMenberDao  && AceApplication.userID>0) {
			String id = "_id";
			String tableName = userTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String sql = "create table if not exists "
					+ tableName
					+ " ("
					+ id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "USERINFO_ID TEXT,"
					+ "USERINFO_NAME String,"
					+ "USERINFO_AVAR TEXT,"
					+ "USERINFO_AGE INTEGER,"
					+ "USERINFO_INDUSTRY INTEGER,"
					+ "USERINFO_COMPANY TEXT)";
			db.execSQL(sql);
			if (PreferenceSetting.getBooleanValues(context,"createUserUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createUserUnique" + AceApplication.userID, true);
				db.execSQL("create unique index "+ userTableName + "_ID ON " + userTableName + " ( USERINFO_ID )");
			}
			System.out.println("创建人详情表:" + userTableName);
		}
	}
	/**
	 * Upserts one cached user: it deletes any row with the same id, then inserts. The insert names
	 * INFO_SCORE, INFO_SEX and INFO_POSITION, so addUserInfoTableField must have run on this table
	 * first, or execSQL throws.
	 */
	public void savaUserInfo(AceUser user){
		if (null != mGroupMenberDao && user!= null  && AceApplication.userID>0){ 
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			deleteUserInfo(user.getUserId());
			String tableName = userTableName + AceApplication.userID;
			String sql = "insert into "+tableName+" ("+
								"USERINFO_ID ,"
								+"USERINFO_NAME,"
								+"USERINFO_AVAR,"
								+"USERINFO_AGE,"
								 +"USERINFO_INDUSTRY,"
								+"USERINFO_COMPANY,"
							 	+"INFO_SCORE,"
							 	+ "INFO_SEX," 
							 	+ "INFO_POSITION"
								 +") values (?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql,new String[]{user.getUserId()+"",user.getUserName(),user.getUserAvatar(),
					user.getAge()+"",user.getIndustry()+"",user.getCompany(),user.getScore()+"",user.getGender()+"",
					user.getPosition()});
			getUserInfo(user.getUserId());
		}
		
	}
	/**
	 * Loads a cached user by id. The stored text id is parsed back to an int, and if several rows
	 * match, the last one wins. It returns null when nothing is found, and any exception is
	 * swallowed.
	 */
	public AceUser getUserInfo(Integer userId){
		AceUser user = null;
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = userTableName + AceApplication.userID;
			String sql = "select * from "+tableName+" where USERINFO_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{userId+""});
			try{
				while (cr.moveToNext()) {
					String user_id = cr.getString(cr.getColumnIndex("USERINFO_ID"));
					String userName = cr.getString(cr.getColumnIndex("USERINFO_NAME"));
					String avar = cr.getString(cr.getColumnIndex("USERINFO_AVAR"));
					String company = cr.getString(cr.getColumnIndex("USERINFO_COMPANY"));
					Integer age = cr.getInt(cr.getColumnIndex("USERINFO_AGE"));
					Integer industry = cr.getInt(cr.getColumnIndex("USERINFO_INDUSTRY"));
					Double score = cr.getDouble(cr.getColumnIndex("INFO_SCORE"));
					Integer sex = cr.getInt(cr.getColumnIndex("INFO_SEX"));
					String position = cr.getString(cr.getColumnIndex("INFO_POSITION"));
					user = new AceUser();
					user.setUserId(Integer.parseInt(user_id)); 
					user.setAge(age);
					user.setIndustryCatalogId(industry);
					user.setUserName(userName);
					user.setCompany(company);
					user.setUserAvatar(avar);
					user.setScore(score);
					user.setPosition(position);
					user.setGender(sex);
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		}
		return user;
	}
	/**
	 * Rewrites the cached user's fields by USERINFO_ID. If no row exists nothing is inserted, so
	 * savaUserInfo is the call that creates rows.
	 */
	public void updateUserInfo(AceUser user){
		if (null != mGroupMenberDao && AceApplication.userID>0) {
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String tableName = userTableName + AceApplication.userID;
			ContentValues values = new ContentValues();
			values.put("USERINFO_NAME",
					user.getUserName());
			values.put("USERINFO_AVAR",
					user.getUserAvatar());
			values.put("USERINFO_AGE",
					user.getAge()+"");
			values.put("USERINFO_INDUSTRY",
					user.getIndustry()+"");
			values.put("USERINFO_COMPANY", user.getCompany());
			values.put("INFO_POSITION", user.getPosition());
			values.put("INFO_SEX", user.getGender());
			values.put("INFO_SCORE", user.getScore());
			db.update(
					tableName,
					values,
					" USERINFO_ID = ? ", new String[] { user.getUserId()+"" });
		}
	}
	/**
	 * Removes the cached user row. The id is matched as text because USERINFO_ID is a TEXT column.
	 */
	public void deleteUserInfo(Integer userId){
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = userTableName + AceApplication.userID;
			db.delete(
					tableName,
					" USERINFO_ID = ? ", new String[] { userId+"" });
		}
	}
	 /**
	  * Adds the score, position and sex columns to the user cache. SQLite rejects adding a column
	  * that already exists, so a second run throws from execSQL, and nothing here catches it.
	  */
	 public void addUserInfoTableField(){
		 if (null != mFInfo&&AceApplication.userID>0) {
			 String tableName = userTableName + AceApplication.userID;
			 SQLiteDatabase database = mFInfo.getDatabase();
			 String sql = "ALTER TABLE "+tableName+" ADD INFO_SCORE DOUBLE ";
			 database.execSQL(sql);
			 String sql1 = "ALTER TABLE "+tableName+" ADD INFO_POSITION TEXT";
			 database.execSQL(sql1);
			 String sql2 = "ALTER TABLE "+tableName+" ADD INFO_SEX INTEGER";
			 database.execSQL(sql2);
		 }
	 }
	
	
	//活动存储
	public void createEventInfo(Context context) {
		// Creates the per-user event cache used by the list and message joins on EVENTINFO_ID and
		// by getGroupInfo for event group posters.
		if (null != mGroupMenberDao  && AceApplication.userID>0) {
			String id = "_id";
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String tableName = eventTableName + AceApplication.userID;
			String sql = "create table if not exists "
					+ tableName
					+ " ("
					+ id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "EVENTINFO_ID TEXT,"
					+ "EVENTINFO_NAME String,"
					+ "EVENTINFO_POST TEXT,"
					+ "EVENTINFO_ADD TEXT," 
					+ " EVENTINFO_DATE TEXT)";
			db.execSQL(sql);
			if (PreferenceSetting.getBooleanValues(context,"createEventUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createEventUnique" + AceApplication.userID, true);
				db.execSQL("create unique index "+ eventTableName + "_ID ON " + eventTableName + " ( EVENTINFO_ID )");
			}
			System.out.println("创建活动表:" + eventTableName);
		}
	}
	/**
	 * Upserts one event by deleting its row and inserting the new values. The avatar name is
	 * stored in EVENTINFO_POST and the start time in EVENTINFO_DATE.
	 */
	public void savaEventInfo(EventInfo event){
		if (null != mGroupMenberDao && AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			deleteEventInfo(event.getEventId());
			String eventTable = eventTableName + AceApplication.userID;
			String sql = "insert into "+eventTable+" ("+
							"EVENTINFO_ID ,"
							+"EVENTINFO_NAME,"
							+"EVENTINFO_POST,"
							+"EVENTINFO_ADD,"
							+"EVENTINFO_DATE"
								 +") values (?,?,?,?,?)";
			db.execSQL(sql,new String[]{event.getEventId()+"",event.getEventName(),event.getEventAvatarName(),
					event.getEventAddress(),event.getStartTime()});
		}
		
	}
	/**
	 * Loads a cached event by id, parsing the stored text id back to an int. It returns null when
	 * none matches, and exceptions are swallowed.
	 */
	public EventInfo getEventInfo(Integer eventId){
		EventInfo info = null;
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = eventTableName + AceApplication.userID;
			String sql = "select * from "+tableName+" where EVENTINFO_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{eventId+""});
			try{
				while (cr.moveToNext()) {
					String event_id = cr.getString(cr.getColumnIndex("EVENTINFO_ID"));
					String eventName = cr.getString(cr.getColumnIndex("EVENTINFO_NAME"));
					String eventPost = cr.getString(cr.getColumnIndex("EVENTINFO_POST"));
					String eventAdd = cr.getString(cr.getColumnIndex("EVENTINFO_ADD"));
					String eventDate = cr.getString(cr.getColumnIndex("EVENTINFO_DATE"));
					info = new EventInfo();
					info.setEventId(Integer.parseInt(event_id)); 
					info.setEventName(eventName);
					info.setEventAvatarName(eventPost); 
					info.setEventAddress(eventAdd);
					info.setStartTime(eventDate);
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		}
		return info;
	}
	/**
	 * Updates the event's name, poster, address and date by id. A missing row is left missing.
	 */
	public void updateEventInfo(EventInfo event){
		if (null != mGroupMenberDao && AceApplication.userID>0) {
			String eventTable = eventTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("EVENTINFO_NAME",
					event.getEventName());
			values.put("EVENTINFO_POST",
					event.getEventAvatarName());
			values.put("EVENTINFO_ADD",
					event.getEventAddress());
			values.put("EVENTINFO_DATE",
					event.getStartTime());
			db.update(
					eventTable,
					values,
					" EVENTINFO_ID = ? ", new String[] { event.getEventId()+"" });
		}
	}
	public void deleteEventInfo(Integer eventId){
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = eventTableName + AceApplication.userID;
			db.delete(
					tableName,
					" EVENTINFO_ID = ? ", new String[] { eventId+"" });
		}
	}
	/**
	 * 创建群组信息表
	 * @param context
	 */
	public void createGroupInfo(Context context) {
		// Creates the per-user group cache. GROUP_TYPE is declared TEXT, but readers use getInt on
		// it.
		if (null != mGroupMenberDao  && AceApplication.userID>0) {
			String id = "_id";
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String tableName = groupTableName + AceApplication.userID;
			String sql = "create table if not exists "
					+ tableName
					+ " ("
					+ id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "GROUPINFO_ID TEXT,"
					+ "GROUPINFO_NAME String,"
					+ "GROUPINFO_POST TEXT,"
					+ "DESCRIPTION TEXT," 
					+ "GROUP_TYPE TEXT,"
					+ "GROUP_EVENTID INTEGER)";
			db.execSQL(sql);
			if (PreferenceSetting.getBooleanValues(context,"createGroupUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createGroupUnique" + AceApplication.userID, true);
				db.execSQL("create unique index "+ groupTableName + "_ID ON " + groupTableName + " ( GROUPINFO_ID )");
			}
			System.out.println("创建群组表:" + groupTableName);
		}
	}
	/**
	 * Upserts one group by deleting and inserting. Type and event id are stored as text.
	 */
	public void savaGroupInfo(NewGroupInfo group){
		if (null != mGroupMenberDao && AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String tableName = groupTableName + AceApplication.userID;
			deleteGroupInfo(group.getGroupId());
			String sql = "insert into "+tableName+" ("+
							"GROUPINFO_ID ,"
							+"GROUPINFO_NAME,"
							+"GROUPINFO_POST,"
							+"DESCRIPTION,"
							+"GROUP_TYPE,"
							+"GROUP_EVENTID"
								 +") values (?,?,?,?,?,?)";
			db.execSQL(sql,new String[]{group.getGroupId()+"",group.getGroupName(),group.getGroupAlbum(),
					group.getDescription(),group.getType()+"",group.getEventId()+""});
		}
		
	}
	/**
	 * Sets a new poster for the group only when AceUtil.judgeStr returns false for it, so a value
	 * it flags never overwrites a stored poster.
	 */
	public void updateGroupAvatar(int groupId,String str){
		if (null != mGroupMenberDao && !AceUtil.judgeStr(str) && AceApplication.userID>0) {
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String tableName = groupTableName + AceApplication.userID;
			ContentValues values = new ContentValues();
			values.put("GROUPINFO_POST",
					str);
			db.update(
					tableName,
					values,
					" GROUPINFO_ID = ? ", new String[] {groupId+""  });
		}
	}
	/**
	 * Loads a group and joins its linked event through GROUP_EVENTID. It returns null for a null
	 * id, a missing row, or an exception.
	 */
	public NewGroupInfo getGroupInfo(Integer groupId){
		NewGroupInfo info = null;
		if(null != mGroupMenberDao && groupId != null && AceApplication.userID>0){
			String eventTable = eventTableName + AceApplication.userID;
			String groupTable = groupTableName+AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String sql = "select t1.* , t_event.EVENTINFO_POST from "+groupTable+" t1 "
					+" LEFT JOIN "
					+eventTable
					+" t_event ON t1.GROUP_EVENTID = t_event.EVENTINFO_ID "
			+" where GROUPINFO_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{groupId+""});
			try{
				while (cr.moveToNext()) {
					String group_id = cr.getString(cr.getColumnIndex("GROUPINFO_ID"));
					String groupName = cr.getString(cr.getColumnIndex("GROUPINFO_NAME"));
					String groupPost = cr.getString(cr.getColumnIndex("GROUPINFO_POST"));
					String groupdescripition = cr.getString(cr.getColumnIndex("DESCRIPTION"));
					int type = cr.getInt(cr.getColumnIndex("GROUP_TYPE"));
					int eventId = cr.getInt(cr.getColumnIndex("GROUP_EVENTID"));
					// Groups of type 1 take their poster from the linked event instead of their
					// own GROUPINFO_POST.
					if (type==1) {
						groupPost = cr.getString(cr.getColumnIndex("EVENTINFO_POST"));
					}
					info = new NewGroupInfo(Integer.parseInt(group_id), groupPost, groupName); 
					info.setDescription(groupdescripition);
					info.setType(type);
					info.setEventId(eventId);
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		
		}
		return info;
		
	}
	/**
	 * Returns the cached GROUP_TYPE, or -1 when the id is 0, the group is not cached, or the
	 * preconditions fail.
	 */
	public int getGroupType(int groupId){
		int type = -1;
		if(mGroupMenberDao!=null&&groupId!=0&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = groupTableName + AceApplication.userID;
			String sql = "select GROUP_TYPE from "+tableName+" where GROUPINFO_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{groupId+""});
			try{
				while (cr.moveToNext()) {
					 type = cr.getInt(cr.getColumnIndex("GROUP_TYPE"));
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		}
		return type;
	}
	/**
	 * Renames the cached group. An id of 0 is ignored.
	 */
	public void updateGroupName(int groupId,String groupName){
		if(mGroupMenberDao!=null&&groupId!=0&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = groupTableName + AceApplication.userID;
			ContentValues values = new ContentValues();
			values.put("GROUPINFO_NAME",
					groupName);
			db.update(
					tableName,
					values,
					" GROUPINFO_ID = ? ", new String[] { groupId+"" });
		}
	}
	/**
	 * Rewrites all stored group fields by id, with the type saved as text to match savaGroupInfo.
	 */
	public void updateGroupInfo(NewGroupInfo group){
		if (null != mGroupMenberDao && AceApplication.userID>0) {
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String tableName = groupTableName + AceApplication.userID;
			ContentValues values = new ContentValues();
			values.put("GROUPINFO_NAME",
					group.getGroupName());
			values.put("GROUPINFO_POST",
					group.getGroupAlbum());
			values.put("DESCRIPTION",
					group.getDescription());
			values.put("GROUP_TYPE",
					group.getType()+"");
			values.put("GROUP_EVENTID",
					group.getEventId());
			db.update(
					tableName,
					values,
					" GROUPINFO_ID = ? ", new String[] { group.getGroupId()+"" });
		}
	}
	public void deleteGroupInfo(Integer groupId){
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = groupTableName + AceApplication.userID;
			db.delete(
					tableName,
					" GROUPINFO_ID = ? ", new String[] { groupId+"" });
		}
	}
	
	
	/**
	 * Creates the per-user project cache that is joined into message reads for TYPE 13.
	 */
	public void createProjectInfo(Context context){
		if(null != mGroupMenberDao&&AceApplication.userID>0){
			String id = "_id";
			String tableName = projectTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			
			String sql = "create table if not exists " + tableName + 
					" (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ "PROJECT_ID TEXT ,"
					+ "PROJECT_POST TEXT," + "PROJECT_NAME TEXT,"
					+ "PROJECT_DESCRIP TEXT,"
					+ "PROJECT_PAYMENT Integer,"
					+ "PROJECT_EARNPERCENT TEXT,"
					+ "PROJECT_FINISHPERCENT TEXT,"
					+ "PROJECT_REMAINDAY Integer)";
			
			db.execSQL(sql);
			if(PreferenceSetting.getBooleanValues(context,"createProjectUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createProjectUnique" + AceApplication.userID, true);
				db.execSQL("create unique index "+ tableName + "_ID ON " + 
						tableName + " ( PROJECT_ID )");
			}
		}
	}
	
	/**
	 * Upserts a project by deleting and inserting. Unlike most savers, it does not check that a
	 * user is signed in, so with no user it targets the table suffixed with the current userID
	 * value.
	 */
	public void savaProjectInfo(ProjectInfo info){

		if (null != mGroupMenberDao){
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			deleteProjectInfo(info.getId());
			String tableName = projectTableName + AceApplication.userID;
			String sql = "insert into "+tableName+" ("+
					"PROJECT_ID ,"
					+"PROJECT_POST,"
					+"PROJECT_NAME,"
					+"PROJECT_DESCRIP,"
					+"PROJECT_PAYMENT,"
					+"PROJECT_EARNPERCENT,"
					+"PROJECT_FINISHPERCENT,"
					+"PROJECT_REMAINDAY"
					+") values (?,?,?,?,?,?,?,?)";
			db.execSQL(sql,new String[]{info.getId()+"",info.getProjectPhoto(),info.getProjectName(),
					info.getProjectDesc(),info.getCurrentFundPayment()+"",info.getEarnPercent(),info.getFinishPercent(),
					info.getRemainDay()+""});
		}
	}
	
	/**
	 * Loads a cached project. A PROJECT_ID that AceUtil.judgeStr flags becomes 0 instead of being
	 * parsed. It returns null when nothing matches.
	 */
	public ProjectInfo getProjectInfo(Integer projectId) {
		ProjectInfo info = null;
		if(null != mGroupMenberDao){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = projectTableName + AceApplication.userID;
			String sql = "select * from "+tableName+" where PROJECT_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{projectId+""});
			try{
				while (cr.moveToNext()) {
					String project_Id = cr.getString(cr.getColumnIndex("PROJECT_ID"));
					int id = 0;
					if (!AceUtil.judgeStr(project_Id)) {
						id = Integer.parseInt(project_Id);
					}
					String projectPhoto = cr.getString(cr.getColumnIndex("PROJECT_POST"));
					String project_name = cr.getString(cr.getColumnIndex("PROJECT_NAME"));
					String projectDesc = cr.getString(cr.getColumnIndex("PROJECT_DESCRIP"));
					int payment = cr.getInt(cr.getColumnIndex("PROJECT_PAYMENT"));
					String earnPercent = cr.getString(cr.getColumnIndex("PROJECT_EARNPERCENT"));
					String finishPercent = cr.getString(cr.getColumnIndex("PROJECT_FINISHPERCENT"));
					int remainDay = cr.getInt(cr.getColumnIndex("PROJECT_REMAINDAY"));
					info = new ProjectInfo(id, project_name, projectPhoto, projectDesc, payment, 
							earnPercent, remainDay, finishPercent);
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		}
		return info;
	}
	
	public void deleteProjectInfo(Integer ProjectId){
		if(mGroupMenberDao!=null){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = projectTableName + AceApplication.userID;
			db.delete(
					tableName,
					" PROJECT_ID = ? ", new String[] { ProjectId+"" });
		}
	}
	
	
	/**
	 * Creates the per-user red package table, with the request list stored as one comma-joined
	 * string.
	 */
	public void createProjectRedPackageInfo(Context context){
		if(null != mGroupMenberDao&&AceApplication.userID>0){
			String id = "_id";
			String tableName = projectRedPackageTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String sql = "create table if not exists " + tableName + 
					" (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ 
					"REDPACKAGEID TEXT,"+
					"ABUTMENTNAME TEXT ,"+ 
					"REQUESTLIST TEXT)";
			
			db.execSQL(sql);
			if(PreferenceSetting.getBooleanValues(context,"createProjectRedPackageUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createProjectRedPackageUnique" + AceApplication.userID, true);
				db.execSQL("create unique index "+ tableName + "_ID ON " + 
						tableName + " ( REDPACKAGEID )");
			}
		}
	}
	
	/**
	 * Inserts a red package without deleting an existing row for the same id. The request list is
	 * joined with commas, for example ["x","y"] becomes "x,y". When the list is empty, REQUESTLIST
	 * is left NULL.
	 */
	public void savaRedPackageInfo(RedPackageInfo info){

		if (null != mGroupMenberDao && AceApplication.userID > 0){
			String tableName = projectRedPackageTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			
			ContentValues values = new ContentValues();
			values.put("REDPACKAGEID", info.getId()+"");
			values.put("ABUTMENTNAME", info.getAbutmentName());
			if (null != info.getRequestList() && info.getRequestList().size() > 0) {
				StringBuffer sb = new StringBuffer();
				for(String str: info.getRequestList()){
					sb.append(str).append(",");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length()-1);
				}
				values.put("REQUESTLIST", sb.toString());
			}
			db.insert(tableName, null, values);
		}
	}
	
	/**
	 * Rewrites a red package by id. When the request list is null or empty, REQUESTLIST is not in
	 * the update, so the stored list stays as it was.
	 */
	public void updateRedPackageInfo(RedPackageInfo info){
		if (null != mGroupMenberDao){
			String tableName = projectRedPackageTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("REDPACKAGEID", info.getId()+"");
			values.put("ABUTMENTNAME", info.getAbutmentName());
			if (null != info.getRequestList() && info.getRequestList().size() > 0) {
				StringBuffer sb = new StringBuffer();
				for(String str: info.getRequestList()){
					sb.append(str).append(",");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length()-1);
				}
				values.put("REQUESTLIST", sb.toString());
			}
			
			db.update(
					tableName,
					values,
					" REDPACKAGEID = ? ", new String[] { info.getId()+"" });
		}
	}
	
	public void deleteRedPackageInfo(int id){
		if(mGroupMenberDao!=null){
			String tableName = projectRedPackageTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			db.delete(
					tableName,
					" REDPACKAGEID = ? ", new String[] { id+"" });
		}
	}
	
	/**
	 * Loads a red package, splitting REQUESTLIST on commas back into a list. A list value flagged
	 * by AceUtil.judgeStr gives a null list, and a flagged id gives 0.
	 */
	public RedPackageInfo findRedPackageInfo(int id) {
		RedPackageInfo info = null;
		if(null != mGroupMenberDao&&AceApplication.userID>0){
			String tableName = projectRedPackageTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String sql = "select * from "+tableName+" where REDPACKAGEID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{id+""});
			try{
				while (cr.moveToNext()) {
					String project_Id = cr.getString(cr.getColumnIndex("REDPACKAGEID"));
					int redid = 0;
					if (!AceUtil.judgeStr(project_Id)) {
						redid = Integer.parseInt(project_Id);
					}
					String abutmentName = cr.getString(cr.getColumnIndex("ABUTMENTNAME"));
					String requestName = cr.getString(cr.getColumnIndex("REQUESTLIST"));
					List<String> requestList = null;
					if (!AceUtil.judgeStr(requestName)) {
						String[] names = requestName.split(",");
						requestList = new ArrayList<String>();
						for (String string : names) {
							requestList.add(string);
						}
					}
					info = new RedPackageInfo(redid, abutmentName, requestList);
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		}
		return info;
	}
	//创建人脉圈
	public void createSpaceInfo(Context context){
		// Creates the per-user space cache joined into message reads for TYPE 9.
		if(null != mGroupMenberDao&&AceApplication.userID>0){
			String id = "_id";
			String tableName = spaceTableName + AceApplication.userID;
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			String sql = "create table if not exists " + tableName + 
					" (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ 
					"SPACEINFO_ID TEXT ,"
		          + "SPACEINFO_POST TEXT,"
		          + "SPACEINFO_CONTENT TEXT)";
			
			db.execSQL(sql);
			if(PreferenceSetting.getBooleanValues(context,"createSpaceUnique"+ AceApplication.userID)) {
				PreferenceSetting.setBooleanValues(context,"createSpaceUnique" + AceApplication.userID, true);
				db.execSQL("create unique index "+ spaceTableName + "_ID ON " + 
						spaceTableName + " ( SPACEINFO_ID )");
			}
			System.out.println(" 创建人脉圈表:" + spaceTableName);
		}
	}
	/**
	 * Upserts a space post by deleting and inserting. The message text goes to SPACEINFO_CONTENT
	 * and the photo to SPACEINFO_POST.
	 */
	public void savaSpaceInfo(AceSpace space){
		if (null != mGroupMenberDao && AceApplication.userID>0){
		 SQLiteDatabase db = mGroupMenberDao.getDatabase();
		 deleteSpaceInfo(space.getId());
		 String tableName = spaceTableName + AceApplication.userID;
		 String sql = "insert into "+tableName+" ("+
		  "SPACEINFO_ID ,"
		  +"SPACEINFO_CONTENT,"
		   +"SPACEINFO_POST"
		    +") values (?,?,?)";
		 db.execSQL(sql,new String[]{space.getId()+"",space.getMessage(),space.getMessagePhoto()});
		}
	}
	/**
	 * Loads a cached space post. The stored photo is returned through setUserAvatar. It returns
	 * null when none matches.
	 */
	public AceSpace getSpaceInfo(Integer spaceId){
		AceSpace space= null;
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = spaceTableName + AceApplication.userID;
			String sql = "select * from "+tableName+" where SPACEINFO_ID = ?";
			Cursor cr = db.rawQuery(sql, new String[]{spaceId+""});
			try{
				while (cr.moveToNext()) {
					String space_Id = cr.getString(cr.getColumnIndex("SPACEINFO_ID"));
					String message = cr.getString(cr.getColumnIndex("SPACEINFO_CONTENT"));
					String spacePost = cr.getString(cr.getColumnIndex("SPACEINFO_POST"));
					space = new AceSpace();
					space.setId(Integer.parseInt(space_Id));
					space.setMessage(message);
					space.setUserAvatar(spacePost);
				}
			}catch (Exception e) {
			}finally{
				cr.close();
			}
		}
		return space;
	}
	/**
	 * Updates the space's text and poster by id, taking the poster from getUserAvatar, which
	 * mirrors getSpaceInfo.
	 */
	public void updateSpaceInfo(AceSpace space){
		if(null != mMsgDao){
			String tableName = spaceTableName + AceApplication.userID;
			SQLiteDatabase db = mMsgDao.getDatabase();
			ContentValues values = new ContentValues();
			values.put("SPACEINFO_CONTENT",
					space.getMessage());
			 values.put("SPACEINFO_POST",
					  space.getUserAvatar());
			db.update(tableName, values,"SPACEINFO_ID = ?",new String[]{space.getId()+""});
		}
	}
	public void deleteSpaceInfo(Integer spaceId){
		if(mGroupMenberDao!=null&&AceApplication.userID>0){
			SQLiteDatabase db = mGroupMenberDao.getDatabase(); 
			String tableName = spaceTableName + AceApplication.userID;
			db.delete(
					tableName,
					" SPACEINFO_ID = ? ", new String[] { spaceId+"" });
		}
	}
	
	/**
	 * Saves each member in turn. Each call fills nulls and then chooses between replace and plain
	 * insert in savaGroupMember.
	 */
	public void savaGroupMemberList(List<GroupMember> lists){
		if(null!= mGroupMenberDao){
			for (int i = 0; i<lists.size(); i++) {
				isGroupEmptyProperty(lists.get(i));
				savaGroupMember(lists.get(i));
			}
			
		}
	}
	/**
	 * If the group already has any stored member, this member goes through the DAO's
	 * insertOrReplace. Otherwise a plain insert into group_member is used.
	 */
	public void savaGroupMember(GroupMember member){
		if(null!= mGroupMenberDao){
			isGroupEmptyProperty(member);
			List<GroupMember> members =mGroupMenberDao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(member.getGroupId())).list();
			if (members!=null&&members.size()>0) {
				mGroupMenberDao.insertOrReplace(member);
			}else {
				SQLiteDatabase db = mGroupMenberDao.getDatabase();
				db.execSQL("insert into group_member(GROUP_ID,GROUP_MEMBER_ID,GROUP_MEMBER_NAME,USER_AVATAR) values (?,?,?,?)", new Object[]{member.getGroupId(),member.getGroupMemberId(),member.getGroupMemberName(),member.getUserAvatar()});
			}
		}
	}
	/**
	 * Replaces null member fields with 0 or the text "null" before saving.
	 */
	public void isGroupEmptyProperty(GroupMember entity){
	      Integer groupId=entity.getGroupId();
	      if(groupId==null){
	       entity.setGroupId(0);
	      } 
	      Integer groupMemberId=entity.getGroupMemberId();
	      if(groupMemberId==null){
	       entity.setGroupMemberId(0);
	      }
	      String groupMemberName=entity.getGroupMemberName();
	      if(groupMemberName==null){
	       entity.setGroupMemberName("null");
	      }
	      String userAvatar=entity.getUserAvatar();
	      if(userAvatar==null){
	       entity.setUserAvatar("null");
	      }
	}
	/**
	 * Removes every stored member of the group in one statement.
	 */
	public void DeleteGroupMember(int groupId){
		if(null!= mGroupMenberDao){
			SQLiteDatabase db = mGroupMenberDao.getDatabase();
			db.delete("group_member", "GROUP_ID = ?", new String[]{groupId+""});
		}
	}
	
	/**
	 * Upserts a contact owned by the current user. getFriendInfo checks whether a row exists for
	 * this MY_USER_ID and USER_ID, then an update or an insert writes every column, including
	 * LOCATION_ID and INTEREST.
	 */
	public void savaContactsList(FriendInfo info){
		if(null == mFInfo){
			return;
		}
		isFriendEmptyProperty(info);
		SQLiteDatabase db = mFInfo.getDatabase();
		FriendInfo dbFriendInfo = getFriendInfo(db,info.getUserId()+"");
		if (null != dbFriendInfo) {
			db.execSQL("update contacts_info set USER_ID= ?,USER_NAME= ?,USER_AVATAR= ?,INDUSTRY_ID= ?,UNIVERSITY= ?,COMPANY= ?,PHONE_NUM= ?,STANDARD_UNIVERSITY_NAME= ?,STANDARD_COMPANY_NAME= ?,COMPANY_ID= ?,UNIVERSITY_ID= ?,USER_NAME_FIRST_CHAR= ?,LOCATION_ID= ?,INTEREST= ? where MY_USER_ID = ? and USER_ID= ? ", new Object[]{info.getUserId(),info.getUserName(),info.getUserAvatar(),info.getIndustryId(),info.getUniversity(),info.getCompany(),
					info.getPhoneNum(),info.getStandardUniversityName(),info.getStandardCompanyName(),info.getCompanyId(),info.getUniversityId(),info.getUserNameFirstChar(),info.getLocationId(),info.getInterest(),AceApplication.userID, info.getUserId()});
		}else{
			db.execSQL("insert into contacts_info (MY_USER_ID,USER_ID,USER_NAME,USER_AVATAR,INDUSTRY_ID,UNIVERSITY,COMPANY,PHONE_NUM,STANDARD_UNIVERSITY_NAME,STANDARD_COMPANY_NAME,COMPANY_ID,UNIVERSITY_ID,USER_NAME_FIRST_CHAR,LOCATION_ID,INTEREST) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{AceApplication.userID,info.getUserId(),info.getUserName(),info.getUserAvatar(),
					info.getIndustryId(),info.getUniversity(),
							info.getCompany(),info.getPhoneNum(),info.getStandardUniversityName(),info.getStandardCompanyName(),info.getCompanyId(),info.getUniversityId(),info.getUserNameFirstChar(),info.getLocationId(),info.getInterest()});
		}
	
	}
	/**
	 * Used only as an existence check. It returns a new, empty FriendInfo when at least one row
	 * matches the current user and contact id, and null otherwise.
	 */
	public FriendInfo getFriendInfo(SQLiteDatabase db,String userId){
		FriendInfo infos = null;
		Cursor cr = db.rawQuery("select * from contacts_info where MY_USER_ID = ? and USER_ID = ? ", new String[]{AceApplication.userID+"",userId});
		if (cr != null) {
			try {
				while (cr.moveToNext()) {
					infos = new FriendInfo();
				}
			} catch (Exception e) {
			} finally {
				cr.close();
			}
		}
		return infos;
	}

	/**
	 * Removes a contact only from the current user's set.
	 */
	public void delFriendInfo(int userid){
		if(null == mFInfo) return;
		SQLiteDatabase db = mFInfo.getDatabase();
		db.execSQL("delete from contacts_info where MY_USER_ID = ? and USER_ID = ?",new Object[]{AceApplication.userID,userid});
	}
	/**
	 * Returns the current user's contacts sorted by the first-character column in ascending order,
	 * with duplicates removed by getContacts.
	 */
	public List<FriendInfo> getPageContacts(){
		List<FriendInfo> lists =new ArrayList<FriendInfo>();
		if(null != mFInfo){
			SQLiteDatabase db = mFInfo.getDatabase();
			Cursor cr = db.rawQuery("select * from contacts_info where MY_USER_ID = ? order by USER_NAME_FIRST_CHAR asc", new String[]{AceApplication.userID+""});
			lists = getContacts(lists, cr);
		}
		return lists;
	}
	/**
	 * Reads contact rows into the list, skipping any whose userId is already present, so the first
	 * occurrence wins. For example, rows for users 5, 8 and 5 give two entries. The check scans
	 * the whole list for each row.
	 */
	public List<FriendInfo> getContacts(List<FriendInfo> lists,Cursor cr){
		try {
			while (cr.moveToNext()) {
				long id = cr.getInt(cr.getColumnIndex("_id"));
				int userId = cr.getInt(cr.getColumnIndex("USER_ID"));
				String username = cr.getString(cr.getColumnIndex("USER_NAME"));
				String useravatar = cr.getString(cr.getColumnIndex("USER_AVATAR"));
				int industryId = cr.getInt(cr.getColumnIndex("INDUSTRY_ID"));
				String university = cr.getString(cr.getColumnIndex("UNIVERSITY"));
				String company = cr.getString(cr.getColumnIndex("COMPANY"));
				String phoneNum =  cr.getString(cr.getColumnIndex("PHONE_NUM"));
				String standardUniversity_name =  cr.getString(cr.getColumnIndex("STANDARD_UNIVERSITY_NAME"));
				String standardCompany_name =  cr.getString(cr.getColumnIndex("STANDARD_COMPANY_NAME"));
				int companyId =  cr.getInt(cr.getColumnIndex("COMPANY_ID"));
				int universityId =  cr.getInt(cr.getColumnIndex("UNIVERSITY_ID"));
				String fristChar = cr.getString(cr.getColumnIndex("USER_NAME_FIRST_CHAR"));
				int locationId = cr.getInt(cr.getColumnIndex("LOCATION_ID"));
				String interest =  cr.getString(cr.getColumnIndex("INTEREST"));
				FriendInfo info = new FriendInfo(id, userId, username, useravatar,
						industryId, university, company,phoneNum,standardUniversity_name,standardCompany_name,companyId,universityId,fristChar,locationId,interest);
				boolean isExit = false;
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i).getUserId().equals(info.getUserId())) {
						isExit = true;
					}
				}
				if (!isExit) {
					lists.add(info);
				}
			}
		} catch (Exception e) {
		}finally{
			if (null != cr) {
				cr.close();
			}
		}
		return lists;
	}
	   /**
	    * Replaces nulls in a contact before saving. LOCATION_ID and INTEREST are not touched here
	    * and can be written as NULL.
	    */
	   public void isFriendEmptyProperty(FriendInfo entity) {
		      Long id=entity.getId();
		      if (id==null)
		       entity.setId(0l); 
		      Integer userId=entity.getUserId();
		      if (userId==null)
		       entity.setUserId(0); 
		      String userName=entity.getUserName();
		      if (userName==null)
		       entity.setUserName("null"); 
		      String userAvatar=entity.getUserAvatar();
		      if (userAvatar==null)
		       entity.setUserAvatar("null");
		      Integer industry=entity.getIndustry();
		      if (industry==null)
		       entity.setIndustry(0);
		      String university=entity.getUniversity();
		      if (university==null)
		       entity.setUniversity("null");
		      String company=entity.getCompany();
		      if (company==null)
		       entity.setCompany("null");
		      String phoneNum = entity.getPhoneNum();
		      if (phoneNum ==null)
		    	  entity.setPhoneNum("null");
		      String standardCompanyName = entity.getStandardCompanyName();
		      if (standardCompanyName ==null)
		    	  entity.setStandardCompanyName("null");
		      String standardUniversityName = entity.getStandardUniversityName();
		      if (standardUniversityName ==null)
		    	  entity.setStandardUniversityName("null");
		      Integer companyId=entity.getCompanyId();
		      if (companyId ==null)
		    	  entity.setCompanyId(0);
		      Integer universityId=entity.getUniversityId();
		      if (universityId ==null)
		    	  entity.setUniversityId(0);
		      String userNameFirstChar = entity.getUserNameFirstChar();
		      if (userNameFirstChar ==null)
		    	  entity.setUserNameFirstChar("null");
		  }
	  /**
	   * Replaces nulls in a liked user before saving, with IS_FRIENDS defaulting to 0.
	   */
	  public void isLikeUserInfo(LikeUserInfo info){
		  Long id=info.getId();
		      if (id==null)
		    	  info.setId(0l); 
		      Integer userId=info.getUserId();
		      if (userId==null)
		    	  info.setUserId(0); 
		      String userName=info.getUserName();
		      if (userName==null)
		    	  info.setUserName("null"); 
		      String userAvatar=info.getUserAvatar();
		      if (userAvatar==null)
		    	  info.setUserAvatar("null"); 
		      Integer isFriend = info.getIsFriends();
		      if (isFriend==null) {
		    	  info.setIsFriends(0);
		    	  }
	  }
	  /*******************************我的喜欢表**********************************/
	  public void savaLikeUserInfo(LikeUserInfo info){
		  // Appends a liked user without checking for an existing row, so saving the same user
		  // twice stores two rows.
		  if(null == mLikeDao) return;
		  isLikeUserInfo(info);
		  SQLiteDatabase db = mLikeDao.getDatabase();
		  db.execSQL("insert into like_info ( USER_ID,USER_NAME,USER_AVATAR,IS_FRIENDS ) values  (?,?,?,?) ", new Object[]{info.getUserId(), info.getUserName(),
				  info.getUserAvatar(),info.getIsFriends()});
	  }
	  
	  public void delLikeUserInfo(int UserId){
		  if(null == mLikeDao) return;
		  SQLiteDatabase db = mLikeDao.getDatabase();
		  db.execSQL("delete from like_info where USER_ID = ?",new Object[]{UserId});
	  }
	  /**
	   * Returns every like_info row, with no per-user filter. It returns null when there is no
	   * DAO.
	   */
	  public List<LikeUserInfo> getLikeUserInfo(){
		  List<LikeUserInfo> lists = null;
		  if(null == mLikeDao) return lists;
		  lists = new ArrayList<LikeUserInfo>();
		  Cursor cr = mLikeDao.getDatabase().rawQuery("select * from like_info", null);
		  try {
			  while (cr.moveToNext()) {
				  long _id = cr.getInt(cr.getColumnIndex("_id"));
				  int userId = cr.getInt(cr.getColumnIndex("USER_ID"));
				  String userName = cr.getString(cr.getColumnIndex("USER_NAME"));
				  String userAvatar = cr.getString(cr.getColumnIndex("USER_AVATAR"));
				  int isFriend = cr.getInt(cr.getColumnIndex("IS_FRIENDS"));
				  LikeUserInfo info = new LikeUserInfo(_id, userId, userName,
						 userAvatar, isFriend);
				  lists.add(info);
			  }
		} catch (Exception e) {
		}finally{
			cr.close();
		}
		  return lists;
	  }//==========================我的喜欢表获取结束==========================
	  
	  /*=============================我的手机通讯录用户表获取开始==========================*/
	  public List<myphoneinfo> getAllPhoneList(){
		  // Loads every phone entry through the DAO, or returns an empty list when there is no
		  // DAO.
		  List<myphoneinfo> lists = new ArrayList<myphoneinfo>();
		  if(mPhoDao != null){
			  lists = mPhoDao.loadAll();
		  }
		return lists;
	  }
	  /**
	   * Inserts only the phone number and type after filling nulls. The id column is left for the
	   * database to assign.
	   */
	  public void savaPhone(myphoneinfo info){
		  if(mPhoDao != null){
			  isEntryInfo(info);
			  SQLiteDatabase database = mPhoDao.getDatabase();
			  ContentValues values = new ContentValues();
			  values.put("PHONE_NUM", info.getPhoneNum());
			  values.put("TYPE", info.getType());
			  database.insert("myphone_info", null, values);
			}
			
	  }
	  public void isEntryInfo(myphoneinfo info){
		  Long id = info.getId();
		  if(id == null){
			  info.setId(0l);
		  }
		  if(info.getPhoneNum() == null){
			  info.setPhoneNum("null");
		  }
		  if(info.getType() == null){
			  info.setType(0);
		  }
		  
	  }
	  //=======================保存回复消息========================
	  public void insertSpaceReplyMessage(Integer userId,SpaceReplyMessage msg){
		  // Inserts a reply into the table for the given userId rather than AceApplication.userID.
		  // createSpaceReplyMessageTable must have been called for that id first.
		  String tableName = "spacereplymessage"+"_"+userId;
		  String sql = "insert into "+tableName+"(REPLY_ID,SPACE_ID,USER_ID,"
			  +"USER_NAME,USER_AVATAR,REPLY_CONTEXT,REPLY_DATE,PHOTO_URL,"
			  +"CONTEXT,STATE) values (?,?,?,?,?,?,?,?,?,?)";
		  if(mSpaceDao != null){
			  isEntrySpaceInfo(msg);
			  android.util.Log.d("SpaceReply","content:"+msg.getReplyContext());
			  SQLiteDatabase db = mSpaceDao.getDatabase();
			  db.execSQL(sql, new Object[]{msg.getReplyId(),msg.getSpaceId(),msg.getUserId(),
					  msg.getUserName(),msg.getUserAvatar(),msg.getReplyContext(),msg.getReplyDate(),
					  msg.getPhotoUrl(),msg.getContext(),msg.getState()});
		  }
	  }
	  /**
	   * Returns the number of rows in the user's reply table, taken from the cursor's count, or 0
	   * when there is no DAO.
	   */
	  public int getSpaceReplyMessageCount(Integer userId){
		  String tableName = "spacereplymessage"+"_"+userId;
		  String sql = " select * from "+tableName;
		  int count = 0;
		  if(mSpaceDao != null){
			  Cursor cr = mSpaceDao.getDatabase().rawQuery(sql,null);
			  try{
				  count = cr.getCount();
			  }catch (Exception e) {
			}finally{
				cr.close();
			}
		  }
		  return count;
	  }
	  //获取保存的回复消息
	  public List<SpaceReplyMessage> getAllSpaceReplyMessage(Integer userId){
		  // Reads the user's reply table newest first by _ID, building a SpaceReplyMessage from
		  // each row and adding it to the returned list.
		  String tableName = "spacereplymessage"+"_"+userId;
		  String sql = " select * from "+tableName+" ORDER BY _ID DESC ";
			List<SpaceReplyMessage>  lists = new ArrayList<SpaceReplyMessage>();
			if(mSpaceDao != null){
				lists = mSpaceDao.loadAll();
				SQLiteDatabase db = mSpaceDao.getDatabase();
				Cursor cr = db.rawQuery(sql, null);
				try {
				 while (cr.moveToNext()) {
					 Integer replyId = cr.getInt(cr.getColumnIndex("REPLY_ID"));
					 Integer spaceId = cr.getInt(cr.getColumnIndex("SPACE_ID"));
				   Integer _userId = cr.getInt(cr.getColumnIndex("USER_ID"));
				   String userName = cr.getString(cr.getColumnIndex("USER_NAME"));
				   String userAvatar = cr.getString(cr.getColumnIndex("USER_AVATAR"));
				   String replyContext = cr.getString(cr.getColumnIndex("REPLY_CONTEXT"));
				   String replyDate = cr.getString(cr.getColumnIndex("REPLY_DATE"));
				   String photoUrl = cr.getString(cr.getColumnIndex("PHOTO_URL"));
				   String context = cr.getString(cr.getColumnIndex("CONTEXT"));
				   Integer state = cr.getInt(cr.getColumnIndex("STATE"));
				   SpaceReplyMessage msg = new SpaceReplyMessage(replyId, spaceId, _userId, userName, userAvatar,
						   replyContext, replyDate, photoUrl, context, state);
				   lists.add(msg);
				  }
				}catch (Exception e) {
				}finally{
					cr.close();
				}
			}
			return lists;
	  }
	  /**
	   * Creates the reply table for the given user id. Because of "if not exists", repeated calls
	   * do nothing.
	   */
	  public void createSpaceReplyMessageTable(Integer userId){
		  String tableName = "spacereplymessage"+"_"+userId;
		  String str = "_id";
		  String sql ="create table if not exists " + tableName 
				  + " (" + str + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				  + "REPLY_ID INTEGER ,"
				  + "SPACE_ID INTEGER ,"
				  + "USER_ID INTEGER ,"
				  + "USER_NAME TEXT,"
				  + "USER_AVATAR TEXT,"
				  + "REPLY_CONTEXT TEXT,"
				  + "REPLY_DATE TEXT,"
				  + "PHOTO_URL TEXT,"
				  + "CONTEXT TEXT,"
				  + "STATE INTEGER)";
		  if(mSpaceDao != null){
			  SQLiteDatabase db = mSpaceDao.getDatabase();
			  db.execSQL(sql);
		  }
	  }
	  //将黑名单录入数据库
	  public void createBlackListTable(Integer userId,Context context){
		  // Creates the user's black list table once. A preference named after the table records
		  // the creation and skips every later call, and that flag is set only when the DAO was
		  // available.
		  String tableName = "blacklisttable"+"_"+userId;
		  boolean isCreate = PreferenceSetting.getBooleanValues(context, tableName);
		  if(!isCreate){
		  String id = "_id";
		  String sql ="create table if not exists " + tableName + " (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT," + "USERID INTEGER )";
		  if(mGroupMenberDao != null){
		   SQLiteDatabase db = mGroupMenberDao.getDatabase();
		       db.execSQL(sql);
		       PreferenceSetting.setBooleanValues(context, tableName, true);
		   }
		  }
	 }
	 /**
	  * Adds each user id that is not already blocked. The id is concatenated into the statement as
	  * a number, and the existence check runs once per id.
	  */
	 public void savaBlackList(List<Integer> lists,Integer userId,Context context){
		  String tableName = "blacklisttable"+"_"+userId;
		  if(mGroupMenberDao != null){
		    SQLiteDatabase db = mGroupMenberDao.getDatabase();
		    for (int i = 0; i < lists.size(); i++) {
		     if(!getBlackList(userId,lists.get(i),context)){
		     String sql = "insert into "+tableName 
		       + " ( USERID ) "
		       + "values ("+ String.valueOf(lists.get(i)) +")";
		     db.execSQL(sql);
		    }
		   }
	   }
	}
	 /**
	  * Adds one blocked user to the table of tableUserId, unless getBlackList already finds the id
	  * there.
	  */
	 public void savaBlack(Integer tableUserId,Integer userId,Context context){
		  String tableName = "blacklisttable"+"_"+tableUserId;
		  if(mGroupMenberDao != null){
		    SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     if(!getBlackList(tableUserId,userId,context)){
		     String sql = "insert into "+tableName 
		       + " ( USERID ) "
		       + "values (" + userId +")";
		     db.execSQL(sql);
		     }
		  }
	}
	 /**
	  * Returns true when the black list of tableUserId contains userId. A missing row, an
	  * exception or a missing DAO all return false.
	  */
	 public boolean getBlackList(Integer tableUserId,Integer userId,Context context){
		  boolean z = true;
		  String tableName = "blacklisttable"+"_"+tableUserId;
		  if(mGroupMenberDao != null){
		    SQLiteDatabase db = mGroupMenberDao.getDatabase();
		    String sql = "select * from "+tableName +" where USERID = ?";
		      Cursor cr = db.rawQuery(sql, new String[]{userId+""});
		          int seleId = -1;
		      try {
		       while (cr.moveToNext()) {
		        seleId = cr.getInt(cr.getColumnIndex("USERID"));
		       }
		       // seleId starts at -1 and holds the last matching USERID. It equals userId only if
		       // a row was found.
		       if(seleId != userId){
		        z = false;
		       }
		    } catch (Exception e) {
		     return false;
		        } finally {
		      if (cr != null) {
		       cr.close(); 
		   }
		  }
		    return z;
		 }
		return false;
	 }
	 /**
	  * Unblocks one user in the table of tableUserId.
	  */
	 public void deleteBlackList(Integer tableUserId,Integer userId,Context context){
		  String tableName = "blacklisttable"+"_"+tableUserId;
		  if(mGroupMenberDao != null){
		    SQLiteDatabase db = mGroupMenberDao.getDatabase();
		      db.delete(
		          tableName,
		          " USERID = ? ", new String[] { userId+"" });
		  }
	}
	  /**
	   * Pages replies newest first, 10 per page with a zero-based page number. Page 0 reads rows 0
	   * to 9 and page 2 starts at offset 20. With 10 or fewer replies, everything comes from
	   * getAllSpaceReplyMessage.
	   */
	  public List<SpaceReplyMessage> getSpaceReplyMessageByPage(Integer userId,long msgAll,
	    int page) {
	   List<SpaceReplyMessage>  lists = new ArrayList<SpaceReplyMessage>();
	   if(mSpaceDao != null){
	    //大于10条时 分页用SQL
	    if (msgAll > 10) {
	      SQLiteDatabase db = mSpaceDao.getDatabase();
	      String tableName = "spacereplymessage"+"_"+userId;
	      int startSearchIndext = page*10;
	      String sql = "select * from "+ tableName
	       +" ORDER BY _ID"
	        + " DESC LIMIT " + startSearchIndext+ " , "+ 10 +" ";
	      Cursor cr = db.rawQuery(sql, null);
	      lists = getCursorSpaceMsgInfo(lists, cr); 
	     }else{
	      lists = getAllSpaceReplyMessage(userId); 
	     }
	   }
	  return lists;
	 }
	 /**
	  * Converts each reply row and appends it to the list, always closing the cursor. An exception
	  * stops the loop with the rows read so far.
	  */
	 public List<SpaceReplyMessage> getCursorSpaceMsgInfo(List<SpaceReplyMessage> lists,Cursor cr){
	  try {
	   while (cr.moveToNext()) {
	    Integer replyId = cr.getInt(cr.getColumnIndex("REPLY_ID"));
	    Integer spaceId = cr.getInt(cr.getColumnIndex("SPACE_ID"));
	      Integer userId = cr.getInt(cr.getColumnIndex("USER_ID"));
	   Integer state = cr.getInt(cr.getColumnIndex("STATE"));
	      String userName = cr.getString(cr.getColumnIndex("USER_NAME"));
	      String userAvatar = cr.getString(cr.getColumnIndex("USER_AVATAR"));
	      String peplyContext = cr.getString(cr.getColumnIndex("REPLY_CONTEXT"));
	      String peplyDate = cr.getString(cr.getColumnIndex("REPLY_DATE"));
	      String photoUrl = cr.getString(cr.getColumnIndex("PHOTO_URL"));
	      String context = cr.getString(cr.getColumnIndex("CONTEXT"));
	   SpaceReplyMessage msg = new SpaceReplyMessage( replyId, spaceId, userId, userName, userAvatar, 
	     peplyContext, peplyDate, photoUrl,context, state);
	   lists.add(msg);
	  }
	 } catch (Exception e) {
	    }finally{
	     cr.close();
	    }
	  return lists;
	 }
	  /**
	   * Replaces null reply fields with 0 or the text "null" so that execSQL gets no null
	   * bindings.
	   */
	  public void isEntrySpaceInfo(SpaceReplyMessage msg){
		     if(msg.getId() == null)
		      msg.setId(0l);
		     if(msg.getReplyId() == null)
		      msg.setReplyId(0);
		     if(msg.getSpaceId() == null)
		      msg.setSpaceId(0);
		     if(msg.getUserId() == null)
		      msg.setUserId(0);
		     if(msg.getState() == null)
		      msg.setState(0);
		     if(msg.getUserName() == null)
		      msg.setUserName("null");
		     if(msg.getUserAvatar() == null)
		      msg.setUserAvatar("null");
		     if(msg.getReplyContext() == null)
		      msg.setReplyContext("null");
		     if(msg.getReplyDate() == null)
		      msg.setReplyDate("null");
		     if(msg.getPhotoUrl() == null)
		      msg.setPhotoUrl("null");
		     if(msg.getContext() == null)
		      msg.setContext("null");
		 
		 }


	  
	  /**
	   * Creates the per-user request list table with the same columns as the conversation list.
	   * The userId argument does not enter the name.
	   */
	  public void	createMsgRequestListInfo(Integer userId) {
		  getSessionDao(context);
			if (null != mGroupMenberDao) {
				String id = "_id";
				SQLiteDatabase db = mGroupMenberDao.getDatabase();
				String table = msginfoRequestListName + AceApplication.userID;
				String sql = "create table if not exists "
						+ table
						+ " ("
						+ id
						+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "USER_ID INTEGER ,"
						+ "MSG_ID  INTEGER,"
						+ "SAVA_CONTACTS INTEGER,"
						+ "MSG_KEY String,"
						+ "MSG_TYPE INTEGER,"
						+ "MSG_NAME String ,"
						+ "MSG_COUNT INTEGER,"
						+ "MSG_CONTENT String," + "MSG_PORTRAIT String,"
						+ "DATE String,"
						+ "IS_NEW_NOT_MESSAGE INTEGER,"
						+ "GROUPTYPE INTEGER ,"
						+ "UNIID TEXT)";

				db.execSQL(sql);
			}
		}
	  /**
	   * Deletes request rows matching both key and MSG_TYPE, so other request types under the same
	   * key remain.
	   */
	  public void deleteRequestMsg(String msgKey,int type) {
			if (null != mMsgListDao) {
				SQLiteDatabase db = mMsgListDao.getDatabase();
				// 表名
				String tableName = null;
				tableName = msginfoRequestListName + AceApplication.userID;
				db.execSQL("delete from " + tableName + " where MSG_KEY = ? and MSG_TYPE = ?", new Object[] { msgKey,type });
			}

		}
	  /**
	   * Routes each incoming item by MSG_TYPE. Types 15, 16 and 17 are appended to the
	   * notification table, and every other type replaces the request row with the same key and
	   * user. Exceptions are swallowed, so items after a failing one are lost.
	   */
	  public void savaMsgRequestListInfo(List<MessagelistInfo> listMsgInfo) {
			if(mMsgListDao!=null&&listMsgInfo!=null&&listMsgInfo.size()>0){
				createMsgRequestListInfo(AceApplication.userID);
				try {
				String tableName = msginfoRequestListName + AceApplication.userID;
				for (MessagelistInfo msgInfo : listMsgInfo) {
						isMsgListisEmptyProperty(msgInfo);
						if (msgInfo.getMsg_type().equals(15)
								||msgInfo.getMsg_type().equals(16)
								||msgInfo.getMsg_type().equals(17)) {
							Log.e("Request", "=============");
							savaMsgNotificationListInfo(msgInfo);
						}else{
							SQLiteDatabase db = mMsgListDao.getDatabase();
							db.delete(
									tableName,
									" MSG_KEY = ? and USER_ID = ? ",
									new String[] { msgInfo.getMsg_key(),
											AceApplication.userID + "" });
							db.execSQL(
									"insert into "
											+ tableName
											+ "(USER_ID,MSG_ID,SAVA_CONTACTS,MSG_KEY,MSG_TYPE,MSG_NAME,MSG_COUNT,MSG_CONTENT,MSG_PORTRAIT,IS_NEW_NOT_MESSAGE,DATE,GROUPTYPE) values (?,?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] { msgInfo.getUserId(),
											msgInfo.getMsg_id(),
											msgInfo.getSava_contacts(),
											msgInfo.getMsg_key(), msgInfo.getMsg_type(),
											msgInfo.getMsg_name(),
											msgInfo.getMsg_count(),
											msgInfo.getMsg_content(),
											msgInfo.getMsg_portrait(),
											msgInfo.getIsNewNotMessage(),
											msgInfo.getDate(), msgInfo.getGrouptype()});
						}
					 
					
				}
				} catch (Exception e) {
				}
			}
		}
	  /**
	   * Returns the current user's requests newest first, filling name and avatar only from the
	   * user cache. It creates the table first, so an empty table yields an empty list rather than
	   * null.
	   */
	  public List<MessagelistInfo> getMsgRequestListInfo(Context context) {
			getSessionDao(context);

			createMsgRequestListInfo(AceApplication.userID);
			List<MessagelistInfo> list = null;
			if (null != mMsgListDao) {
				list = new ArrayList<MessagelistInfo>();
				SQLiteDatabase db = mMsgListDao.getDatabase();
				isExistOrCreate(db);
				Cursor cr = null;
				String tableName = null;
				String sql = null;
				
				tableName = msginfoRequestListName + AceApplication.userID;
					String userTable = userTableName+AceApplication.userID;
					sql = "SELECT t1.MSG_ID,"
							+ "t1.GROUPTYPE, "
							+ "t1.MSG_KEY, "
							+ "t1.MSG_TYPE,"
							+ "t_user.USERINFO_NAME,t_user.USERINFO_AVAR FROM "
							+ tableName
							+ " t1 "
							+ " LEFT JOIN "
							+ userTable
							+ " t_user ON t1.MSG_ID = t_user.USERINFO_ID "
							+ " where USER_ID = ? ORDER BY DATE DESC ";

					boolean isNewTable = true;
					cr = db.rawQuery(sql,
							new String[] { AceApplication.userID + "" } );
				
				try {
					while (cr.moveToNext()) {
						Integer msg_Id = cr.getInt(cr.getColumnIndex("MSG_ID"));
						Integer type = cr.getInt(cr.getColumnIndex("MSG_TYPE"));
							String msg_key = cr.getString(cr.getColumnIndex("MSG_KEY"));
							String msg_name = null;
							String msg_portrait = null;
						if (isNewTable) {
								String name = cr.getString(cr.getColumnIndex("USERINFO_NAME"));
								if (!AceUtil.judgeStr(name)) {
									msg_name = name;
								}
								 name = cr.getString(cr.getColumnIndex("USERINFO_AVAR"));
								if (!AceUtil.judgeStr(name)) {
									msg_portrait = name;
								}
							} 
						MessagelistInfo info = new MessagelistInfo();
							info.setMsg_key(msg_key);
							// MSG_ID is placed into the userId field of the result, because the
							// request row's MSG_ID is the id that is joined against the user
							// cache.
							info.setUserId(msg_Id);
							info.setMsg_type(type);
							info.setMsg_portrait(msg_portrait);
							info.setMsg_name(msg_name);
							
							list.add(info);
						}
				} finally {
					cr.close();
				}
			
			}
			return list;
		}
	  /**
	   * Creates the per-user notification table. Its columns differ from the list tables, so
	   * notifications are read back only through getMsgNotificationListInfo.
	   */
	  public void	createMsgNotificationListInfo(Integer userId) {
		  getSessionDao(context);
			if (null != mGroupMenberDao) {
				String id = "_id";
				SQLiteDatabase db = mGroupMenberDao.getDatabase();
				String table = msginfoNotificationListName + AceApplication.userID;
				String sql = "create table if not exists "
						+ table
						+ " ("
						+ id
						+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "USER_ID INTEGER ,"
						+ "NOTI_ID  INTEGER,"
						+ "MSG_KEY String,"
						+ "NOTI_TYPE INTEGER,"
						+ "NOTI_CONTENT String,"
						+ "NOTI_DATE String,"
						+ "UNIID TEXT)";

				db.execSQL(sql);
			}
		}
	  /**
	   * Appends a notification without removing earlier ones. MSG_ID becomes NOTI_ID, MSG_TYPE
	   * becomes NOTI_TYPE, and the content and date are copied.
	   */
	  public void savaMsgNotificationListInfo(MessagelistInfo msgInfo){
		  if(mMsgListDao!=null){
				createMsgNotificationListInfo(AceApplication.userID);
				try {
				String tableName = msginfoNotificationListName + AceApplication.userID;
				isMsgListisEmptyProperty(msgInfo);
				SQLiteDatabase db = mMsgListDao.getDatabase();
				db.execSQL(
						"insert into "
								+ tableName
								+ "(USER_ID,NOTI_ID,MSG_KEY,NOTI_TYPE,NOTI_CONTENT,NOTI_DATE,UNIID) values (?,?,?,?,?,?,?)",
						new Object[] { msgInfo.getUserId(),
								msgInfo.getMsg_id(),
								msgInfo.getMsg_key(), msgInfo.getMsg_type(),
								msgInfo.getMsg_content(),
								msgInfo.getDate(),msgInfo.getUniId()});				
				Log.e("savaMsg", "保存成功；"+msgInfo.getMsg_id());
				} catch (Exception e) {
				}
			}
	  }
	  
	  /**
	   * Deletes notifications matching both key and NOTI_TYPE.
	   */
	  public void deleteNotificationMsg(String msgKey,int type) {
			if (null != mMsgListDao) {
				SQLiteDatabase db = mMsgListDao.getDatabase();
				// 表名
				String tableName = null;
				tableName = msginfoNotificationListName + AceApplication.userID;
				db.execSQL("delete from " + tableName + " where MSG_KEY = ? and NOTI_TYPE = ?", new Object[] { msgKey,type });
			}

		}
	  
	  /**
	   * Returns every notification in the current user's notification table, mapped back onto
	   * MessagelistInfo with NOTI_ID placed in userId. It creates the table first, so the result
	   * is empty rather than null when nothing is stored.
	   */
	  public List<MessagelistInfo> getMsgNotificationListInfo(Context context) {
			getSessionDao(context);

			createMsgNotificationListInfo(AceApplication.userID);
			List<MessagelistInfo> list = null;
			if (null != mMsgListDao) {
				list = new ArrayList<MessagelistInfo>();
				SQLiteDatabase db = mMsgListDao.getDatabase();
				isExistOrCreate(db);
				Cursor cr = null;
				String tableName = null;
				String sql = null;
				
				tableName = msginfoNotificationListName + AceApplication.userID;
				// NOTI_DATE is a string column, so "desc" sorts the dates as text rather than as
				// times.
				sql = "SELECT *  FROM " + tableName + " ORDER BY NOTI_DATE desc ";
				
				cr = db.rawQuery(sql,null);
				try {
					while (cr.moveToNext()) {
					Integer msg_Id = cr.getInt(cr.getColumnIndex("NOTI_ID"));
					Integer type = cr.getInt(cr.getColumnIndex("NOTI_TYPE"));
							String msg_key = cr.getString(cr.getColumnIndex("MSG_KEY"));
							String date = cr.getString(cr.getColumnIndex("NOTI_DATE"));
							String msg_content = cr.getString(cr.getColumnIndex("NOTI_CONTENT"));
							String uniid = cr.getString(cr.getColumnIndex("UNIID"));
							MessagelistInfo info = new MessagelistInfo();
							info.setMsg_key(msg_key);
							info.setUserId(msg_Id);
							info.setMsg_type(type);
							info.setDate(date);
							info.setUniId(uniid);
							info.setMsg_content(msg_content);
							list.add(info);
							Log.e("获取数据: ","msg_Id:"+msg_Id+",uniid:"+uniid);
						}
				} finally {
					cr.close();
				}
			
			}
			return list;
		}
	
	  /**
	   * Adds LOCATION_ID and INTEREST to contacts_info. Like addUserInfoTableField, a second run
	   * throws because the columns already exist.
	   */
	  public void addContactTableField(){
		 if (null != mFInfo) {
			 SQLiteDatabase database = mFInfo.getDatabase();
			 String sql = "ALTER TABLE "+"contacts_info"+" ADD LOCATION_ID INTEGER ";
			 database.execSQL(sql);
			 String sql1 = "ALTER TABLE "+"contacts_info"+" ADD INTEREST TEXT";
			 database.execSQL(sql1);
		 }
	 }
	  
	  /**
	   * Creates the shared search history table, with rows kept apart by userId and type.
	   */
	  public void createSearchRecordTable(Context context){
		  String tableName = searchRecordTableName;
		  String id = "_id"; 
		  String sql = "create table if not exists " + tableName 
		    + " ("+id+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +"userId INTEGER,"
		    +"type INTEGER ,"
		    +"searchContent TEXT,"
		    +"interestCatalogId INTEGER,"
		    +"interestCatalogName TEXT,"
		    +"act TEXT"
		    +")";
		    if(mGroupMenberDao != null){
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     db.execSQL(sql);
		     if (PreferenceSetting.getBooleanValues(context,"createUserUnique"+ AceApplication.userID)) {
		    	 PreferenceSetting.setBooleanValues(context,"createUserUnique" + AceApplication.userID, true);
		    	 db.execSQL("create unique index "+ tableName + "_ID ON " + searchRecordTableName + " ( userId )");
		     }
		    }
	 }
	  /**
	   * Clears the current user's history of one search type.
	   */
	  public void deleteSearchRecord(int type){
		   if(mGroupMenberDao != null){
		     String tableName = searchRecordTableName;
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     db.execSQL("delete from "+ tableName+" where userId = ? AND type = ?"
		       , new Object[] { AceApplication.userID,type});
		    }
	 }
	 /**
	  * Saves an interest search. The earlier matching entry is removed first, so the new row has
	  * the highest _id and getSearchRecord lists it first. Exceptions are swallowed.
	  */
	 public void savaSearchRecordInterest(Interest interest,int type){
		   if(mGroupMenberDao != null){
		    try{
		     String tableName = searchRecordTableName;
		     getSearchInterestRecord(type, interest.getId(),interest.getSearchContent());
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     db.execSQL("insert into "+ tableName 
		       + "(userId,type,interestCatalogName,interestCatalogId,searchContent) values (?,?,?,?,?)",
		       new Object[]{AceApplication.userID,type,interest.getName(),interest.getId(),interest.getSearchContent()}
		     );
		    }catch (Exception e) {
		    }
		  }
	 }
	 /**
	  * Saves a text search after removing the same text for this type. For example, searching "a",
	  * then "b", then "a" leaves the list as "a", "b".
	  */
	 public void savaSearchRecordContent(String searchContent,int type){
		   if(mGroupMenberDao != null){
		    try{
		     String tableName = searchRecordTableName;
		     getSearchContentRecord(type, searchContent);
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     db.execSQL("insert into "+ tableName 
		       + "(userId,type,searchContent) values (?,?,?)",
		       new Object[]{AceApplication.userID,type,searchContent}
		     );
		    }catch (Exception e) {
		    }
		  }
	 }
	 /**
	  * Deletes the stored entry with this text and type when a lookup finds it and
	  * AceUtil.judgeStr returns false for the stored text. Despite the name, it returns nothing.
	  */
	 public void getSearchContentRecord(int type,String searchContent){
		   if(mGroupMenberDao != null){
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     String tableName = searchRecordTableName;
		     String sql = "SELECT * FROM "+ tableName 
		       +" where userId = ? AND type = ? AND searchContent = ?";
		     Cursor cr = db.rawQuery(sql, new String[]{AceApplication.userID+"",type+"",searchContent});
		     String searchContent1 = null;
		     try{
		      while (cr.moveToNext()) {
		       searchContent1 = cr.getString(cr.getColumnIndex("searchContent"));
		      }
		      
		     } finally{
		      cr.close();
		     }
		    if (!AceUtil.judgeStr(searchContent1)) {
		     deleteSearchContentRecord(context, type, searchContent);     
		    }
		  }
	 }
	 public void deleteSearchContentRecord(Context context,int type,String searchContent){
		   if(mGroupMenberDao != null){
		     String tableName = searchRecordTableName;
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     db.execSQL("delete from "+ tableName+" where userId = ? AND type = ? AND searchContent = ?"
		       , new Object[] { AceApplication.userID,type,searchContent});
		    }
	 }
	 /**
	  * Removes an earlier interest entry before a new one is saved. When content is given, the
	  * lookup must match both the catalog id and the text. When a match is found,
	  * deleteSearchInterestRecord removes every entry with that catalog id and type, whatever
	  * their text.
	  */
	 public void getSearchInterestRecord(int type,int id,String content){
		   if(mGroupMenberDao != null){
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     String tableName = searchRecordTableName;
		     String sql;
		     Cursor cr ;
		     if (!AceUtil.judgeStr(content)) {
		     sql = "SELECT * FROM "+ tableName 
		       +" where userId = ? AND type = ? AND interestCatalogId = ? AND searchContent = ?";
		     cr = db.rawQuery(sql, new String[]{AceApplication.userID+"",type+"",id+"",content});
		    }else{
		     sql = "SELECT * FROM "+ tableName 
		          +" where userId = ? AND type = ? AND interestCatalogId = ? ";
		         cr = db.rawQuery(sql, new String[]{AceApplication.userID+"",type+"",id+""});
		    }
		     
		     String searchContent = null;
		     try{
		      while (cr.moveToNext()) {
		       searchContent = cr.getString(cr.getColumnIndex("interestCatalogName"));
		      }
		      
		     } finally{
		      cr.close();
		     }
		    if (!AceUtil.judgeStr(searchContent)) {
		     deleteSearchInterestRecord(type, id);
		    }
		  }
	 }
	 /**
	  * Deletes all of the current user's entries for this type and catalog id.
	  */
	 public void deleteSearchInterestRecord(int type,int id){
		   if(mGroupMenberDao != null){
		     String tableName = searchRecordTableName;
		     SQLiteDatabase db = mGroupMenberDao.getDatabase();
		     db.execSQL("delete from "+ tableName+" where userId = ? AND type = ? AND interestCatalogId = ?"
		       , new Object[] { AceApplication.userID,type,id});
		    }
	 }
	 /**
	  * Returns the current user's searches of one type, newest first by _id. Text-only entries
	  * come back with catalog id 0 and a null catalog name. It returns null when there is no DAO.
	  */
	 public List<Interest> getSearchRecord(Context context,int type) {
		  getSessionDao(context); 
		  List<Interest> list = null;
			if (null != mGroupMenberDao) {
				list = new ArrayList<Interest>();
				SQLiteDatabase db = mGroupMenberDao.getDatabase();
				Cursor cr = null;
				String tableName = null;
				String sql = null;
				tableName = searchRecordTableName;
					sql = "SELECT * FROM " + tableName + " where userId = ? AND type = ?"+" ORDER BY _id DESC"; 
					cr = db.rawQuery(sql,
							new String[] { AceApplication.userID + "",type+"" } );
				try {
					while (cr.moveToNext()) { 
						String searchContent = cr.getString(cr.getColumnIndex("searchContent"));
						String interestCatalogName =cr.getString(cr.getColumnIndex("interestCatalogName"));
						int interestCatalogId =cr.getInt(cr.getColumnIndex("interestCatalogId"));
						Interest interest = new Interest(interestCatalogId,interestCatalogName);
						interest.setSearchContent(searchContent);
						list.add(interest);
					}
				}finally {
					cr.close();
				}
			}
			return list;
	}

}
