package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 分享搜索结果时用到的搜索者：uuid（搜索记录）和头像。
 */
public class SimpleUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String userAvatar;

    public SimpleUser() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
