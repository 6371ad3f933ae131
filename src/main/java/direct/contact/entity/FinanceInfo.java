package direct.contact.entity;

import java.io.Serializable;

/**
 * 众筹项目的财务文件（下载列表的一项）。
 */
public class FinanceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String financeName;

    public String getFinanceName() {
        return financeName;
    }
}
