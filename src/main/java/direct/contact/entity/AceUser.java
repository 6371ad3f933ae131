/*
 * Holds one user record as a Serializable bag of fields, along with the request status fields
 * errCode, opResult and errMessage that travel with it. Most getters return a fixed fallback when
 * the boxed field is null, such as 0, "", -1, 1, 99, 114, 3.0, a fixed coordinate, ">60km" or a
 * new empty list. Some getters return the raw field, so callers must expect null from those.
 * Setters store the argument unchanged, with two exceptions: setInvestor_state coerces
 * out-of-range input to -1, and setLikeCatalogArray also writes likeList. Several near-twin fields
 * are fully independent, so setting one never updates its twin.
 */
package direct.contact.entity;

import direct.contact.android.AceApplication;
import direct.contact.android.find.SlideView;
import direct.contact.demo.model.SearchHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****
 * 用户实体类
 *
 */
public class AceUser implements Serializable{

	/**
	 * Fixed at 1L. Changing it makes instances serialized under the old value fail to deserialize,
	 * because Java compares this number on read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null after the no-argument constructor, and also when null is passed to
	 * AceUser(Integer); getUserId then returns -1 rather than null.
	 */
	private Integer userId;                 //用户ID
	private String cellphone;               //手机号
	/**
	 * getVcellphone returns this field raw, so it can be null, unlike getCellphone, which turns
	 * null into "".
	 */
	private String vcellphone;               //密文手机号
	/**
	 * getGender maps null to 0, so through the getter an unset gender cannot be told apart from an
	 * explicit 0.
	 */
	private Integer gender;                 //性别  0:女，1：男
	private Integer age;                    //年龄
	private String userName;                //用户名
	private String userAvatar;              //用户头像
	private String userAvatar_m;              //用户中图头像
	private Integer likeNum;                //众赞次数
	private String password;                //用户密码
	private Integer locationId;             //兴趣关注地点
	/**
	 * Separate from cellphone. setMobile leaves cellphone untouched and setCellphone leaves mobile
	 * untouched, so code that reads one must be fed through the matching setter.
	 */
	private String mobile;                  //手机号
	private Integer firstCompanyId;         //用户基本信息页用一下3个属性
	private String firstCompanyName;
	private String firstUniversityName;

	private String schoolZone;              //校区

	/**
	 * errCode and opResult are primitives, so they start at 0 and can never be unset. errMessage
	 * has no fallback, so getErrMessage can return null.
	 */
	private int errCode;
	private int opResult;
	private String errMessage;

	/**
	 * Stores the argument as given, including null. Every other field keeps its default, so
	 * getters return their fallbacks, for example getUserName returns "".
	 */
	public AceUser(Integer userId) {
		super();
		this.userId = userId;
	}

	/**
	 * getReservationCount returns 0 while this is null.
	 */
	private Integer reservationCount;

	public Integer getReservationCount() {
		return reservationCount == null ? 0 : reservationCount;
	}

	public void setReservationCount(Integer reservationCount) {
		this.reservationCount = reservationCount;
	}

	/**
	 * The int userId is autoboxed and so is never null here. userName and userAvatar may be null;
	 * their getters then return "".
	 */
	public AceUser(int userId, String userName, String userAvatar) {
		this.userId = userId;
		this.userName = userName;
		this.userAvatar = userAvatar;
	}

	/**
	 * Leaves every field at its default. Boxed and reference fields are null, so the getters
	 * supply fallbacks: getUserId gives -1, getScore gives 3.0 and getLikeList gives a new empty
	 * list.
	 */
	public AceUser() {
		super();
	}
	private Integer firstUniversityId;

	private String graduateDate;

	/**
	 * A primitive, so it reads false until setIsFormal(true) is called. Its accessors are
	 * isFormal() and setIsFormal(boolean).
	 */
	private boolean isFormal;
	private String versionNum;

	private String downLoadURL;
	/**
	 * getInterestCatalogArray has no fallback and returns null until it is set.
	 */
	private List<Interest> interestCatalogArray;

	/**
	 * setLikeCatalogArray stores its argument here and in likeList, so both fields refer to the
	 * same list object.
	 */
	private List<Interest> likeCatalogArray;   //众赞分类
	private List<FieldInfo> yiduLikeList;

	private String likeCatalogId;
	/**
	 * Can share its list with likeCatalogArray. Example: after setLikeCatalogArray(a),
	 * getLikeList() returns a. A later setLikeList(b) repoints only this field, and
	 * getLikeCatalogArray() still returns a.
	 */
	private List<Interest> likeList;

	/**
	 * setInvestor_state keeps only 0 through 3 and stores -1 for null or any other value, and
	 * getInvestor_state also reads null as -1.
	 */
	private Integer investor_state; //投资人状态 1：申请中 2：已通过 3：未通过
	private String shareProfileURL;   //个人分享地址（h5）


	/**
	 * avgScroe, score and scoreAVG are three independent fields. Each getter falls back to 3.0 on
	 * its own, so setting one leaves the other two at 3.0.
	 */
	private Double avgScroe;//平均评分
	private Integer judgeCount;//评分人数

	private Double score;//平均评分

	private Integer privacy;//隐私
	/**
	 * rank and dedicate both fall back to "" in their getters.
	 */
	private String rank;
	private String dedicate;
	private boolean isSelect;

	private String shareAccAfterUrl;

	/**
	 * isCompany, isUniversity, groupId, isFriends and contUser each read as 0 through their
	 * getters while unset.
	 */
	private Integer isCompany;

	private Integer isUniversity;

	private Integer groupId;

	private Integer isFriends;

	private Integer contUser;

	private Double scoreAVG;

	private Integer toptenz;


	/**
	 * isRmzcDisp and isRmzc are separate fields; getIsRmzcDisp returns "" and getIsRmzc returns 0
	 * while unset.
	 */
	private String isRmzcDisp;
	private Integer isRmzc;

