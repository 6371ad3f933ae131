package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 需求列表（requirementExts）的一项：问题、悬赏、领域 id 和更新时间。
 */
public class Requirement2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String question;
    private int reward;
    private String interestCatlogIds;
    private String lastUpdate;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getReward() {
        return reward;
    }

    public String getInterestCatlogIds() {
        return interestCatlogIds;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
