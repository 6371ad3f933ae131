package direct.contact.demo.model;

/**
 * 用户等级信息（yidu_getUserRank 应答中的 map）。
 */
public class GradeInfo {
}
