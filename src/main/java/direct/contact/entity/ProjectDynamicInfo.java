package direct.contact.entity;

import java.io.Serializable;

/**
 * 众筹项目动态列表的一项（ProjectDynamicInfoResult.projectDynamicList）。
 */
public class ProjectDynamicInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
