package direct.contact.library.database_model;

import java.io.Serializable;

/**
 * Entity mapped to table myphone_info: a number read from the phone book.
 */
public class myphoneinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String phoneNum;
    private Integer type;

    public myphoneinfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
