package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 预约详情（yidu_reservationDetail 的应答，JSON 键即字段名）。userId 是对方；
 * states：0 待确认，1 已接受待付款，2 已拒绝，3 已完成，4 已付款，5 已取消。getAvgScroe 缺省为 3.0，getMoney 缺省为 0。
 */
public class Reservation implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer fromUserId;
    private int userId;
    private String userName;
    private String userAvatar;
    private int gender;
    private Double avgScroe;
    private String orderId;
    private String lastUpdateDate;
    private String text;
    private String reservationDate;
    private Double money;
    private int states;
    private String reason;
    private String comment;
    private String mobile;
    private String fromJudge;
    private String toJudge;

    public Integer getFromUserId() {
        return fromUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getGender() {
        return gender;
    }

    public Double getAvgScroe() {
        return avgScroe == null ? 3.0 : avgScroe;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getText() {
        return text;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public Double getMoney() {
        return money == null ? 0.0 : money;
    }

    public int getStates() {
        return states;
    }

    public String getReason() {
        return reason;
    }

    public String getComment() {
        return comment;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFromJudge() {
        return fromJudge;
    }

    public void setFromJudge(String fromJudge) {
        this.fromJudge = fromJudge;
    }

    public String getToJudge() {
        return toJudge;
    }

    public void setToJudge(String toJudge) {
        this.toJudge = toJudge;
    }
}
