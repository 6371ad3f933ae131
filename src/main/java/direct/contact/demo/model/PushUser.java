package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 推送提醒：对方用户、提醒文字；pushType 0 为好友消息，其他为资源预约（带 reservationId）。
 */
public class PushUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private int targetUserId;
    private String targetUserName;
    private String targetUserAvatar;
    private String pushText;
    private Integer pushType;
    private int reservationId;

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetUserAvatar() {
        return targetUserAvatar;
    }

    public String getPushText() {
        return pushText;
    }

    public Integer getPushType() {
        return pushType;
    }

    public int getReservationId() {
        return reservationId;
    }
}
