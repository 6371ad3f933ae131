package direct.contact.library.database_model;

import java.io.Serializable;
import java.util.List;

import direct.contact.entity.XmppMsgType;

/**
 * Entity mapped to table "tableName" (the shared message table; the name is literal): one chat
 * message. msg_key is the conversation, belongUserId the owner of the local copy, type the
 * content kind (1 picture, 3 card, 9 space, 10 group, 13 project ...), messageId the id sent to
 * the server ("0" until it is known).
 * The fields after peopleCardIndustry are not columns of "tableName": DBUtil keeps them in its
 * per-user table or fills them from its caches when it reads.
 */
public class MsgContentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String msg_key;
    private Integer userId;
    private Integer groupId;
    private Integer belongUserId;
    private String userName;
    private Integer type;
    private Integer peopleCardId;
    private String peopleCardName;
    private String peopleAvatar;
    private Integer msgType;
    private String messageId;
    private String avatar;
    private String fileName;
    private String content;
    private String date;
    private Integer buildingId;
    private Integer eventId;
    private String buildingName;
    private String groupName;
    private String eventName;
    private Integer industryCatalogId;
    private Integer unreadMessage;
    private Integer isNewMessage;
    private Integer groupCreateId;
    private Integer grouptype;
    private String peopleCardDispCorU;
    private String eventAdress;
    private Integer peopleCardIndustry;

    // 以下字段不在 tableName 表中
    private Integer isSuccess;
    private String fileUrl_small;
    private String fileUrl_medium;
    private String uniId;
    private String peopleCardCompany;
    private String eventPost;
    private String eventDate;
    private String projectAvar;
    private String projectDescrip;
    private String projectName;
    private String earnPercent;
    private int remainDay;
    private List<String> userListAvatar;
    private List<XmppMsgType> listType;
    private String verify;

    public MsgContentInfo() {
    }

    public MsgContentInfo(Long id, String msg_key, Integer userId, Integer buildingId, Integer belongUserId, String content, Integer type, String fileName, String date, String userName, String buildingName, Integer msgType, String avatar, String messageId, Integer isNewMessage, String fileUrl_small, String fileUrl_medium, Integer isSuccess, String uniId) {
        this.id = id;
        this.msg_key = msg_key;
        this.userId = userId;
        this.buildingId = buildingId;
        this.belongUserId = belongUserId;
        this.content = content;
        this.type = type;
        this.fileName = fileName;
        this.date = date;
        this.userName = userName;
        this.buildingName = buildingName;
        this.msgType = msgType;
        this.avatar = avatar;
        this.messageId = messageId;
        this.isNewMessage = isNewMessage;
        this.fileUrl_small = fileUrl_small;
        this.fileUrl_medium = fileUrl_medium;
        this.isSuccess = isSuccess;
        this.uniId = uniId;
    }

    /** 新收到或新发出的消息 */
    public MsgContentInfo(String msg_key, Integer userId, Integer belongUserId, String content, Integer type, String date, String userName, Integer msgType, String messageId) {
        this.msg_key = msg_key;
        this.userId = userId;
        this.belongUserId = belongUserId;
        this.content = content;
        this.type = type;
        this.date = date;
        this.userName = userName;
        this.msgType = msgType;
        this.messageId = messageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(Integer belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPeopleCardId() {
        return peopleCardId;
    }

    public void setPeopleCardId(Integer peopleCardId) {
        this.peopleCardId = peopleCardId;
    }

    public String getPeopleCardName() {
        return peopleCardName;
    }

    public void setPeopleCardName(String peopleCardName) {
        this.peopleCardName = peopleCardName;
    }

    public String getPeopleAvatar() {
        return peopleAvatar;
    }

    public void setPeopleAvatar(String peopleAvatar) {
        this.peopleAvatar = peopleAvatar;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Integer getIndustryCatalogId() {
        return industryCatalogId;
    }

    public void setIndustryCatalogId(Integer industryCatalogId) {
        this.industryCatalogId = industryCatalogId;
    }

    public Integer getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(Integer unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public Integer getIsNewMessage() {
        return isNewMessage;
    }

    public void setIsNewMessage(Integer isNewMessage) {
        this.isNewMessage = isNewMessage;
    }

    public Integer getGroupCreateId() {
        return groupCreateId;
    }

    public void setGroupCreateId(Integer groupCreateId) {
        this.groupCreateId = groupCreateId;
    }

    public Integer getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(Integer grouptype) {
        this.grouptype = grouptype;
    }

    public String getPeopleCardDispCorU() {
        return peopleCardDispCorU;
    }

    public void setPeopleCardDispCorU(String peopleCardDispCorU) {
        this.peopleCardDispCorU = peopleCardDispCorU;
    }

    public String getEventAdress() {
        return eventAdress;
    }

    public void setEventAdress(String eventAdress) {
        this.eventAdress = eventAdress;
    }

    public Integer getPeopleCardIndustry() {
        return peopleCardIndustry;
    }

    public void setPeopleCardIndustry(Integer peopleCardIndustry) {
        this.peopleCardIndustry = peopleCardIndustry;
    }

    public Integer getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Integer isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getFileUrl_small() {
        return fileUrl_small;
    }

    public String getFileUrl_medium() {
        return fileUrl_medium;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public void setPeopleCardCompany(String peopleCardCompany) {
        this.peopleCardCompany = peopleCardCompany;
    }

    public void setEventPost(String eventPost) {
        this.eventPost = eventPost;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setProjectAvar(String projectAvar) {
        this.projectAvar = projectAvar;
    }

    public void setProjectDescrip(String projectDescrip) {
        this.projectDescrip = projectDescrip;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setEarnPercent(String earnPercent) {
        this.earnPercent = earnPercent;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public void setUserListAvatar(List<String> userListAvatar) {
        this.userListAvatar = userListAvatar;
    }

    public void setListType(List<XmppMsgType> listType) {
        this.listType = listType;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

}
