package direct.contact.entity;

import java.io.Serializable;

/**
 * 群组列表的一行（JSON 键即字段名）。
 */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer groupId;
    private String groupName;
    private String groupAvatarName;
    private String description;
    private Integer groupMemberNumber;

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatarName() {
        return groupAvatarName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getGroupMemberNumber() {
        return groupMemberNumber;
    }
}
