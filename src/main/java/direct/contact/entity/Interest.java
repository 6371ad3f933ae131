package direct.contact.entity;

import java.io.Serializable;

/**
 * 兴趣/标签（AceUser 的 tabList、likeList 等，JSON 键 id、name）。
 * searchContent 不来自服务器：搜索记录表（DBUtil.savaSearchRecordInterest / getSearchRecord）用它保存搜索内容。
 */
public class Interest implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String searchContent;

    public Interest() {
    }

    public Interest(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** 只有名字的标签（id 为 0） */
    public Interest(String name) {
        this.name = name;
    }

    public static Interest getInstace(int id, String name) {
        return new Interest(id, name);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
