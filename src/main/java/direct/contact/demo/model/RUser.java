package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 搜索结果页顶部的搜索者和搜索内容（整个应答按此转换，JSON 键即字段名）。
 * getReward、getGender 缺省为 0，getScoreAVG 缺省为 3.0。
 */
public class RUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String userName;
    private String avatar;
    private Integer gender;
    private Double scoreAVG;
    private String searchText;
    private String text;
    private String address;
    private Integer reward;

    public String getUuid() {
        return uuid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender == null ? 0 : gender;
    }

    public Double getScoreAVG() {
        return scoreAVG == null ? 3.0 : scoreAVG;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public Integer getReward() {
        return reward == null ? 0 : reward;
    }
}
