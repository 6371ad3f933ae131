package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 分享出去的优惠券。
 */
public class CouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }
}
