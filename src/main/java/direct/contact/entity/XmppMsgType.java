package direct.contact.entity;

import java.io.Serializable;
import java.util.List;

/**
 * XMPP 消息的附件：type 内容类型（14 红包项目，15/16/17/20/21 通知……），id 对应对象的 id；
 * 红包项目还带 abutmentName 和 requestList。
 */
public class XmppMsgType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer type;
    private String id;
    private String abutmentName;
    private List<String> requestList;

    public int getType() {
        return type == null ? 0 : type;
    }

    public String getId() {
        return id;
    }

    public String getAbutmentName() {
        return abutmentName;
    }

    public List<String> getRequestList() {
        return requestList;
    }
}
