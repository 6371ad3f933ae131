package direct.contact.library.database_model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig messagelistInfoDaoConfig;
    private final DaoConfig msgContentInfoDaoConfig;
    private final DaoConfig friendInfoDaoConfig;
    private final DaoConfig universityInfoDaoConfig;
    private final DaoConfig companyInfoDaoConfig;
    private final DaoConfig buildInfoDaoConfig;
    private final DaoConfig likeUserInfoDaoConfig;
    private final DaoConfig myphoneinfoDaoConfig;
    private final DaoConfig spaceReplyMessageDaoConfig;

    private final GroupMemberDao groupMemberDao;
    private final MessagelistInfoDao messagelistInfoDao;
    private final MsgContentInfoDao msgContentInfoDao;
    private final FriendInfoDao friendInfoDao;
    private final UniversityInfoDao universityInfoDao;
    private final CompanyInfoDao companyInfoDao;
    private final BuildInfoDao buildInfoDao;
    private final LikeUserInfoDao likeUserInfoDao;
    private final myphoneinfoDao myphoneinfoDao;
    private final SpaceReplyMessageDao spaceReplyMessageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        messagelistInfoDaoConfig = daoConfigMap.get(MessagelistInfoDao.class).clone();
        messagelistInfoDaoConfig.initIdentityScope(type);

        msgContentInfoDaoConfig = daoConfigMap.get(MsgContentInfoDao.class).clone();
        msgContentInfoDaoConfig.initIdentityScope(type);

        friendInfoDaoConfig = daoConfigMap.get(FriendInfoDao.class).clone();
        friendInfoDaoConfig.initIdentityScope(type);

        universityInfoDaoConfig = daoConfigMap.get(UniversityInfoDao.class).clone();
        universityInfoDaoConfig.initIdentityScope(type);

        companyInfoDaoConfig = daoConfigMap.get(CompanyInfoDao.class).clone();
        companyInfoDaoConfig.initIdentityScope(type);

        buildInfoDaoConfig = daoConfigMap.get(BuildInfoDao.class).clone();
        buildInfoDaoConfig.initIdentityScope(type);

        likeUserInfoDaoConfig = daoConfigMap.get(LikeUserInfoDao.class).clone();
        likeUserInfoDaoConfig.initIdentityScope(type);

        myphoneinfoDaoConfig = daoConfigMap.get(myphoneinfoDao.class).clone();
        myphoneinfoDaoConfig.initIdentityScope(type);

        spaceReplyMessageDaoConfig = daoConfigMap.get(SpaceReplyMessageDao.class).clone();
        spaceReplyMessageDaoConfig.initIdentityScope(type);

        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        messagelistInfoDao = new MessagelistInfoDao(messagelistInfoDaoConfig, this);
        msgContentInfoDao = new MsgContentInfoDao(msgContentInfoDaoConfig, this);
        friendInfoDao = new FriendInfoDao(friendInfoDaoConfig, this);
        universityInfoDao = new UniversityInfoDao(universityInfoDaoConfig, this);
        companyInfoDao = new CompanyInfoDao(companyInfoDaoConfig, this);
        buildInfoDao = new BuildInfoDao(buildInfoDaoConfig, this);
        likeUserInfoDao = new LikeUserInfoDao(likeUserInfoDaoConfig, this);
        myphoneinfoDao = new myphoneinfoDao(myphoneinfoDaoConfig, this);
        spaceReplyMessageDao = new SpaceReplyMessageDao(spaceReplyMessageDaoConfig, this);

        registerDao(GroupMember.class, groupMemberDao);
        registerDao(MessagelistInfo.class, messagelistInfoDao);
        registerDao(MsgContentInfo.class, msgContentInfoDao);
        registerDao(FriendInfo.class, friendInfoDao);
        registerDao(UniversityInfo.class, universityInfoDao);
        registerDao(CompanyInfo.class, companyInfoDao);
        registerDao(BuildInfo.class, buildInfoDao);
        registerDao(LikeUserInfo.class, likeUserInfoDao);
        registerDao(myphoneinfo.class, myphoneinfoDao);
        registerDao(SpaceReplyMessage.class, spaceReplyMessageDao);
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public MessagelistInfoDao getMessagelistInfoDao() {
        return messagelistInfoDao;
    }

    public MsgContentInfoDao getMsgContentInfoDao() {
        return msgContentInfoDao;
    }

    public FriendInfoDao getFriendInfoDao() {
        return friendInfoDao;
    }

    public UniversityInfoDao getUniversityInfoDao() {
        return universityInfoDao;
    }

    public CompanyInfoDao getCompanyInfoDao() {
        return companyInfoDao;
    }

    public BuildInfoDao getBuildInfoDao() {
        return buildInfoDao;
    }

    public LikeUserInfoDao getLikeUserInfoDao() {
        return likeUserInfoDao;
    }

    public myphoneinfoDao getMyphoneinfoDao() {
        return myphoneinfoDao;
    }

    public SpaceReplyMessageDao getSpaceReplyMessageDao() {
        return spaceReplyMessageDao;
    }

}
