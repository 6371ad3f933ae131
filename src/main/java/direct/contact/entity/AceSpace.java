package direct.contact.entity;

import java.io.Serializable;

/**
 * 空间（留言）动态，JSON 键即字段名。shareSpaceId 是被转发的原动态。
 */
public class AceSpace implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer userId;
    private String userName;
    private String userAvatar;
    private String message;
    private String messagePhoto;
    private String messageDate;
    private Integer messageCount; // 回复数
    private Integer shareSpaceId;

    public AceSpace() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessagePhoto() {
        return messagePhoto;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public Integer getShareSpaceId() {
        return shareSpaceId;
    }
}
