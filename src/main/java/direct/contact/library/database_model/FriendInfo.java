package direct.contact.library.database_model;

import java.io.Serializable;

/**
 * Entity mapped to table contacts_info: one contact (friend) of the user MY_USER_ID. locationId
 * and interest live in the columns LOCATION_ID and INTEREST that DBUtil.addContactTableField
 * adds; DBUtil reads and writes them with its own SQL. industry is the industry sent by the
 * server (industryId is the stored one); ischeck and fristerCheck are selection states of the
 * contact lists.
 */
public class FriendInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer myUserId;
    private Integer userId;
    private String userName;
    private String userAvatar;
    private Integer industryId;
    private String university;
    private String company;
    private String phoneNum;
    private String standardUniversityName;
    private String standardCompanyName;
    private Integer companyId;
    private Integer universityId;
    private String userNameFirstChar;

    // 以下字段不在 contacts_info 表中
    private Integer locationId;
    private String interest;
    private Integer industry;
    private boolean ischeck;
    private boolean fristerCheck;

    public FriendInfo() {
    }

    public FriendInfo(Long id, Integer userId, String userName, String userAvatar, Integer industryId, String university, String company, String phoneNum, String standardUniversityName, String standardCompanyName, Integer companyId, Integer universityId, String userNameFirstChar, Integer locationId, String interest) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.industryId = industryId;
        this.university = university;
        this.company = company;
        this.phoneNum = phoneNum;
        this.standardUniversityName = standardUniversityName;
        this.standardCompanyName = standardCompanyName;
        this.companyId = companyId;
        this.universityId = universityId;
        this.userNameFirstChar = userNameFirstChar;
        this.locationId = locationId;
        this.interest = interest;
    }

    /** 固定联系人（如一度助手）：company 显示在名字下面 */
    public FriendInfo(Integer userId, String userName, String company, String userNameFirstChar) {
        this.userId = userId;
        this.userName = userName;
        this.company = company;
        this.userNameFirstChar = userNameFirstChar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(Integer myUserId) {
        this.myUserId = myUserId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Integer getIndustryId() {
        return industryId;
    }

    public void setIndustryId(Integer industryId) {
        this.industryId = industryId;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getStandardUniversityName() {
        return standardUniversityName;
    }

    public void setStandardUniversityName(String standardUniversityName) {
        this.standardUniversityName = standardUniversityName;
    }

    public String getStandardCompanyName() {
        return standardCompanyName;
    }

    public void setStandardCompanyName(String standardCompanyName) {
        this.standardCompanyName = standardCompanyName;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getUniversityId() {
        return universityId;
    }

    public void setUniversityId(Integer universityId) {
        this.universityId = universityId;
    }

    public String getUserNameFirstChar() {
        return userNameFirstChar;
    }

    public void setUserNameFirstChar(String userNameFirstChar) {
        this.userNameFirstChar = userNameFirstChar;
    }

    public Integer getLocationId() {
        return locationId;
    }

    /** 逗号分隔的领域 id；没有时为 "" */
    public String getInterest() {
        return interest == null ? "" : interest;
    }

    public Integer getIndustry() {
        return industry;
    }

    public void setIndustry(Integer industry) {
        this.industry = industry;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public boolean isFristerCheck() {
        return fristerCheck;
    }

    public void setFristerCheck(boolean fristerCheck) {
        this.fristerCheck = fristerCheck;
    }
}
