package direct.contact.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 对接（红包）项目：id、abutmentName、requestList（JSON 键即字段名，也存于 DBUtil 的 projectRedPackageInfo_ 表）。
 */
public class RedPackageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String abutmentName;
    private List<String> requestList;

    public RedPackageInfo(int id, String abutmentName, List<String> requestList) {
        this.id = id;
        this.abutmentName = abutmentName;
        this.requestList = requestList;
    }

    public int getId() {
        return id;
    }

    public String getAbutmentName() {
        return abutmentName;
    }

    public List<String> getRequestList() {
        return requestList;
    }
}
