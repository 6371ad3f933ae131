package direct.contact.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * XMPP 消息正文（JSON）：txt 文本，time 发送时间，gid 群号（单聊为 0），atc 附件（卡片、通知等）。
 * gid 缺省为 0，atc 缺省为空列表，因此接收方不必判空。
 */
public class XmppMsgInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer gid;
    private String txt;
    private String time;
    private List<XmppMsgType> atc;

    public Integer getGid() {
        return gid == null ? 0 : gid;
    }

    public String getTxt() {
        return txt;
    }

    public String getTime() {
        return time;
    }

    public List<XmppMsgType> getAtc() {
        if (atc == null) {
            atc = new ArrayList<XmppMsgType>();
        }
        return atc;
    }
}
