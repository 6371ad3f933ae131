package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 搜索记录/需求（AceUser.userSearchHisList 的一项，JSON 键即字段名）。
 * searchText 为以 '|' 分隔的 key=value（text、locationId、industryCatalogId、interestCatalogId、interestCatalogName、address）；
 * resourceType 1 为需求，其他为群组；judge 为评分的文字形式。
 */
public class SearchHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String searchText;
    private String expireDate;
    private int resourceType;
    private int searchUser;
    private String searchUserName;
    private String searchDate;
    private String memberNum;
    private String avatar;
    private String judge;
    private int notRead;
    private int reward;

    public int getId() {
        return id;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getSearchUser() {
        return searchUser;
    }

    public String getSearchUserName() {
        return searchUserName;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getJudge() {
        return judge;
    }

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public int getReward() {
        return reward;
    }
}
