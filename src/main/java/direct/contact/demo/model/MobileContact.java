package direct.contact.demo.model;

import java.io.Serializable;

/**
 * 手机通讯录中的一个联系人。
 */
public class MobileContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String email;
    private String phoneNumber;
    private String company;

    public MobileContact(String name, String email, String phoneNumber, String company) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.company = company;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
