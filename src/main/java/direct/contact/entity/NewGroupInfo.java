/*
 * Carries one group's profile, member lists, event and vote fields as a Serializable bean that
 * callers fill through setters or one of the constructors and read back through getters. Setters
 * store values as given, null included. Many getters then swap a null or unusable value for a
 * default at read time (0, 0L, -1, 1, 100, "", "3", "3.0", the current time or a new empty list),
 * while others return the raw field and can yield null. Because the defaults live only in getters,
 * the fields themselves keep null, and toString, which reads the fields directly, shows that raw
 * state. No method depends on another having been called first.
 */
package direct.contact.entity;

import android.text.TextUtils;

import direct.contact.library.database_model.GroupMember;
import direct.contact.util.AceTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also writes the myinviteList, groupMemberList and guestList objects and
 * their elements, so those lists and their element types must be serializable for writing to
 * succeed.
 */
public class NewGroupInfo implements Serializable {

    /**
     * Fixed stream identifier; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8737940897458224472L;

    /**
     * Null reads as 0, but the field itself stays null, so toString still prints null for it.
     */
    public Integer getFriendsAreVisible() {
        return friendsAreVisible == null?0:friendsAreVisible;
    }

    public void setFriendsAreVisible(Integer friendsAreVisible) {
        this.friendsAreVisible = friendsAreVisible;
    }

    private Integer friendsAreVisible;//活动-好友可见话题 1可见 0不可见

    private String avatar;

