package direct.contact.entity;

import java.io.Serializable;

/**
 * 口碑认证分享：用户名、头像和分享链接。
 */
public class WOM implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String avatar;
    private String shareUrl;

    public WOM(String name, String avatar, String shareUrl) {
        this.name = name;
        this.avatar = avatar;
        this.shareUrl = shareUrl;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