	/**
	 * When unset, getLongitude and getLatitude return fixed constants instead of null. A caller
	 * therefore always gets a position and cannot tell it apart from a real one through these
	 * getters.
	 */
	private Double longitude;
	private Double latitude;

	/**
	 * getUserSearchHisList returns the stored reference or null; no empty-list fallback is
	 * applied.
	 */
	private List<SearchHistory> userSearchHisList;

	public boolean isFormal() {
		return isFormal;
	}

	public void setIsFormal(boolean isFormal) {
		this.isFormal = isFormal;
	}

	/**
	 * Returns the raw field, so the result is null until setResource is called.
	 */
	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	private String resource;

	/**
	 * vip is a primitive int, so getVip returns 0 when it was never set.
	 */
	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	private int vip;

	/**
	 * getUserType returns 99 when this is null, so a caller testing for 0 does not match an unset
	 * user type.
	 */
	private Integer userType;

	private Integer isAceBridgeAcc;

	public Integer getIsAceBridgeAcc() {
		// Same 99 fallback as getUserType: an unset value reads 99, not 0.
		return isAceBridgeAcc == null ? 99 : isAceBridgeAcc;
	}

	/**
	 * Returns the raw list, which may be null.
	 */
	public List<FieldInfo> getYiduLikeList() {
		return yiduLikeList;
	}

	public void setYiduLikeList(List<FieldInfo> yiduLikeList) {
		this.yiduLikeList = yiduLikeList;
	}

	public void setIsAceBridgeAcc(Integer isAceBridgeAcc) {
		this.isAceBridgeAcc = isAceBridgeAcc;
	}


	/**
	 * Returns the raw list, with no empty-list fallback; compare getLikeList.
	 */
	public List<Interest> getLikeCatalogArray() {
		return likeCatalogArray;
	}

	public void setLikeCatalogArray(List<Interest> likeCatalogArray) {
		// This assignment is what makes getLikeList return the same list right after this call;
		// dropping it leaves likeList at its old value.
		this.likeList=likeCatalogArray;
		this.likeCatalogArray = likeCatalogArray;
	}

	public String getLikeCatalogId() {
		return likeCatalogId;
	}

	public void setLikeCatalogId(String likeCatalogId) {
		this.likeCatalogId = likeCatalogId;
	}

	/**
	 * Returns null when unset.
	 */
	public String getVcellphone() {
		return vcellphone;
	}

	public void setVcellphone(String vcellphone) {
		this.vcellphone = vcellphone;
	}

	public Double getScoreAVG() {
		// Independent of getAvgScroe and getScore, though all three default to 3.0.
		return scoreAVG == null ? 3.0 : scoreAVG;
	}

	public void setScoreAVG(Double scoreAVG) {
		this.scoreAVG = scoreAVG;
	}

