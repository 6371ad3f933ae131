package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 需求的回答（JSON 键即字段名）。isBestReplyId 为 1 表示最佳答案；userType 99 为匿名。
 */
public class Reply implements Serializable {

    private static final long serialVersionUID = 1L;

    private int replyId;
    private String name;
    private String avatar;
    private int userType;
    private Double score;
    private String reply;
    private int isBestReplyId;
    private int agree;
    private int isAgree;
    private int isDisAgree;
    private int reward;
    private String forward_link;

    public int getReplyId() {
        return replyId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserType() {
        return userType;
    }

    public Double getScore() {
        return score == null ? 3.0 : score;
    }

    public String getReply() {
        return reply;
    }

    public int getIsBestReplyId() {
        return isBestReplyId;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getForward_link() {
        return forward_link;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public void setIsDisAgree(int isDisAgree) {
        this.isDisAgree = isDisAgree;
    }
}
