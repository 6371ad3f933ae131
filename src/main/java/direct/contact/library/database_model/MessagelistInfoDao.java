package direct.contact.library.database_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table msg_list_info (the shared conversation list, used until the per-user
 * message_list_info_ table takes over). DBUtil reads and writes this table with its own SQL, so
 * the column names below must stay as they are.
*/
public class MessagelistInfoDao extends AbstractDao<MessagelistInfo, Long> {

    public static final String TABLENAME = "msg_list_info";

    /**
     * Properties of entity MessagelistInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property Msg_id = new Property(2, Integer.class, "msg_id", false, "MSG_ID");
        public final static Property Sava_contacts = new Property(3, Integer.class, "sava_contacts", false, "SAVA_CONTACTS");
        public final static Property Msg_key = new Property(4, String.class, "msg_key", false, "MSG_KEY");
        public final static Property Msg_type = new Property(5, Integer.class, "msg_type", false, "MSG_TYPE");
        public final static Property Msg_name = new Property(6, String.class, "msg_name", false, "MSG_NAME");
        public final static Property Msg_count = new Property(7, Integer.class, "msg_count", false, "MSG_COUNT");
        public final static Property Msg_content = new Property(8, String.class, "msg_content", false, "MSG_CONTENT");
        public final static Property Msg_portrait = new Property(9, String.class, "msg_portrait", false, "MSG_PORTRAIT");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
        public final static Property IsNewNotMessage = new Property(11, Integer.class, "isNewNotMessage", false, "IS_NEW_NOT_MESSAGE");
        public final static Property Grouptype = new Property(12, Integer.class, "grouptype", false, "GROUPTYPE");
    };

    public MessagelistInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'msg_list_info' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'USER_ID' INTEGER," + // 1: userId
                "'MSG_ID' INTEGER," + // 2: msg_id
                "'SAVA_CONTACTS' INTEGER," + // 3: sava_contacts
                "'MSG_KEY' TEXT," + // 4: msg_key
                "'MSG_TYPE' INTEGER," + // 5: msg_type
                "'MSG_NAME' TEXT," + // 6: msg_name
                "'MSG_COUNT' INTEGER," + // 7: msg_count
                "'MSG_CONTENT' TEXT," + // 8: msg_content
                "'MSG_PORTRAIT' TEXT," + // 9: msg_portrait
                "'DATE' TEXT," + // 10: date
                "'IS_NEW_NOT_MESSAGE' INTEGER," + // 11: isNewNotMessage
                "'GROUPTYPE' INTEGER);"); // 12: grouptype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'msg_list_info'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessagelistInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindLong(3, msg_id);
        }

        Integer sava_contacts = entity.getSava_contacts();
        if (sava_contacts != null) {
            stmt.bindLong(4, sava_contacts);
        }

        String msg_key = entity.getMsg_key();
        if (msg_key != null) {
            stmt.bindString(5, msg_key);
        }

        Integer msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindLong(6, msg_type);
        }

        String msg_name = entity.getMsg_name();
        if (msg_name != null) {
            stmt.bindString(7, msg_name);
        }

        Integer msg_count = entity.getMsg_count();
        if (msg_count != null) {
            stmt.bindLong(8, msg_count);
        }

        String msg_content = entity.getMsg_content();
        if (msg_content != null) {
            stmt.bindString(9, msg_content);
        }

        String msg_portrait = entity.getMsg_portrait();
        if (msg_portrait != null) {
            stmt.bindString(10, msg_portrait);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }

        Integer isNewNotMessage = entity.getIsNewNotMessage();
        if (isNewNotMessage != null) {
            stmt.bindLong(12, isNewNotMessage);
        }

        Integer grouptype = entity.getGrouptype();
        if (grouptype != null) {
            stmt.bindLong(13, grouptype);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MessagelistInfo readEntity(Cursor cursor, int offset) {
        MessagelistInfo entity = new MessagelistInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessagelistInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMsg_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSava_contacts(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMsg_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMsg_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg_count(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMsg_content(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsg_portrait(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsNewNotMessage(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setGrouptype(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessagelistInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MessagelistInfo entity) {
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
