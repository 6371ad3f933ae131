package direct.contact.library.database_model;

import java.io.Serializable;

/**
 * Entity mapped to table group_member: a member of a chat group (groupId, groupMemberId = user
 * id). Also the Gson item of the member lists (CHATMEMBERLIST chatMemberListExt, NewGroupInfo);
 * the fields after userAvatar come only from that JSON.
 */
public class GroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer groupId;
    private Integer groupMemberId;
    private String groupMemberName;
    private String userAvatar;

    // 以下字段不在 group_member 表中
    private Integer gender;
    private String firstCompanyName;
    private String industryCatalogId;
    private String interestCatalogName;
    private String mobile;
    private Double scoreAVG;

    public GroupMember() {
    }

    public GroupMember(Integer groupMemberId, String groupMemberName, String userAvatar) {
        this.groupMemberId = groupMemberId;
        this.groupMemberName = groupMemberName;
        this.userAvatar = userAvatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getGroupMemberId() {
        return groupMemberId;
    }

    public void setGroupMemberId(Integer groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public String getGroupMemberName() {
        return groupMemberName;
    }

    public void setGroupMemberName(String groupMemberName) {
        this.groupMemberName = groupMemberName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Integer getGender() {
        return gender;
    }

    public String getFirstCompanyName() {
        return firstCompanyName;
    }

    public String getIndustryCatalogId() {
        return industryCatalogId;
    }

    /** 逗号分隔的兴趣标签名；没有时为 "" */
    public String getInterestCatalogName() {
        return interestCatalogName == null ? "" : interestCatalogName;
    }

    public String getMobile() {
        return mobile;
    }

    /** 口碑评分；没有时为 3.0（与 AceUser 相同） */
    public Double getScoreAVG() {
        return scoreAVG == null ? 3.0 : scoreAVG;
    }
}
