package direct.contact.library.database_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table spacereplymessage (space replies; DBUtil keeps them per user in
 * spacereplymessage_<userId> with the same columns). DBUtil reads and writes this table with its
 * own SQL, so the column names below must stay as they are.
*/
public class SpaceReplyMessageDao extends AbstractDao<SpaceReplyMessage, Long> {

    public static final String TABLENAME = "spacereplymessage";

    /**
     * Properties of entity SpaceReplyMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReplyId = new Property(1, Integer.class, "replyId", false, "REPLY_ID");
        public final static Property SpaceId = new Property(2, Integer.class, "spaceId", false, "SPACE_ID");
        public final static Property UserId = new Property(3, Integer.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatar = new Property(5, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property ReplyContext = new Property(6, String.class, "replyContext", false, "REPLY_CONTEXT");
        public final static Property ReplyDate = new Property(7, String.class, "replyDate", false, "REPLY_DATE");
        public final static Property PhotoUrl = new Property(8, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Context = new Property(9, String.class, "context", false, "CONTEXT");
        public final static Property State = new Property(10, Integer.class, "state", false, "STATE");
    };

    public SpaceReplyMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'spacereplymessage' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'REPLY_ID' INTEGER," + // 1: replyId
                "'SPACE_ID' INTEGER," + // 2: spaceId
                "'USER_ID' INTEGER," + // 3: userId
                "'USER_NAME' TEXT," + // 4: userName
                "'USER_AVATAR' TEXT," + // 5: userAvatar
                "'REPLY_CONTEXT' TEXT," + // 6: replyContext
                "'REPLY_DATE' TEXT," + // 7: replyDate
                "'PHOTO_URL' TEXT," + // 8: photoUrl
                "'CONTEXT' TEXT," + // 9: context
                "'STATE' INTEGER);"); // 10: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'spacereplymessage'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SpaceReplyMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindLong(2, replyId);
        }

        Integer spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindLong(3, spaceId);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(6, userAvatar);
        }

        String replyContext = entity.getReplyContext();
        if (replyContext != null) {
            stmt.bindString(7, replyContext);
        }

        String replyDate = entity.getReplyDate();
        if (replyDate != null) {
            stmt.bindString(8, replyDate);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(9, photoUrl);
        }

        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(10, context);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(11, state);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SpaceReplyMessage readEntity(Cursor cursor, int offset) {
        SpaceReplyMessage entity = new SpaceReplyMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpaceReplyMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReplyId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSpaceId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyContext(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReplyDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhotoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContext(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SpaceReplyMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SpaceReplyMessage entity) {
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
