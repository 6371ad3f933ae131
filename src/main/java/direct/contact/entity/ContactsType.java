package direct.contact.entity;

import direct.contact.library.database_model.FriendInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录分组：组名、人数和组内联系人。人数为 -1 的组只作入口，不显示人数。
 */
public class ContactsType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typeName;
    private Integer typeCount;
    private List<FriendInfo> contactsList;

    public ContactsType(String typeName, Integer typeCount, List<FriendInfo> contactsList) {
        this.typeName = typeName;
        this.typeCount = typeCount;
        this.contactsList = contactsList;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getTypeCount() {
        return typeCount;
    }

    public List<FriendInfo> getContactsList() {
        return contactsList;
    }
}
