package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 搜索到的问题（findRequirement 的 requirementExts 一项）：问题、悬赏、领域 id 和更新时间。
 */
public class QuestionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String question;
    private int reward;
    private String interestCatlogIds;
    private String lastUpdate;

    public int getId() {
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
