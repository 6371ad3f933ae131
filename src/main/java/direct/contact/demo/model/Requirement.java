package direct.contact.demo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 需求（问题），JSON 键即字段名（getAllRequirements 的 requirementsList、replysMap 等）。
 * reply 是列表中显示的一个回答；replyList 是全部回答。angels 只在客户端使用（回答者头像）。
 * picList、replyList、angels 缺省为空列表。
 */
public class Requirement implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer requirementId;
    private int userId;
    private String name;
    private String avatar;
    private int userType; // 99 匿名
    private Double score;
    private String question;
    private String interestCatlogIds;
    private int reward;
    private int emerge; // 1 紧急
    private int isFavorite;
    private String lastUpdate;
    private List<String> picList;
    private Reply reply;
    private List<Reply> replyList;
    private List<String> angels;
    private String forward_link;

    public Requirement() {
    }

    public Integer getRequirementId() {
        return requirementId;
    }

    public int getUserId() {
        return userId;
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

    public String getQuestion() {
        return question;
    }

    public String getInterestCatlogIds() {
        return interestCatlogIds;
    }

    public int getReward() {
        return reward;
    }

    public int getEmerge() {
        return emerge;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public List<String> getPicList() {
        if (picList == null) {
            picList = new ArrayList<String>();
        }
        return picList;
    }

    public Reply getReply() {
        return reply;
    }

    public List<Reply> getReplyList() {
        if (replyList == null) {
            replyList = new ArrayList<Reply>();
        }
        return replyList;
    }

    public List<String> getAngels() {
        if (angels == null) {
            angels = new ArrayList<String>();
        }
        return angels;
    }

    public void setAngels(List<String> angels) {
        this.angels = angels;
    }

    public String getForward_link() {
        return forward_link;
    }
}
