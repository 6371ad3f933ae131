package direct.contact.entity;

import java.io.Serializable;

/**
 * 好友按行业统计的一项：行业名和人数（groupFriendByIndustry 的 industryList）。
 */
public class Industry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int count;

    public Industry(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
