package direct.contact.entity;

import java.io.Serializable;

/**
 * 创建的众筹项目（分享用）。
 */
public class CreateProjectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    public Integer getId() {
        return id;
    }
}