    /**
     * Returns "" when unset, so callers can use the result with string methods without a null
     * check.
     */
    public String getAvatar() {
        return avatar == null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String scoreAVG;

    /**
     * Keeps the stored text only if AceTools.isDoubleStr accepts it; otherwise the fallback is
     * "3". The null fallback of getScore is "3.0", so the two fields can read as different strings
     * in the same unset state.
     */
    public String getScoreAVG() {
        return AceTools.isDoubleStr(scoreAVG) ? scoreAVG: "3";
    }

    public void setScoreAVG(String scoreAVG) {
        this.scoreAVG = scoreAVG;
    }

    private Integer gender;
    /**
     * Unset gender reads as 1, not 0, so a caller cannot tell an unset value from a stored 1.
     */
    public Integer getGender() {
        return gender == null?1:gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    private Integer locationWap;

    /**
     * Null reads as 0.
     */
    public Integer getLocationWap() {
        return locationWap == null?0:locationWap;
    }

    public void setLocationWap(Integer locationWap) {
        this.locationWap = locationWap;
    }

    private String groupInterestCatalogId;
    private String groupInterestCatalogName;

    /**
     * Treats both an empty value and the literal text "null" in any letter case as absent: "NULL"
     * and "" both come back as "", while " " (one space) is returned unchanged because
     * TextUtils.isEmpty only checks for null or zero length.
     */
    public String getGroupInterestCatalogId() {
        return TextUtils.isEmpty(groupInterestCatalogId) || groupInterestCatalogId.equalsIgnoreCase("null") ? "":groupInterestCatalogId;
    }

    public void setGroupInterestCatalogId(String groupInterestCatalogId) {
        this.groupInterestCatalogId = groupInterestCatalogId;
    }

    /**
     * Same rule as the catalog id: null, "" or any casing of "null" reads as "".
     */
    public String getGroupInterestCatalogName() {
        return TextUtils.isEmpty(groupInterestCatalogName) || groupInterestCatalogName.equalsIgnoreCase("null") ? "":groupInterestCatalogName;
    }

    public void setGroupInterestCatalogName(String groupInterestCatalogName) {
        this.groupInterestCatalogName = groupInterestCatalogName;
    }

    private Long expireDate;

    /**
     * When unset, the result is System.currentTimeMillis() at the moment of the call, so two reads
     * of an unset value differ; only a set value stays the same across calls.
     */
    public Long getExpireDate() {
        return expireDate == null ? System.currentTimeMillis() : expireDate;
    }

    public void setExpireDate(Long expireDate) {
        this.expireDate = expireDate;
    }

    //投票接龙
    private Integer abutmentCount;

    /**
     * Null reads as 0.
     */
    public Integer getAbutmentCount() {
        return abutmentCount == null?0:abutmentCount;
    }

    public void setAbutmentCount(Integer abutmentCount) {
        this.abutmentCount = abutmentCount;
    }

    private String score;

    /**
     * Null reads as "3.0"; unlike getScoreAVG, any non-null text, even one that is not a number,
     * is returned as stored.
     */
    public String getScore() {
        return score == null?"3.0":score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    //***********************活动***********************************************
    private Integer eventId;//活动消息id

    /**
     * Returns the field as stored, so it may be null; assigning it to an int unboxes it and throws
     * NullPointerException when unset. The same holds for getType below.
     */
    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    private Integer allJoinedGroupMax;//全部已参加活动最大人数

    /**
     * Null reads as 0, as with getJoinedGroupCount.
     */
    public Integer getAllJoinedGroupMax() {
        return allJoinedGroupMax == null?0:allJoinedGroupMax;
    }

    public void setAllJoinedGroupMax(Integer allJoinedGroupMax) {
        this.allJoinedGroupMax = allJoinedGroupMax;
    }

    /**
     * Static accessor for the stream identifier above; it reads the constant and needs no
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    private Integer  joinedGroupCount;//已参加活动的有好友可见话题的总数

    public Integer getJoinedGroupCount() {
        return joinedGroupCount == null?0:joinedGroupCount;
    }

    public void setJoinedGroupCount(Integer joinedGroupCount) {
        this.joinedGroupCount = joinedGroupCount;
    }

    private Long startTime;//开始时间（时间轴）

    /**
     * Null reads as 0L, so an unset start time and an unset end time compare equal.
     */
    public Long getStartTime() {
        return startTime == null?0L:startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    private Long endTime;//结束时间（时间轴）

    public Long getEndTime() {
        return endTime == null?0L:endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    private String groupShareURL;

    /**
     * Null reads as ""; getShareUrl applies the same rule to a separate field, so the two can hold
     * different values.
     */
    public String getGroupShareURL() {
        return groupShareURL == null?"":groupShareURL;
    }

    public void setGroupShareURL(String groupShareURL) {
        this.groupShareURL = groupShareURL;
    }

    private String groupAvatar;

    public String getGroupAvatar() {
        return groupAvatar == null?"":groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    private String purpose;//群简报

    public String getPurpose() {
        return purpose == null?"":purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    private Integer rmzcNeedInviteNum;//启动群脑（独立发起）必须邀请好友的数量

    /**
     * Unlike getRmzcTargetNum below, no default is applied here, so the result may be null.
     */
    public Integer getRmzcNeedInviteNum() {
        return rmzcNeedInviteNum;
    }

    public void setRmzcNeedInviteNum(Integer rmzcNeedInviteNum) {
        this.rmzcNeedInviteNum = rmzcNeedInviteNum;
    }

    private Integer rmzcTargetNum;//群脑达标人数
    /**
     * Null reads as 100; toString still shows null while the field is unset.
     */
    public Integer getRmzcTargetNum() {
        return rmzcTargetNum == null?100:rmzcTargetNum;
    }

    public void setRmzcTargetNum(Integer rmzcTargetNum) {
        this.rmzcTargetNum = rmzcTargetNum;
    }

    private Integer isVip;//是否是群脑（0：否，1：是）

    /**
     * Raw value that may be null when never set, as may the results of getCsvOutPut and
     * getCsvOutPutUrl.
     */
    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    private String csvOutPutUrl;//导出报告url

    public String getCsvOutPutUrl() {
        return csvOutPutUrl;
    }

    public void setCsvOutPutUrl(String csvOutPutUrl) {
        this.csvOutPutUrl = csvOutPutUrl;
    }

    private Integer csvOutPut;//是否能导出报告（0：不能导出，1：能导出）

    public Integer getCsvOutPut() {
        return csvOutPut;
    }

    public void setCsvOutPut(Integer csvOutPut) {
        this.csvOutPut = csvOutPut;
    }

    private List<GroupMember> myinviteList;

    /**
     * Returns the stored list reference or null; the getter makes no copy, so edits through the
     * returned list change this object's list.
     */
    public List<GroupMember> getMyinviteList() {
        return myinviteList;
    }

    public void setMyinviteList(List<GroupMember> myinviteList) {
        this.myinviteList = myinviteList;
    }

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl == null?"":shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 群主用户Id
     */
    private Integer masterUserId;

    /**
     * Null reads as 0.
     */
    public Integer getMasterUserId() {
        return masterUserId == null?0:masterUserId;
    }

    public void setMasterUserId(Integer masterUserId) {
        this.masterUserId = masterUserId;
    }

    /**
     * 申请加入群，需要群主通过
     */
    private Integer applyJoin;

    /**
     * Null reads as -1, distinct from a stored 0.
     */
    public Integer getApplyJoin() {
        return applyJoin == null?-1:applyJoin;
    }

    public void setApplyJoin(Integer applyJoin) {
        this.applyJoin = applyJoin;
    }

    /**
     * 经度
     */
    private double longitude;


    /**
     * A primitive double, so an instance never given a position reads 0.0 here and in getLatitude
     * rather than null.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    /**
     * 纬度
     */
    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Among the fields in this block, getGroupId, getMaxCount, getGroupName, getGroupMemberNumber,
     * getIsJoin, getIsNew, getDescription, getGroupCatalogId, getGroupMemberIsVisible,
     * getGroupIndustry, getGroupAlbum and getGuestList substitute defaults. getDistance,
     * getGroupAddress, getGroupAvatarName, getVerify, getSpaceIsVisible, getGroupCreatorId and
     * getGroupMemberList can return null.
     */
    private Integer groupId;
    private Integer maxCount;
    private String groupName;
    private String distance;
    private String groupAddress;
    private Integer groupMemberNumber;
    private String groupAvatarName;
    private Integer isJoin;
    private Integer isNew;
    private String description;
    private Integer verify;//是否群主验证
    private Integer groupCatalogId;//群分类
    private Integer groupMemberIsVisible; //群成员是否可见
    private Integer spaceIsVisible;//话题是否可见
    private Integer groupIndustry;//群所属行业（简称）
    private String groupAlbum;//群相册（群封面）url
    private Integer groupCreatorId;//群创建者Id
    private List<GroupMember> groupMemberList;//存储群成员列表
    private List<GroupGuest> guestList;//存储群嘉宾列表

    /**
     * Null reads as -1, so an unset id cannot be mistaken for a stored 0.
     */
    public Integer getGroupId() {
        return groupId == null?-1:groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getMaxCount() {
        return maxCount == null?0:maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public String getGroupName() {
        return groupName == null?"":groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returned as stored, possibly null; dispDistance is a separate field with its own setter, and
     * nothing here derives one from the other.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGroupAddress() {
        return groupAddress;
    }

    public void setGroupAddress(String groupAddress) {
        this.groupAddress = groupAddress;
    }

    public Integer getGroupMemberNumber() {
        return groupMemberNumber == null?0:groupMemberNumber;
    }

    public void setGroupMemberNumber(Integer groupMemberNumber) {
        this.groupMemberNumber = groupMemberNumber;
    }

    public String getGroupAvatarName() {
        return groupAvatarName;
    }

    public void setGroupAvatarName(String groupAvatarName) {
        this.groupAvatarName = groupAvatarName;
    }

    /**
     * Null reads as 0.
     */
    public Integer getIsJoin() {
        return isJoin == null?0:isJoin;
    }

    public void setIsJoin(Integer isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getIsNew() {
        return isNew == null?0:isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public String getDescription() {
        return description == null?"":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getGroupCatalogId() {
        return groupCatalogId == null?0:groupCatalogId;
    }

    public void setGroupCatalogId(Integer groupCatalogId) {
        this.groupCatalogId = groupCatalogId;
    }

    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    public Integer getGroupMemberIsVisible() {
        return groupMemberIsVisible == null?0:groupMemberIsVisible;
    }

    public void setGroupMemberIsVisible(Integer groupMemberIsVisible) {
        this.groupMemberIsVisible = groupMemberIsVisible;
    }

    /**
     * No default is applied here, unlike getGroupMemberIsVisible above, so the result may be null.
     */
    public Integer getSpaceIsVisible() {
        return spaceIsVisible;
    }

    public void setSpaceIsVisible(Integer spaceIsVisible) {
        this.spaceIsVisible = spaceIsVisible;
    }

    public Integer getGroupIndustry() {
        return groupIndustry == null?0:groupIndustry;
    }

    public void setGroupIndustry(Integer groupIndustry) {
        this.groupIndustry = groupIndustry;
    }

    public String getGroupAlbum() {
        return groupAlbum == null?"":groupAlbum;
    }

    public void setGroupAlbum(String groupAlbum) {
        this.groupAlbum = groupAlbum;
    }

    public Integer getGroupCreatorId() {
        return groupCreatorId;
    }

    public void setGroupCreatorId(Integer groupCreatorId) {
        this.groupCreatorId = groupCreatorId;
    }

    /**
     * Returns the stored reference, or null when unset; unlike getGuestList, it substitutes no
     * empty list.
     */
    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(List<GroupMember> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }

    private Integer isJoinGroup;

    /**
     * A separate field from isJoin with its own setter; both read 0 when null.
     */
    public Integer getIsJoinGroup() {
        return isJoinGroup == null?0:isJoinGroup;
    }

    public void setIsJoinGroup(Integer isJoinGroup) {
        this.isJoinGroup = isJoinGroup;
    }

    private String groupCreatorName;

    public String getGroupCreatorName() {
        return groupCreatorName;
    }

    public void setGroupCreatorName(String groupCreatorName) {
        this.groupCreatorName = groupCreatorName;
    }

    private String dispDistance;

    public String getDispDistance() {
        return dispDistance;
    }

    public void setDispDistance(String dispDistance) {
        this.dispDistance = dispDistance;
    }

    private Integer messageCount;

    /**
     * Raw value that may be null, as may the results of getNewSpaceReply and getUserInvite.
     */
    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    private Integer isGroupMaster;

    public Integer getIsGroupMaster() {
        return isGroupMaster == null?0:isGroupMaster;
    }

    public void setIsGroupMaster(Integer isGroupMaster) {
        this.isGroupMaster = isGroupMaster;
    }

    private Integer newSpaceReply;

    public Integer getNewSpaceReply() {
        return newSpaceReply;
    }

    public void setNewSpaceReply(Integer newSpaceReply) {
        this.newSpaceReply = newSpaceReply;
    }

    private Integer newMember;

    /**
     * Null reads as 0.
     */
    public Integer getNewMember() {
        return newMember == null?0:newMember;
    }

    public void setNewMember(Integer newMember) {
        this.newMember = newMember;
    }

    private Integer userInvite;

    public Integer getUserInvite() {
        return userInvite;
    }

    public void setUserInvite(Integer userInvite) {
        this.userInvite = userInvite;
    }

    private String lastPostAvatar;

    public String getLastPostAvatar() {
        return lastPostAvatar == null?"":lastPostAvatar;
    }

    public void setLastPostAvatar(String lastPostAvatar) {
        this.lastPostAvatar = lastPostAvatar;
    }

    private String lastContent;

    public String getLastContent() {
        return lastContent == null?"":lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    /**
     * When the field is null, each call returns a new empty ArrayList that is not stored, so items
     * added to it are lost; call setGuestList to attach a list that persists. toString still
     * prints null in that case.
     */
    public List<GroupGuest> getGuestList() {
        return guestList == null?new ArrayList<>():guestList;
    }

    public void setGuestList(List<GroupGuest> guestList) {
        this.guestList = guestList;
    }



    /**
     * Fills id, avatar name, name and description; every other field stays null (coordinates 0.0),
     * so reads of them go through the getter defaults.
     */
    public NewGroupInfo(Integer groupId, String groupAvatarName, String groupName,String description) {
        this.groupId = groupId;
        this.groupAvatarName = groupAvatarName;
        this.groupName = groupName;
        this.description = description;
    }

    public NewGroupInfo(Integer groupId, String groupAvatarName, String groupName) {
        this.groupId = groupId;
        this.groupAlbum = groupAvatarName;
        this.groupName = groupName;
    }

    /**
     * Sets the five given fields; getGroupAlbum and getShareUrl still fall back to "" if null is
     * passed for them.
     */
    public NewGroupInfo(Integer groupId, String groupName, String description, String groupAlbum, String shareUrl){
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.groupAlbum = groupAlbum;
        this.shareUrl = shareUrl;
    }

    /**
     * Leaves every field null and both coordinates at 0.0, so each getter returns its default or
     * null until setters run.
     */
    public NewGroupInfo() {
    }


    /**
     * Reads fields directly, not through getters, so unset values print as null: for example
     * rmzcTargetNum shows null although getRmzcTargetNum returns 100. The lists print through
     * their own toString.
     */
    @Override
    public String toString() {
        return "NewGroupInfo{" +
                "groupId=" + groupId +
                ", maxCount=" + maxCount +
                ", groupName='" + groupName + '\'' +
                ", distance='" + distance + '\'' +
                ", groupAddress='" + groupAddress + '\'' +
                ", groupMemberNumber=" + groupMemberNumber +
                ", groupAvatarName='" + groupAvatarName + '\'' +
                ", isJoin=" + isJoin +
                ", isNew=" + isNew +
                ", description='" + description + '\'' +
                ", verify=" + verify +
                ", groupCatalogId=" + groupCatalogId +
                ", groupMemberIsVisible=" + groupMemberIsVisible +
                ", spaceIsVisible=" + spaceIsVisible +
                ", groupIndustry=" + groupIndustry +
                ", groupAlbum='" + groupAlbum + '\'' +
                ", groupCreatorId=" + groupCreatorId +
                ", groupMemberList=" + groupMemberList +
                ", guestList=" + guestList +
                ", isJoinGroup=" + isJoinGroup +
                ", groupCreatorName='" + groupCreatorName + '\'' +
                ", dispDistance='" + dispDistance + '\'' +
                ", messageCount=" + messageCount +
                ", isGroupMaster=" + isGroupMaster +
                ", newSpaceReply=" + newSpaceReply +
                ", newMember=" + newMember +
                ", userInvite=" + userInvite +
                ", lastPostAvatar='" + lastPostAvatar + '\'' +
                ", lastContent='" + lastContent + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", applyJoin=" + applyJoin +
                ", masterUserId=" + masterUserId +
                ", shareUrl='" + shareUrl + '\'' +
                ", myinviteList=" + myinviteList +
                ", csvOutPut=" + csvOutPut +
                ", csvOutPutUrl='" + csvOutPutUrl + '\'' +
                ", rmzcTargetNum=" + rmzcTargetNum +
                ", rmzcNeedInviteNum=" + rmzcNeedInviteNum +
                ", isVip=" + isVip +
                ", purpose='" + purpose + '\'' +
                ", groupShareURL='" + groupShareURL + '\'' +
                ", groupAvatar='" + groupAvatar + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", joinedGroupCount=" + joinedGroupCount +
                ", allJoinedGroupMax=" + allJoinedGroupMax +
                ", type=" + type +
                ", eventId=" + eventId +
                '}';
    }
}
