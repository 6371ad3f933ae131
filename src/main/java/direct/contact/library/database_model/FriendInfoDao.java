package direct.contact.library.database_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table contacts_info (the contacts of every user of this device, told apart by
 * MY_USER_ID. LOCATION_ID and INTEREST are not created here: DBUtil.addContactTableField adds them
 * once). DBUtil reads and writes this table with its own SQL, so the column names below must stay
 * as they are.
*/
public class FriendInfoDao extends AbstractDao<FriendInfo, Long> {

    public static final String TABLENAME = "contacts_info";

    /**
     * Properties of entity FriendInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, Integer.class, "myUserId", false, "MY_USER_ID");
        public final static Property UserId = new Property(2, Integer.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatar = new Property(4, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property IndustryId = new Property(5, Integer.class, "industryId", false, "INDUSTRY_ID");
        public final static Property University = new Property(6, String.class, "university", false, "UNIVERSITY");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property PhoneNum = new Property(8, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property StandardUniversityName = new Property(9, String.class, "standardUniversityName", false, "STANDARD_UNIVERSITY_NAME");
        public final static Property StandardCompanyName = new Property(10, String.class, "standardCompanyName", false, "STANDARD_COMPANY_NAME");
        public final static Property CompanyId = new Property(11, Integer.class, "companyId", false, "COMPANY_ID");
        public final static Property UniversityId = new Property(12, Integer.class, "universityId", false, "UNIVERSITY_ID");
        public final static Property UserNameFirstChar = new Property(13, String.class, "userNameFirstChar", false, "USER_NAME_FIRST_CHAR");
    };

    public FriendInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'contacts_info' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MY_USER_ID' INTEGER," + // 1: myUserId
                "'USER_ID' INTEGER," + // 2: userId
                "'USER_NAME' TEXT," + // 3: userName
                "'USER_AVATAR' TEXT," + // 4: userAvatar
                "'INDUSTRY_ID' INTEGER," + // 5: industryId
                "'UNIVERSITY' TEXT," + // 6: university
                "'COMPANY' TEXT," + // 7: company
                "'PHONE_NUM' TEXT," + // 8: phoneNum
                "'STANDARD_UNIVERSITY_NAME' TEXT," + // 9: standardUniversityName
                "'STANDARD_COMPANY_NAME' TEXT," + // 10: standardCompanyName
                "'COMPANY_ID' INTEGER," + // 11: companyId
                "'UNIVERSITY_ID' INTEGER," + // 12: universityId
                "'USER_NAME_FIRST_CHAR' TEXT);"); // 13: userNameFirstChar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'contacts_info'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindLong(2, myUserId);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(5, userAvatar);
        }

        Integer industryId = entity.getIndustryId();
        if (industryId != null) {
            stmt.bindLong(6, industryId);
        }

        String university = entity.getUniversity();
        if (university != null) {
            stmt.bindString(7, university);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(9, phoneNum);
        }

        String standardUniversityName = entity.getStandardUniversityName();
        if (standardUniversityName != null) {
            stmt.bindString(10, standardUniversityName);
        }

        String standardCompanyName = entity.getStandardCompanyName();
        if (standardCompanyName != null) {
            stmt.bindString(11, standardCompanyName);
        }

        Integer companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(12, companyId);
        }

        Integer universityId = entity.getUniversityId();
        if (universityId != null) {
            stmt.bindLong(13, universityId);
        }

        String userNameFirstChar = entity.getUserNameFirstChar();
        if (userNameFirstChar != null) {
            stmt.bindString(14, userNameFirstChar);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FriendInfo readEntity(Cursor cursor, int offset) {
        FriendInfo entity = new FriendInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIndustryId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUniversity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStandardUniversityName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStandardCompanyName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompanyId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUniversityId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUserNameFirstChar(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FriendInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FriendInfo entity) {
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
