package direct.contact.library.database_model;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table msg_list_info: one conversation in the chat list.
 * msg_key names the conversation (see AceUtil.createUserId), msg_id is the other side (user,
 * group or event id), msg_count the unread count and date the time of the last message in ms.
 * uniId, type and groupMeberAvar are not columns of msg_list_info: DBUtil fills them from its
 * per-user tables.
 */
public class MessagelistInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer userId;
    private Integer msg_id;
    private Integer sava_contacts;
    private String msg_key;
    private Integer msg_type;
    private String msg_name;
    private Integer msg_count;
    private String msg_content;
    private String msg_portrait;
    private String date;
    private Integer isNewNotMessage;
    private Integer grouptype;

    // 以下字段不在 msg_list_info 表中
    private String uniId;
    private int type;
    /** 群聊成员头像（组合头像用） */
    private List<String> groupMeberAvar;

    public MessagelistInfo() {
    }

    public MessagelistInfo(Long id, Integer userId, Integer msg_id, Integer sava_contacts, String msg_key, Integer msg_type, String msg_name, Integer msg_count, String msg_content, String msg_portrait, String date, Integer isNewNotMessage, Integer grouptype) {
        this.id = id;
        this.userId = userId;
        this.msg_id = msg_id;
        this.sava_contacts = sava_contacts;
        this.msg_key = msg_key;
        this.msg_type = msg_type;
        this.msg_name = msg_name;
        this.msg_count = msg_count;
        this.msg_content = msg_content;
        this.msg_portrait = msg_portrait;
        this.date = date;
        this.isNewNotMessage = isNewNotMessage;
        this.grouptype = grouptype;
    }

    /** 新会话：没有 id，grouptype 为 0 */
    public MessagelistInfo(Integer userId, Integer msg_id, Integer sava_contacts, String msg_key, Integer msg_type, String msg_name, Integer msg_count, String msg_content, String msg_portrait, String date, Integer isNewNotMessage) {
        this(null, userId, msg_id, sava_contacts, msg_key, msg_type, msg_name, msg_count, msg_content, msg_portrait, date, isNewNotMessage, 0);
    }

    /** 通知类会话：只有所属用户、对方 id、key 和类型 */
    public MessagelistInfo(Integer userId, Integer msg_id, String msg_key, Integer msg_type) {
        this.userId = userId;
        this.msg_id = msg_id;
        this.msg_key = msg_key;
        this.msg_type = msg_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Integer msg_id) {
        this.msg_id = msg_id;
    }

    public Integer getSava_contacts() {
        return sava_contacts;
    }

    public void setSava_contacts(Integer sava_contacts) {
        this.sava_contacts = sava_contacts;
    }

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    public Integer getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_name() {
        return msg_name;
    }

    public void setMsg_name(String msg_name) {
        this.msg_name = msg_name;
    }

    public Integer getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(Integer msg_count) {
        this.msg_count = msg_count;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_portrait() {
        return msg_portrait;
    }

    public void setMsg_portrait(String msg_portrait) {
        this.msg_portrait = msg_portrait;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getIsNewNotMessage() {
        return isNewNotMessage;
    }

    public void setIsNewNotMessage(Integer isNewNotMessage) {
        this.isNewNotMessage = isNewNotMessage;
    }

    public Integer getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(Integer grouptype) {
        this.grouptype = grouptype;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getGroupMeberAvar() {
        return groupMeberAvar;
    }

    public void setGroupMeberAvar(List<String> groupMeberAvar) {
        this.groupMeberAvar = groupMeberAvar;
    }

}
