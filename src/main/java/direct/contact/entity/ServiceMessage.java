package direct.contact.entity;

import java.io.Serializable;

/**
 * 服务器对发布/修改活动（eventId、eventAvatar、shareUrl）和留言（avatar_re、count_re）的应答。
 */
public class ServiceMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer eventId;
    private String eventAvatar;
    private String shareUrl;
    private String avatar_re;
    private Integer count_re;

    public Integer getEventId() {
        return eventId;
    }

    public String getEventAvatar() {
        return eventAvatar;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAvatar_re() {
        return avatar_re;
    }

    public Integer getCount_re() {
        return count_re;
    }
}
