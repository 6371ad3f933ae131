package direct.contact.demo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的资源（预约/竞价设置），userInfo_bidAgainst 等应答中 userResourcesList 的一项（JSON 键即字段名）。
 * model 0 为预约模式（文字+价格），1 为竞价模式；bookDays 为 "1,3,5"（周一=1……周日=7），bookStartTime、bookEndTime 为 "HH:mm"。
 * new Resources() 表示"还没有资源"：resourcesId 为 -1，bookDays 为 ""，model、investorState、investorStage 为 0。
 */
public class Resources implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resourcesId = -1;
    private Integer model;
    private String resourcesText;
    private int setPrice;
    private int setPriceTime;
    private String bookStartTime;
    private String bookEndTime;
    private String bookDays = "";
    private String bidAgainstTime;
    private String bidAgainstText;
    private int batStates; // 0 不显示竞价，1 显示标题和列表，2 只显示列表
    private List<CompeteUser> batList;
    private int investorState;
    private int investorStage;
    private String investorMoney;
    private String email;
    private String legalPersonPic;

    public Resources() {
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public Integer getModel() {
        return model == null ? 0 : model;
    }

    public String getResourcesText() {
        return resourcesText;
    }

    public int getSetPrice() {
        return setPrice;
    }

    public int getSetPriceTime() {
        return setPriceTime;
    }

    public String getBookStartTime() {
        return bookStartTime;
    }

    public String getBookEndTime() {
        return bookEndTime;
    }

    public String getBookDays() {
        return bookDays == null ? "" : bookDays;
    }

    public String getBidAgainstTime() {
        return bidAgainstTime;
    }

    public String getBidAgainstText() {
        return bidAgainstText;
    }

    public int getBatStates() {
        return batStates;
    }

    public List<CompeteUser> getBatList() {
        return batList;
    }

    public int getInvestorState() {
        return investorState;
    }

    public int getInvestorStage() {
        return investorStage;
    }

    public String getInvestorMoney() {
        return investorMoney == null ? "" : investorMoney;
    }

    public String getEmail() {
        return email;
    }

    public String getLegalPersonPic() {
        return legalPersonPic;
    }
}
