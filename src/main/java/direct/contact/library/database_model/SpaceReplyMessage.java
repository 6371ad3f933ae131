package direct.contact.library.database_model;

import java.io.Serializable;

/**
 * Entity mapped to table spacereplymessage: a reply to a space post (DBUtil keeps them per user
 * in spacereplymessage_<userId>, with the same columns).
 */
public class SpaceReplyMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer replyId;
    private Integer spaceId;
    private Integer userId;
    private String userName;
    private String userAvatar;
    private String replyContext;
    private String replyDate;
    private String photoUrl;
    private String context;
    private Integer state;

    public SpaceReplyMessage() {
    }

    public SpaceReplyMessage(Integer replyId, Integer spaceId, Integer userId, String userName, String userAvatar, String replyContext, String replyDate, String photoUrl, String context, Integer state) {
        this.replyId = replyId;
        this.spaceId = spaceId;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.replyContext = replyContext;
        this.replyDate = replyDate;
        this.photoUrl = photoUrl;
        this.context = context;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public Integer getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(Integer spaceId) {
        this.spaceId = spaceId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
