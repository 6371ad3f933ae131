package direct.contact.library.database_model;

import java.io.Serializable;

/**
 * Entity mapped to table like_info: a user I like (isFriends 1 when we are friends).
 */
public class LikeUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer userId;
    private String userName;
    private String userAvatar;
    private Integer isFriends;

    public LikeUserInfo() {
    }

    public LikeUserInfo(Long id, Integer userId, String userName, String userAvatar, Integer isFriends) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.isFriends = isFriends;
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

    public Integer getIsFriends() {
        return isFriends;
    }

    public void setIsFriends(Integer isFriends) {
        this.isFriends = isFriends;
    }
}
