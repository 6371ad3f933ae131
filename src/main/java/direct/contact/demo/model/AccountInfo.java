package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 代金券。startDate、endDate 为毫秒数字符串；isUsed 0 未用；type 0 现金券，2 折扣券（countRate 折）。
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int reduceAmount;
    private String addCond;
    private String countRate;
    private String startDate;
    private String endDate;
    private int isUsed;
    private int type;

    public int getId() {
        return id;
    }

    public int getReduceAmount() {
        return reduceAmount;
    }

    public String getAddCond() {
        return addCond;
    }

    public String getCountRate() {
        return countRate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public int getType() {
        return type;
    }
}
