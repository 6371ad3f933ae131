package direct.contact.library.database_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table tableName (the shared message content table; the name is literally "tableName").
 * DBUtil reads and writes this table with its own SQL, so the column names below must stay as they
 * are.
*/
public class MsgContentInfoDao extends AbstractDao<MsgContentInfo, Long> {

    public static final String TABLENAME = "tableName";

    /**
     * Properties of entity MsgContentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_key = new Property(1, String.class, "msg_key", false, "MSG_KEY");
        public final static Property UserId = new Property(2, Integer.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(3, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property BelongUserId = new Property(4, Integer.class, "belongUserId", false, "BELONG_USER_ID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property PeopleCardId = new Property(7, Integer.class, "peopleCardId", false, "PEOPLE_CARD_ID");
        public final static Property PeopleCardName = new Property(8, String.class, "peopleCardName", false, "PEOPLE_CARD_NAME");
        public final static Property PeopleAvatar = new Property(9, String.class, "peopleAvatar", false, "PEOPLE_AVATAR");
        public final static Property MsgType = new Property(10, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property MessageId = new Property(11, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Avatar = new Property(12, String.class, "avatar", false, "AVATAR");
        public final static Property FileName = new Property(13, String.class, "fileName", false, "FILE_NAME");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(15, String.class, "date", false, "DATE");
        public final static Property BuildingId = new Property(16, Integer.class, "buildingId", false, "BUILDING_ID");
        public final static Property EventId = new Property(17, Integer.class, "eventId", false, "EVENT_ID");
        public final static Property BuildingName = new Property(18, String.class, "buildingName", false, "BUILDING_NAME");
        public final static Property GroupName = new Property(19, String.class, "groupName", false, "GROUP_NAME");
        public final static Property EventName = new Property(20, String.class, "eventName", false, "EVENT_NAME");
        public final static Property IndustryCatalogId = new Property(21, Integer.class, "industryCatalogId", false, "INDUSTRY_CATALOG_ID");
        public final static Property UnreadMessage = new Property(22, Integer.class, "unreadMessage", false, "UNREAD_MESSAGE");
        public final static Property IsNewMessage = new Property(23, Integer.class, "isNewMessage", false, "IS_NEW_MESSAGE");
        public final static Property GroupCreateId = new Property(24, Integer.class, "groupCreateId", false, "GROUP_CREATE_ID");
        public final static Property Grouptype = new Property(25, Integer.class, "grouptype", false, "GROUPTYPE");
        public final static Property PeopleCardDispCorU = new Property(26, String.class, "peopleCardDispCorU", false, "PEOPLE_CARD_COMPANY");
        public final static Property EventAdress = new Property(27, String.class, "eventAdress", false, "EVENT_ADRESS");
        public final static Property PeopleCardIndustry = new Property(28, Integer.class, "peopleCardIndustry", false, "PEOPLE_CARD_INDUSTRY");
    };

    public MsgContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'tableName' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MSG_KEY' TEXT," + // 1: msg_key
                "'USER_ID' INTEGER," + // 2: userId
                "'GROUP_ID' INTEGER," + // 3: groupId
                "'BELONG_USER_ID' INTEGER," + // 4: belongUserId
                "'USER_NAME' TEXT," + // 5: userName
                "'TYPE' INTEGER," + // 6: type
                "'PEOPLE_CARD_ID' INTEGER," + // 7: peopleCardId
                "'PEOPLE_CARD_NAME' TEXT," + // 8: peopleCardName
                "'PEOPLE_AVATAR' TEXT," + // 9: peopleAvatar
                "'MSG_TYPE' INTEGER," + // 10: msgType
                "'MESSAGE_ID' TEXT," + // 11: messageId
                "'AVATAR' TEXT," + // 12: avatar
                "'FILE_NAME' TEXT," + // 13: fileName
                "'CONTENT' TEXT," + // 14: content
                "'DATE' TEXT," + // 15: date
                "'BUILDING_ID' INTEGER," + // 16: buildingId
                "'EVENT_ID' INTEGER," + // 17: eventId
                "'BUILDING_NAME' TEXT," + // 18: buildingName
                "'GROUP_NAME' TEXT," + // 19: groupName
                "'EVENT_NAME' TEXT," + // 20: eventName
                "'INDUSTRY_CATALOG_ID' INTEGER," + // 21: industryCatalogId
                "'UNREAD_MESSAGE' INTEGER," + // 22: unreadMessage
                "'IS_NEW_MESSAGE' INTEGER," + // 23: isNewMessage
                "'GROUP_CREATE_ID' INTEGER," + // 24: groupCreateId
                "'GROUPTYPE' INTEGER," + // 25: grouptype
                "'PEOPLE_CARD_COMPANY' TEXT," + // 26: peopleCardDispCorU
                "'EVENT_ADRESS' TEXT," + // 27: eventAdress
                "'PEOPLE_CARD_INDUSTRY' INTEGER);"); // 28: peopleCardIndustry
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tableName'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MsgContentInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_key = entity.getMsg_key();
        if (msg_key != null) {
            stmt.bindString(2, msg_key);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(4, groupId);
        }

        Integer belongUserId = entity.getBelongUserId();
        if (belongUserId != null) {
            stmt.bindLong(5, belongUserId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }

        Integer peopleCardId = entity.getPeopleCardId();
        if (peopleCardId != null) {
            stmt.bindLong(8, peopleCardId);
        }

        String peopleCardName = entity.getPeopleCardName();
        if (peopleCardName != null) {
            stmt.bindString(9, peopleCardName);
        }

        String peopleAvatar = entity.getPeopleAvatar();
        if (peopleAvatar != null) {
            stmt.bindString(10, peopleAvatar);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(11, msgType);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(12, messageId);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(13, avatar);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(14, fileName);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(16, date);
        }

        Integer buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindLong(17, buildingId);
        }

        Integer eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(18, eventId);
        }

        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(19, buildingName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(20, groupName);
        }

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(21, eventName);
        }

        Integer industryCatalogId = entity.getIndustryCatalogId();
        if (industryCatalogId != null) {
            stmt.bindLong(22, industryCatalogId);
        }

        Integer unreadMessage = entity.getUnreadMessage();
        if (unreadMessage != null) {
            stmt.bindLong(23, unreadMessage);
        }

        Integer isNewMessage = entity.getIsNewMessage();
        if (isNewMessage != null) {
            stmt.bindLong(24, isNewMessage);
        }

        Integer groupCreateId = entity.getGroupCreateId();
        if (groupCreateId != null) {
            stmt.bindLong(25, groupCreateId);
        }

        Integer grouptype = entity.getGrouptype();
        if (grouptype != null) {
            stmt.bindLong(26, grouptype);
        }

        String peopleCardDispCorU = entity.getPeopleCardDispCorU();
        if (peopleCardDispCorU != null) {
            stmt.bindString(27, peopleCardDispCorU);
        }

        String eventAdress = entity.getEventAdress();
        if (eventAdress != null) {
            stmt.bindString(28, eventAdress);
        }

        Integer peopleCardIndustry = entity.getPeopleCardIndustry();
        if (peopleCardIndustry != null) {
            stmt.bindLong(29, peopleCardIndustry);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MsgContentInfo readEntity(Cursor cursor, int offset) {
        MsgContentInfo entity = new MsgContentInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgContentInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBelongUserId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPeopleCardId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPeopleCardName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPeopleAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMessageId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBuildingId(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setEventId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBuildingName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGroupName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEventName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIndustryCatalogId(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setUnreadMessage(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setIsNewMessage(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setGroupCreateId(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setGrouptype(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setPeopleCardDispCorU(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setEventAdress(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPeopleCardIndustry(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MsgContentInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MsgContentInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
