package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 话题（HTML 页面）：topic 标题，desc 描述，htmltxt 页面地址，coverPage 封面图。
 */
public class Topic implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String topic;
    private String desc;
    private String htmltxt;
    private String coverPage;

    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getDesc() {
        return desc;
    }

    public String getHtmltxt() {
        return htmltxt;
    }

    public String getCoverPage() {
        return coverPage;
    }
}
