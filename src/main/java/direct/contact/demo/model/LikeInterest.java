package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 兴趣及其人数（findLikeInterestNameCount 的 list 一项）：c_id、c_name、con。
 */
public class LikeInterest implements Serializable {

    private static final long serialVersionUID = 1L;

    private int c_id;
    private String c_name;
    private String con;

    public int getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public String getCon() {
        return con;
    }
}
