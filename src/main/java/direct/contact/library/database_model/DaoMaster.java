package direct.contact.library.database_model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 * Only the shared tables are created here; DBUtil creates the per-user tables (names ending in
 * the user id) itself.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GroupMemberDao.createTable(db, ifNotExists);
        MessagelistInfoDao.createTable(db, ifNotExists);
        MsgContentInfoDao.createTable(db, ifNotExists);
        FriendInfoDao.createTable(db, ifNotExists);
        UniversityInfoDao.createTable(db, ifNotExists);
        CompanyInfoDao.createTable(db, ifNotExists);
        BuildInfoDao.createTable(db, ifNotExists);
        LikeUserInfoDao.createTable(db, ifNotExists);
        myphoneinfoDao.createTable(db, ifNotExists);
        SpaceReplyMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GroupMemberDao.dropTable(db, ifExists);
        MessagelistInfoDao.dropTable(db, ifExists);
        MsgContentInfoDao.dropTable(db, ifExists);
        FriendInfoDao.dropTable(db, ifExists);
        UniversityInfoDao.dropTable(db, ifExists);
        CompanyInfoDao.dropTable(db, ifExists);
        BuildInfoDao.dropTable(db, ifExists);
        LikeUserInfoDao.dropTable(db, ifExists);
        myphoneinfoDao.dropTable(db, ifExists);
        SpaceReplyMessageDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            android.util.Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            android.util.Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(MessagelistInfoDao.class);
        registerDaoClass(MsgContentInfoDao.class);
        registerDaoClass(FriendInfoDao.class);
        registerDaoClass(UniversityInfoDao.class);
        registerDaoClass(CompanyInfoDao.class);
        registerDaoClass(BuildInfoDao.class);
        registerDaoClass(LikeUserInfoDao.class);
        registerDaoClass(myphoneinfoDao.class);
        registerDaoClass(SpaceReplyMessageDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
