package direct.contact.entity;

import java.io.Serializable;

/**
 * 活动（JSON 键即字段名）。fromDate、toDate 为 "yyyy-MM-dd HH:mm"；写入手机日历的副本里是毫秒数字符串。
 * startTime、eventAvatarName 是本地缓存（DBUtil 的 eventInfo_ 表）和聊天卡片用的显示时间与图片。
 */
public class EventInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer eventId;
    private String eventName;
    private Integer eventCatalogId;
    private String eventAlbum;
    private String eventAvatarName;
    private String eventAddress;
    private String eventDescription;
    private String fromDate;
    private String toDate;
    private Integer eventNumber; // 人数上限
    private String phone;
    private Integer type; // 0 公开
    private Integer signIn; // 0 需要签到
    private String shareUrl;
    private String startTime;
    private Integer userId; // 发起人

    public EventInfo() {
    }

    /**
     * 写入手机日历用的副本：fromDate、toDate 为毫秒数字符串。日历提醒总是打开，hasAlarm 不另存。
     */
    public EventInfo(String eventName, String eventDescription, String fromDate, String toDate, boolean hasAlarm) {
        this.eventName = eventName;
        this.eventDescription = eventDescription;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    /** 聊天里发送的活动卡片：date 是显示用的时间段，存在 startTime 中 */
    public EventInfo(Integer eventId, String eventAlbum, String eventName, String eventAddress, String date) {
        this.eventId = eventId;
        this.eventAlbum = eventAlbum;
        this.eventName = eventName;
        this.eventAddress = eventAddress;
        this.startTime = date;
    }

    public EventInfo(Integer eventId, String eventAlbum, String eventName, String eventAddress, String fromDate, String toDate, String shareUrl) {
        this.eventId = eventId;
        this.eventAlbum = eventAlbum;
        this.eventName = eventName;
        this.eventAddress = eventAddress;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.shareUrl = shareUrl;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Integer getEventCatalogId() {
        return eventCatalogId;
    }

    public String getEventAlbum() {
        return eventAlbum;
    }

    public String getEventAvatarName() {
        return eventAvatarName;
    }

    public void setEventAvatarName(String eventAvatarName) {
        this.eventAvatarName = eventAvatarName;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public Integer getEventNumber() {
        return eventNumber;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getType() {
        return type;
    }

    public Integer getSignIn() {
        return signIn;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getUserId() {
        return userId;
    }
}
