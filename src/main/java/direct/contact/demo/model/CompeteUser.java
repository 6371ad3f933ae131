package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 竞价用户（Resources.batList 的一项）。c_gender 为 true 表示男。
 */
public class CompeteUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String c_avatar;
    private String c_name;
    private boolean c_gender;
    private int c_industryCatalogId;
    private String dispCorU;
    private String c_bidTime;
    private String c_price;

    public String getC_avatar() {
        return c_avatar;
    }

    public String getC_name() {
        return c_name;
    }

    public boolean getC_gender() {
        return c_gender;
    }

    public int getC_industryCatalogId() {
        return c_industryCatalogId;
    }

    public String getDispCorU() {
        return dispCorU;
    }

    public String getC_bidTime() {
        return c_bidTime;
    }

    public String getC_price() {
        return c_price;
    }
}
