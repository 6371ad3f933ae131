package direct.contact.entity;

import java.io.Serializable;

/**
 * 领域标签（JSON 键 id、name，如 findRequirementInterest 的 interestExts）。
 * getContent 和 getFieldName 都是标签名：选择页按 getContent 把目录和已选列表对上，修改时按 getFieldName 提交。
 * selected 只在选择界面中使用。
 */
public class FieldInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private boolean selected;

    public FieldInfo(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return name;
    }

    public String getFieldName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