	public Double getLongitude() {
		// Fixed longitude fallback; see the field note about unset coordinates.
		return longitude == null ? 121.550866 : longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		// Fixed latitude fallback, paired with getLongitude.
		return latitude == null ? 31.224571 : latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public List<SearchHistory> getUserSearchHisList() {
		return userSearchHisList;
	}

	public void setUserSearchHisList(List<SearchHistory> userSearchHisList) {
		this.userSearchHisList = userSearchHisList;
	}

	/**
	 * friendCount is a separate field from friendNumber and sameFriendCount; each getter returns 0
	 * only for its own null field.
	 */
	public Integer getFriendCount() {
		return friendCount == null ? 0 : friendCount;
	}

	public void setFriendCount(Integer friendCount) {
		this.friendCount = friendCount;
	}

	private Integer friendCount;
	public Integer getCouponCount() {
		// Returns 0 while couponCount is null.
		return couponCount == null ? 0 : couponCount;
	}

	public void setCouponCount(Integer couponCount) {
		this.couponCount = couponCount;
	}

	private Integer couponCount;

	public String getUserAvatar_s() {
		// Returns "" for null, whereas getUserAvatar_m returns its field raw and can yield null.
		return userAvatar_s == null ? "" : userAvatar_s;
	}

	public void setUserAvatar_s(String userAvatar_s) {
		this.userAvatar_s = userAvatar_s;
	}

	private String userAvatar_s;


	public Integer getRequirementId() {
		// Returns -1 for unset, so a real id of 0 stays distinguishable from no id.
		return requirementId == null ? -1 : requirementId;
	}

	public void setRequirementId(Integer requirementId) {
		this.requirementId = requirementId;
	}

	private Integer requirementId;

	public boolean isResourceCompleted() {
		// A primitive, so it reads false until set.
		return resourceCompleted;
	}

	public void setResourceCompleted(boolean resourceCompleted) {
		this.resourceCompleted = resourceCompleted;
	}

	private boolean resourceCompleted;

	public Integer getResultFrom() {
		// Returns 0 while unset.
		return resultFrom == null ? 0 : resultFrom;
	}

	public void setResultFrom(Integer resultFrom) {
		this.resultFrom = resultFrom;
	}

	private Integer resultFrom;

	public List<Interest> getLikeList() {
		// When likeList is null this builds a fresh empty list on each call, and items added to it
		// are not kept in this object. When likeList is set, the stored list itself is returned,
		// so changes to it also change this object, and through setLikeCatalogArray possibly
		// likeCatalogArray.
		return likeList == null ? new ArrayList<Interest>() : likeList;
	}

	public void setLikeList(List<Interest> likeList) {
		this.likeList = likeList;
	}

	public Integer getIsBid() {
		// Returns -1 when unset, not 0.
		return isBid == null ? -1 : isBid;
	}

	public void setIsBid(Integer isBid) {
		this.isBid = isBid;
	}

	private Integer isBid;

	public Integer getLookNum() {
		// Returns 0 while unset.
		return lookNum == null ? 0 : lookNum;
	}

	public void setLookNum(Integer lookNum) {
		this.lookNum = lookNum;
	}

	private Integer lookNum;

	public String getFromAbutment() {
		// Returns "" while unset.
		return fromAbutment == null ? "" : fromAbutment;
	}

	public void setFromAbutment(String fromAbutment) {
		this.fromAbutment = fromAbutment;
	}

	private String fromAbutment;

	public Integer getInvestor_state() {
		// Returns -1 when unset, matching the value the setter stores for out-of-range input.
		return investor_state == null ? -1 : investor_state;
	}

	public void setInvestor_state(Integer investor_state) {
		// Range check traced: 2 is stored as 2, 0 is kept as 0, 4 becomes -1, -3 becomes -1, and
		// null becomes -1, so the field holds only -1 or 0 through 3.
		this.investor_state = (investor_state == null || investor_state.intValue() > 3 || investor_state.intValue()<0) ? -1 : investor_state;
	}


	public String getUserAvatar_m() {
		// Returns null when unset, unlike the small-avatar and full-avatar getters.
		return userAvatar_m;
	}

	public void setUserAvatar_m(String userAvatar_m) {
		this.userAvatar_m = userAvatar_m;
	}

	public String getShareProfileURL() {
		// Returns "" for null, so callers cannot tell an empty URL from an unset one.
		return shareProfileURL == null ? "" : shareProfileURL;
	}

	public void setShareProfileURL(String shareProfileURL) {
		this.shareProfileURL = shareProfileURL;
	}



	//set and get
	public Double getAvgScroe() {
		// Defaults to 3.0 independently of score and scoreAVG.
		return avgScroe == null ? 3.0 : avgScroe;
	}

	public void setAvgScroe(Double avgScroe) {
		this.avgScroe = avgScroe;
	}

	public Integer getJudgeCount() {
		// Returns 0 while unset.
		return judgeCount == null ? 0 : judgeCount;
	}

	public void setJudgeCount(Integer judgeCount) {
		this.judgeCount = judgeCount;
	}

	public Double getScore() {
		return score == null ? 3.0 : score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Integer getPrivacy() {
		// One of the few boxed getters with no fallback: it returns null when unset, and unboxing
		// that result into an int throws NullPointerException.
		return privacy;
	}

	public void setPrivacy(Integer privacy) {
		this.privacy = privacy;
	}

	public String getRank() {
		return rank == null ? "" : rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getDedicate() {
		return dedicate == null ? "" : dedicate;
	}

	public void setDedicate(String dedicate) {
		this.dedicate = dedicate;
	}

	/**
	 * The accessors are isSelect() and setSelect(boolean) over the isSelect field, which is false
	 * by default.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getShareAccAfterUrl() {
		// Returns "" while unset.
		return shareAccAfterUrl == null ? "" : shareAccAfterUrl;
	}

	public void setShareAccAfterUrl(String shareAccAfterUrl) {
		this.shareAccAfterUrl = shareAccAfterUrl;
	}

	public Integer getGroupId() {
		return groupId == null ? 0 : groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Integer getContUser() {
		return contUser == null ? 0 : contUser;
	}

	public void setContUser(Integer contUser) {
		this.contUser = contUser;
	}

	/**
	 * getReason returns "" while this is null.
	 */
	private String reason;

	public String getReason() {
		return reason == null ? "" : reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Integer getIsCompany() {
		return isCompany == null ? 0 : isCompany;
	}

	public void setIsCompany(Integer isCompany) {
		this.isCompany = isCompany;
	}

	public Integer getIsIndustryId() {
		// A separate field from industryCatalogId and industry; it returns 0 when unset, while
		// those two return 114.
		return isIndustryId == null ? 0 : isIndustryId;
	}

	public void setIsIndustryId(Integer isIndustryId) {
		this.isIndustryId = isIndustryId;
	}

	private Integer isIndustryId;



	public Integer getIsUniversity() {
		return isUniversity == null ? 0 : isUniversity;
	}

	public void setIsUniversity(Integer isUniversity) {
		this.isUniversity = isUniversity;
	}

	public Integer getIsFriends() {
		return isFriends == null ? 0 : isFriends;
	}

	public void setIsFriends(Integer isFriends) {
		this.isFriends = isFriends;
	}

	public String getIsRmzcDisp() {
		return isRmzcDisp == null ? "" : isRmzcDisp;
	}

	public void setIsRmzcDisp(String isRmzcDisp) {
		this.isRmzcDisp = isRmzcDisp;
	}

	public Integer getIsRmzc() {
		return isRmzc == null ? 0 : isRmzc;
	}

	public void setIsRmzc(Integer isRmzc) {
		this.isRmzc = isRmzc;
	}

	/**
	 * A primitive boolean, false until set.
	 */
	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * getDispAge returns "" while unset; it is independent of the Integer age field.
	 */
	private String dispAge;

	public String getDispAge() {
		return dispAge == null ? "" : dispAge;
	}

	public void setDispAge(String dispAge) {
		this.dispAge = dispAge;
	}

	public Integer getIsPeoPleBlack() {
		// A separate field from isBlack; both read 0 when unset.
		return isPeoPleBlack == null ? 0 : isPeoPleBlack;
	}

	public void setIsPeoPleBlack(Integer isPeoPleBlack) {
		this.isPeoPleBlack = isPeoPleBlack;
	}

	public Integer getAbp() {
		// Returns 0 while unset.
		return abp == null ? 0 : abp;
	}

	public void setAbp(Integer abp) {
		this.abp = abp;
	}

	private Integer abp;
	private Integer isPeoPleBlack;

	public Integer getIsAttestation() {
		// Returns 0 while unset.
		return isAttestation == null ? 0 : isAttestation;
	}

	public void setIsAttestation(Integer isAttestation) {
		this.isAttestation = isAttestation;
	}

	private Integer isAttestation;

	public Integer getToptenz() {
		// Returns 0 while unset.
		return toptenz == null ? 0 : toptenz;
	}

	public void setToptenz(Integer toptenz) {
		this.toptenz = toptenz;
	}

	public String getAttestationShareUrl() {
		// Returns "" while unset.
		return attestationShareUrl == null ? "" : attestationShareUrl;
	}

	public void setAttestationShareUrl(String attestationShareUrl) {
		this.attestationShareUrl = attestationShareUrl;
	}

	private String attestationShareUrl;
	/**
	 *空间是否可见
	 */
	public Integer getSpaceIsVisible() {
		// Returns 0 when unset, so an unset flag and an explicit 0 look the same to callers.
		return spaceIsVisible == null ? 0 : spaceIsVisible;
	}

	public void setSpaceIsVisible(Integer spaceIsVisible) {
		this.spaceIsVisible = spaceIsVisible;
	}

	/**
	 *点陪数量
	 */
	public Integer getAttCount() {
		// Returns 0 while unset.
		return attCount == null ? 0 : attCount;
	}

	public void setAttCount(Integer attCount) {
		this.attCount = attCount;
	}

	/**
	 *点陪环信
	 */

	public String getTopZ() {
		// topZ and topZ_Af are separate strings, and each getter returns "" for its own null
		// field.
		return topZ == null ? "" : topZ;
	}

	public void setTopZ(String topZ) {
		this.topZ = topZ;
	}

	public String getTopZ_Af() {
		return topZ_Af == null ? "" : topZ_Af;
	}

	public void setTopZ_Af(String topZ_Af) {
		this.topZ_Af = topZ_Af;
	}

	/**
	 *空间数
	 */
	public Integer getSpaceCount() {
		// Returns 0 while unset.
		return spaceCount == null ? 0 : spaceCount;
	}

	public void setSpaceCount(Integer spaceCount) {
		this.spaceCount = spaceCount;
	}
	/**
	 *年龄是否可见
	 */
	public Integer getAgeIsVisible() {
		// Returns 0 while unset.
		return ageIsVisible == null ? 0 : ageIsVisible;
	}

	public void setAgeIsVisible(Integer ageIsVisible) {
		this.ageIsVisible = ageIsVisible;
	}

	private Integer ageIsVisible;

	private Integer attCount;
	private String topZ;
	private String topZ_Af;
	private Integer spaceCount;
	private Integer spaceIsVisible;



	/**
	 * getIsOpenContact returns 0 for null, so an unset value reads the same as 0.
	 */
	private Integer isOpenContact;//是否是高端用户 0：否，1：是


	/**
	 * getGroupNumber and getEventNumber return 0 while these are null.
	 */
	private Integer groupNumber;
	private Integer eventNumber;

	/**
	 * getPhotoList returns this reference or null, and setPhotoList stores the caller's list
	 * without copying it.
	 */
	private List<AcePhoto> photoList;

	private String buildingName;

	private Integer industryCatalogId;
	public String getPassword() {
		// Returns "" for null. toString prints the field masked rather than through this getter.
		return password == null ? "" : password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getLocationId() {
		// Returns 0 while unset.
		return locationId == null ? 0 : locationId;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public String getMobile() {
		return mobile == null ? "" : mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBuildingName() {
		// Reads buildingName only. bulidingName is a separate field with its own accessors, so a
		// value set through one pair is not seen through the other.
		return buildingName == null ? "" : buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public Integer getFirstCompanyId() {
		// The firstCompany and firstUniversity getters fall back to 0 for ids and "" for names.
		return firstCompanyId == null ? 0 : firstCompanyId;
	}

	public void setFirstCompanyId(Integer firstCompanyId) {
		this.firstCompanyId = firstCompanyId;
	}

	public String getFirstCompanyName() {
		return firstCompanyName == null ? "" : firstCompanyName;
	}

	public void setFirstCompanyName(String firstCompanyName) {
		this.firstCompanyName = firstCompanyName;
	}

	public String getFirstUniversityName() {
		return firstUniversityName == null ? "" : firstUniversityName;
	}

	public void setFirstUniversityName(String firstUniversityName) {
		this.firstUniversityName = firstUniversityName;
	}

	public String getSchoolZone() {
		// Reads schoolZone only; schoolZoon is an independent field with its own accessors.
		return schoolZone == null ? "" : schoolZone;
	}

	public void setSchoolZone(String schoolZone) {
		this.schoolZone = schoolZone;
	}

	public Integer getUserType() {
		// Returns 99 for unset; see the userType field note.
		return userType == null ? 99 : userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getIndustryCatalogId() {
		// Returns 114 when unset, the same fallback as getIndustry, but the two read different
		// fields.
		return industryCatalogId == null ? 114 : industryCatalogId;
	}

	public void setIndustryCatalogId(Integer industryCatalogId) {
		this.industryCatalogId = industryCatalogId;
	}

	public Integer getFirstUniversityId() {
		return firstUniversityId == null ? 0 : firstUniversityId;
	}

	public void setFirstUniversityId(Integer firstUniversityId) {
		this.firstUniversityId = firstUniversityId;
	}

	public String getGraduateDate() {
		return graduateDate == null ? "" : graduateDate;
	}

	public void setGraduateDate(String graduateDate) {
		this.graduateDate = graduateDate;
	}

	public String getVersionNum() {
		// When no version was set, this returns whatever AceApplication.versionName holds at the
		// moment of the call, so the result can change between calls on the same unset object.
		return versionNum == null ? AceApplication.versionName : versionNum;

	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getDownLoadURL() {
		return downLoadURL == null ? "" : downLoadURL;
	}

	public void setDownLoadURL(String downLoadURL) {
		this.downLoadURL = downLoadURL;
	}

	public List<Interest> getInterestCatalogArray() {
		return interestCatalogArray;
	}

	public void setInterestCatalogArray(List<Interest> interestCatalogArray) {
		this.interestCatalogArray = interestCatalogArray;
	}

	/**
	 * 手机通讯录推荐人数
	 */
	public Integer getRecommendpeopleCount() {
		// Returns 0 while unset.
		return recommendpeopleCount == null ? 0 : recommendpeopleCount;
	}

	public void setRecommendpeopleCount(Integer recommendpeopleCount) {
		this.recommendpeopleCount = recommendpeopleCount;
	}

	private Integer recommendpeopleCount;

	public int getErrCode() {
		// Primitive, so 0 is returned both before any call to setErrCode and after setErrCode(0).
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public int getOpResult() {
		// Primitive, starting at 0.
		return opResult;
	}

	public void setOpResult(int opResult) {
		this.opResult = opResult;
	}

	public String getErrMessage() {
		// No fallback: returns null until setErrMessage is called.
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}


	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsDat() {
		// All purposeIds* getters return 0 when unset, and 0 is outside the 1 to 5 codes their
		// comments list. Each field is independent, so setting one leaves the others at 0.
		return purposeIdsDat == null ? 0 : purposeIdsDat;
	}

	public void setPurposeIdsDat(Integer purposeIdsDat) {
		this.purposeIdsDat = purposeIdsDat;
	}

	private Integer purposeIdsDat;

	/** 在线状态 0:不在线、1:在线!,2:已删除(用于空里区分) **/
	public Integer getOnline() {
		// Unset reads as 0, the same as the first state listed in the comment above.
		return online == null ? 0 : online;
	}

	public void setOnline(Integer online) {
		this.online = online;
	}

	private Integer online;

	/** 行业等级 **/
	public String getLevel() {
		// level and position both fall back to "".
		return level == null ? "" : level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	private String level;

	/** 职位 **/
	public String getPosition() {
		return position == null ? "" : position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	private String position;

	/** 用户id **/
	public Integer getUserId() {
		// Returns -1 when null, as after the no-argument constructor.
		return userId == null ? -1:userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}


	/** 手机号 **/
	public String getCellphone() {
		// Returns "" for null. This field is separate from mobile and vcellphone.
		return cellphone == null ? "":cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	/** 性别 **/
	public Integer getGender() {
		// Unset reads as 0; see the gender field note.
		return gender == null ? 0:gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	/** 年龄 **/
	public Integer getAge() {
		// Returns 0 for null; unrelated to dispAge and birthday.
		return age == null ? 0:age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	/** 用户名 **/
	public String getUserName() {
		// userName and userAvatar fall back to "".
		return userName == null ? "":userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 用户头像 **/
	public String getUserAvatar() {
		return userAvatar == null ? "":userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	/** 众赞次数;顶赞数量 **/
	public Integer getLikeNum() {
		// Returns 0 while unset.
		return likeNum == null ? 0:likeNum;
	}

	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}


	/**出生日期'**/
	public String getBirthday() {
		// Returns "" while unset.
		return birthday == null ? "":birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	private String birthday;

	/**用户积分	**/
	public Integer getPoint() {
		// Returns 0 while unset.
		return point == null ? 0:point;

	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	private Integer point;

	//专业擅长
	public String getSpecialty() {
		// Returns "" while unset.
		return specialty == null ? "" : specialty;

	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	private String specialty;

	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsPro() {
		return purposeIdsPro == null ? 0:purposeIdsPro;
	}

	public void setPurposeIdsPro(Integer purposeIdsPro) {
		this.purposeIdsPro = purposeIdsPro;
	}

	private Integer purposeIdsPro;

	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsInt() {
		return purposeIdsInt == null ? 0:purposeIdsInt;
	}

	public void setPurposeIdsInt(Integer purposeIdsInt) {
		this.purposeIdsInt = purposeIdsInt;
	}

	private Integer purposeIdsInt;

	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsNew() {
		return purposeIdsNew == null ? 0:purposeIdsNew;
	}

	public void setPurposeIdsNew(Integer purposeIdsNew) {
		this.purposeIdsNew = purposeIdsNew;
	}

	private Integer purposeIdsNew;

	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsCur() {
		return purposeIdsCur == null ? 0:purposeIdsCur;
	}

	public void setPurposeIdsCur(Integer purposeIdsCur) {
		this.purposeIdsCur = purposeIdsCur;
	}

	private Integer purposeIdsCur;

	/** 好风友是否可见 **/
	public Integer getFriendsAreVisible() {
		// The visibility and chat-permission getters from here on all return 0 when their field is
		// null.
		return friendsAreVisible == null ? 0:friendsAreVisible;
	}

	public void setFriendsAreVisible(Integer friendsAreVisible) {
		this.friendsAreVisible = friendsAreVisible;
	}

	private Integer friendsAreVisible;

	/** 该用户直接组团和间接组团是否对我可见**/
	public Integer getGroupsAreVisible() {
		return groupsAreVisible == null ? 0:groupsAreVisible;
	}

	public void setGroupsAreVisible(Integer groupsAreVisible) {
		this.groupsAreVisible = groupsAreVisible;
	}

	private Integer groupsAreVisible;

	/** 参加的活动是否对我可见 **/
	public Integer getActivityIsVisible() {
		return activityIsVisible == null ? 0:activityIsVisible;
	}

	public void setActivityIsVisible(Integer activityIsVisible) {
		this.activityIsVisible = activityIsVisible;
	}

	private Integer activityIsVisible;

	/** 我能跟非好风友聊天 **/
	public Integer getStrangersAreTalking() {
		return strangersAreTalking == null ? 0:strangersAreTalking;
	}


	public void setStrangersAreTalking(Integer strangersAreTalking) {
		this.strangersAreTalking = strangersAreTalking;
	}

	private Integer strangersAreTalking;

	/** 是否是高端用户 0：否 1：是 **/
	public Integer getIsOpenContact() {
		return isOpenContact == null ? 0:isOpenContact;
	}

	public void setIsOpenContact(Integer isOpenContact) {
		this.isOpenContact = isOpenContact;
	}

	/** 大学 **/
	public String getUniversity() {
		// university and company fall back to ""; they are separate from firstUniversityName and
		// firstCompanyName.
		return university == null ? "":university;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	private String university;

	/** 公司 **/
	public String getCompany() {
		return company == null ? "":company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	private String company;

	public Integer getEventNumber() {
		// Returns 0 while unset.
		return eventNumber == null ? 0:eventNumber;
	}

	public void setEventNumber(Integer eventNumber) {
		this.eventNumber = eventNumber;
	}

	public Integer getGroupNumber() {
		return groupNumber == null ? 0:groupNumber;
	}

	public void setGroupNumber(Integer groupNumber) {
		this.groupNumber = groupNumber;
	}

	private Integer friendNumber;

	public Integer getFriendNumber() {
		// Reads friendNumber only, independent of friendCount.
		return friendNumber == null ? 0:friendNumber;
	}

	public void setFriendNumber(Integer FriendNumber) {
		this.friendNumber = FriendNumber;
	}


	public List<AcePhoto> getPhotoList() {
		// Returns the stored list or null; no empty-list fallback.
		return photoList;
	}

	public void setPhotoList(List<AcePhoto> ImageList) {
		this.photoList = ImageList;
	}

	private String locationName;
	private Integer industry;

	public String getLocationName() {
		// Returns "" while unset.
		return locationName == null ? "":locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public Integer getIndustry() {
		// Returns 114 when unset, like getIndustryCatalogId, though the fields differ.
		return industry == null ? 114:industry;
	}

	public void setIndustry(Integer industry) {
		this.industry = industry;
	}

	private List<Interest> tabList;


	public List<Interest> getTabList() {
		// Same rule as getLikeList: a fresh, unsaved empty list when the field is null, otherwise
		// the live stored list.
		return tabList==null?new ArrayList<Interest>():tabList;
	}

	public void setTabList(List<Interest> tabList) {
		this.tabList = tabList;
	}

	public Integer getIsFriend() {
		// Reads isFriend only; isFriends is an independent field.
		return isFriend == null ? 0:isFriend;
	}

	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}

	private Integer isFriend;

	public String getBulidingName() {
		// Reads bulidingName only; see the note on getBuildingName.
		return bulidingName == null ? "" : bulidingName;
	}

	public void setBulidingName(String bulidingName) {
		this.bulidingName = bulidingName;
	}

	private String bulidingName;

	private List<AceUser> mutualFriend;

	public List<AceUser> getMutualFriend() {
		// Empty-list fallback as in getLikeList. The elements are AceUser objects themselves and
		// carry their own fields and defaults.
		return mutualFriend == null ? new ArrayList<AceUser>():mutualFriend;
	}

	public void setMutualFriend(List<AceUser> mutualFriend) {
		this.mutualFriend = mutualFriend;
	}

	public Integer getSameFriendCount() {
		// Returns 0 while unset.
		return sameFriendCount == null ? 0:sameFriendCount;
	}

	public void setSameFriendCount(Integer sameFriendCount) {
		this.sameFriendCount = sameFriendCount;
	}

	private Integer sameFriendCount;

	public Integer getIsStandardCompany() {
		// The three isStandard* getters each return 0 for their own unset field.
		return isStandardCompany == null ? 0 : isStandardCompany;
	}

	public void setIsStandardCompany(Integer isStandardCompany) {
		this.isStandardCompany = isStandardCompany;
	}

	public Integer getIsStandardUniversity() {
		return isStandardUniversity == null ? 0 : isStandardUniversity;
	}

	public void setIsStandardUniversity(Integer isStandardUniversity) {
		this.isStandardUniversity = isStandardUniversity;
	}

	public Integer getIsStandardBuilding() {
		return isStandardBuilding == null ? 0 : isStandardBuilding;
	}

	public void setIsStandardBuilding(Integer isStandardBuilding) {
		this.isStandardBuilding = isStandardBuilding;
	}

	private Integer isStandardCompany;
	private Integer isStandardUniversity;
	private Integer isStandardBuilding;

	public Integer getIsBlack() {
		// Separate from isPeoPleBlack.
		return isBlack == null ? 0 : isBlack;
	}

	public void setIsBlack(Integer isBlack) {
		this.isBlack = isBlack;
	}

	private Integer isBlack;

	public Integer getLikeType() {
		// Returns 0 while unset.
		return likeType == null ? 0 : likeType;
	}

	public void setLikeType(Integer likeType) {
		this.likeType = likeType;
	}

	private Integer likeType;

	public String getSchoolZoon() {
		// Reads schoolZoon only, not schoolZone.
		return schoolZoon == null ? "" : schoolZoon;
	}

	public void setSchoolZoon(String schoolZoon) {
		this.schoolZoon = schoolZoon;
	}

	private String schoolZoon;

	public Integer getIsLike() {
		// Returns 1, not 0, when unset, so an unset object reads the same as one where
		// setIsLike(1) was called.
		return isLike == null ? 1:isLike;
	}

	public void setIsLike(Integer isLike) {
		this.isLike = isLike;
	}

	private Integer isLike;


	public String getDispCorU() {
		// Returns "" while unset.
		return dispCorU == null ? "" : dispCorU;
	}

	public void setDispCorU(String dispCorU) {
		this.dispCorU = dispCorU;
	}

	private String dispCorU;


	public String getDispDistance() {
		// Returns the literal ">60km" when unset, so callers receive display text rather than an
		// empty string.
		return dispDistance == null ? ">60km" : dispDistance;
	}

	public void setDispDistance(String dispDistance) {
		this.dispDistance = dispDistance;
	}

	private String dispDistance;

	public Integer getBulidingId() {
		// Reads bulidingId only; buildingId is an independent field.
		return bulidingId == null ? 0 : bulidingId;
	}

	public void setBulidingId(Integer bulidingId) {
		this.bulidingId = bulidingId;
	}

	private Integer bulidingId;

	public List<String> getVisitorList() {
		// Returns the raw list, which may be null.
		return visitorList;
	}

	public void setVisitorList(List<String> visitorList) {
		this.visitorList = visitorList;
	}

	/**最近来访**/
	private List<String> visitorList;



	public Integer getExp() {
		// exp and maxExp each return 0 when unset.
		return exp == null ? 0 : exp;
	}

	public void setExp(Integer exp) {
		this.exp = exp;
	}

	public Integer getMaxExp() {
		return maxExp == null ? 0 : maxExp;
	}

	public void setMaxExp(Integer maxExp) {
		this.maxExp = maxExp;
	}

	private Integer exp;
	private Integer maxExp;

	public SlideView getSlideView() {
		// The same object is reachable through this getter and through the public slideView field,
		// so writes by either route replace it for both.
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public SlideView slideView;

	public Integer getBuildingId() {
		// Reads buildingId only; see getBulidingId.
		return buildingId == null ? 0 : buildingId;
	}

	public void setBuildingId(Integer buildingId) {
		this.buildingId = buildingId;
	}

	private Integer buildingId; // 大厦ID
	private Integer commonFriend;
	/**
	 * commonFriend, commonBuild and commonGroup each return 0 when unset.
	 */
	public Integer getCommonFriend() {
		return commonFriend == null ? 0 : commonFriend;
	}

	public void setCommonFriend(Integer commonFriend) {
		this.commonFriend = commonFriend;
	}

	public Integer getCommonBuild() {
		return commonBuild == null ? 0 : commonBuild;
	}

	public void setCommonBuild(Integer commonBuild) {
		this.commonBuild = commonBuild;
	}


	public Integer getCommonGroup() {
		return commonGroup == null ? 0 : commonGroup;
	}

	public void setCommonGroup(Integer commonGroup) {
		this.commonGroup = commonGroup;
	}

	private Integer commonBuild;
	private Integer commonGroup;

	public String getToken() {
		// Returns "" for null. toString prints it masked rather than through this getter.
		return token == null ? "" : token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getTimeSpan() {
		// A primitive long, so it reads 0 until set.
		return timeSpan;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	private String token;  //用户的accessToken
	private long timeSpan; //时间戳

	public Integer getFriendType() {
		// Returns 0 while unset, which the list below gives as the first relation code.
		return friendType == null ? 0 : friendType;
	}

	public void setFriendType(Integer friendType) {
		this.friendType = friendType;
	}

	private Integer friendType;//我与他的关系
	// 0 陌生人 1:我的好风友 2:发过消息3:被屏蔽4:正好风友
	// 5:好风友被删除6:不支持相互好风友被删除（双向好风友）7:单项好风友
	// 8:我的好风友 被别人删除 9:好风友被我拉黑

	public Integer getIsPushMessage() {
		// Returns 1, not 0, when unset.
		return isPushMessage == null ? 1 : isPushMessage;
	}

	public void setIsPushMessage(Integer isPushMessage) {
		this.isPushMessage = isPushMessage;
	}

	private Integer isPushMessage;

	public Integer getSignIn() {
		// signIn, isConnectBook and isPerfectInfo each return 0 while unset.
		return signIn == null ? 0 : signIn;
	}

	public void setSignIn(Integer signIn) {
		this.signIn = signIn;
	}

	private Integer signIn;

	public Integer getIsConnectBook() {
		return isConnectBook == null ? 0 : isConnectBook;
	}

	public void setIsConnectBook(Integer isConnectBook) {
		this.isConnectBook = isConnectBook;
	}

	private Integer isConnectBook;

	public Integer getIsPerfectInfo() {
		return isPerfectInfo == null ? 0 : isPerfectInfo;
	}

	public void setIsPerfectInfo(Integer isPerfectInfo) {
		this.isPerfectInfo = isPerfectInfo;
	}

	private Integer isPerfectInfo;

	public Integer getIsWeiboKey() {
		// isWeiboKey and isWeichatKey each return 0 while unset.
		return isWeiboKey == null ? 0 : isWeiboKey;
	}

	public void setIsWeiboKey(Integer isWeiboKey) {
		this.isWeiboKey = isWeiboKey;
	}

	private Integer isWeiboKey;

	public Integer getIsWeichatKey() {
		return isWeichatKey == null ? 0 : isWeichatKey;
	}

	public void setIsWeichatKey(Integer isWeichatKey) {
		this.isWeichatKey = isWeichatKey;
	}

	private Integer isWeichatKey;


	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsHhr() {
		return purposeIdsHhr == null ? 0 : purposeIdsHhr;
	}

	public void setPurposeIdsHhr(Integer purposeIdsHhr) {
		this.purposeIdsHhr = purposeIdsHhr;
	}

	private Integer purposeIdsHhr;

	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsTz() {
		return purposeIdsTz == null ? 0 : purposeIdsTz;
	}

	public void setPurposeIdsTz(Integer purposeIdsTz) {
		this.purposeIdsTz = purposeIdsTz;
	}

	private Integer purposeIdsTz;

	/** 找人：1：项目 2：钱 3：合伙人 4：客户 5：知识 **/
	public Integer getPurposeIdsKh() {
		return purposeIdsKh == null ? 0 : purposeIdsKh;
	}

	public void setPurposeIdsKh(Integer purposeIdsKh) {
		this.purposeIdsKh = purposeIdsKh;
	}

	private Integer purposeIdsKh;

	/** 找人：1：项目 2：钱5：专家顾问 **/

	public Integer getPurposeIdsSchz() {
		// Returns 0 while unset.
		return purposeIdsSchz == null ? 0 : purposeIdsSchz;
	}

	public void setPurposeIdsSchz(Integer purposeIdsSchz) {
		this.purposeIdsSchz = purposeIdsSchz;
	}

	private Integer purposeIdsSchz;


	/**
	 * Static, so it can be called without an instance; it returns the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	/**
	 * Only a subset of fields is printed; longitude, latitude, vip, likeList, couponCount and
	 * several others are left out. List fields print through their elements' own toString, so
	 * mutualFriend entries are rendered by this same method.
	 */
	@Override
	public String toString() {
		// Prints the raw fields, with password and token masked, not the getter results, so unset
		// values show as null rather than their defaults. Primitive fields such as errCode, flag
		// and timeSpan always print a number or boolean.
		return "AceUser [password=" + (password == null ? null : "***") + ", locationId=" + locationId
				+ ", mobile=" + mobile + ", buildingName=" + buildingName
				+ ", firstCompanyId=" + firstCompanyId + ", firstCompanyName="
				+ firstCompanyName + ", firstUniversityName="
				+ firstUniversityName + ", schoolZone=" + schoolZone
				+ ", userType=" + userType + ", industryCatalogId="
				+ industryCatalogId + ", firstUniversityId="
				+ firstUniversityId + ", graduateDate=" + graduateDate
				+ ", versionNum=" + versionNum + ", downLoadURL="
				+ downLoadURL + ", interestCatalogArray="
				+ interestCatalogArray + ", recommendpeopleCount="
				+ recommendpeopleCount + ", errCode=" + errCode
				+ ", opResult=" + opResult + ", errMessage=" + errMessage
				+ ", purposeIdsDat=" + purposeIdsDat + ", online=" + online
				+ ", level=" + level + ", position=" + position + ", userId="
				+ userId + ", cellphone=" + cellphone + ", gender=" + gender
				+ ", age=" + age + ", userName=" + userName + ", userAvatar="
				+ userAvatar + ", likeNum=" + likeNum + ", birthday="
				+ birthday + ", point=" + point + ", specialty=" + specialty
				+ ", purposeIdsHhr=" + purposeIdsHhr + ", purposeIdsTz="
				+ purposeIdsTz + ", purposeIdsKh=" + purposeIdsKh
				+ ", purposeIdsSchz=" + purposeIdsSchz + ", purposeIdsPro="
				+ purposeIdsPro + ", purposeIdsInt=" + purposeIdsInt
				+ ", purposeIdsNew=" + purposeIdsNew + ", purposeIdsCur="
				+ purposeIdsCur + ", friendsAreVisible=" + friendsAreVisible
				+ ", groupsAreVisible=" + groupsAreVisible
				+ ", activityIsVisible=" + activityIsVisible
				+ ", strangersAreTalking=" + strangersAreTalking
				+ ", isOpenContact=" + isOpenContact + ", university="
				+ university + ", company=" + company + ", eventNumber="
				+ eventNumber + ", groupNumber=" + groupNumber
				+ ", friendNumber=" + friendNumber + ", photoList=" + photoList
				+ ", locationName=" + locationName + ", industry=" + industry
				+ ", tabList=" + tabList + ", isFriend=" + isFriend
				+ ", bulidingName=" + bulidingName + ", mutualFriend="
				+ mutualFriend + ", sameFriendCount=" + sameFriendCount
				+ ", isStandardCompany=" + isStandardCompany
				+ ", isStandardUniversity=" + isStandardUniversity
				+ ", isStandardBuilding=" + isStandardBuilding + ", isBlack="
				+ isBlack + ", likeType=" + likeType + ", schoolZoon="
				+ schoolZoon + ", isLike=" + isLike + ", dispCorU=" + dispCorU
				+ ", dispDistance=" + dispDistance + ", bulidingId="
				+ bulidingId + ", visitorList=" + visitorList + ", exp=" + exp
				+ ", maxExp=" + maxExp + ", slideView=" + slideView
				+ ", buildingId=" + buildingId + ", commonFriend="
				+ commonFriend + ", commonBuild=" + commonBuild
				+ ", commonGroup=" + commonGroup + ", token=" + (token == null ? null : "***")
				+ ", timeSpan=" + timeSpan + ", friendType=" + friendType
				+ ", isPushMessage=" + isPushMessage + ", signIn=" + signIn
				+ ", isConnectBook=" + isConnectBook + ", isPerfectInfo="
				+ isPerfectInfo + ", isWeiboKey=" + isWeiboKey
				+ ", isWeichatKey=" + isWeichatKey + ", spaceCount="
				+ spaceCount + ", ageIsVisible=" + ageIsVisible + ", topZ="
				+ topZ + ", topZ_Af=" + topZ_Af + ", attCount=" + attCount
				+ ", spaceIsVisible=" + spaceIsVisible
				+ ", attestationShareUrl=" + attestationShareUrl + ", toptenz="
				+ toptenz + ", isAttestation=" + isAttestation + ", abp=" + abp
				+ ", isPeoPleBlack=" + isPeoPleBlack + ", flag=" + flag
				+ ", isRmzc=" + isRmzc + ", isRmzcDisp=" + isRmzcDisp
				+ ", isCompany=" + isCompany + ", isIndustryId="
				+ isIndustryId + ", isUniversity=" + isUniversity
				+ ", isFriends=" + isFriends + ", contUser=" + contUser
				+ ", reason=" + reason + ", groupId=" + groupId
				+ ", shareAccAfterUrl=" + shareAccAfterUrl + ", isSelect="
				+ isSelect + ", rank=" + rank + ", dedicate=" + dedicate
				+ ", privacy=" + privacy + ", score=" + score + ", avgScroe="
				+ avgScroe + ", judgeCount=" + judgeCount + ", shareProfileURL="
				+ shareProfileURL + ", dispAge=" + dispAge + "]";
	}
}
