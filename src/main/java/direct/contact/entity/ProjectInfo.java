package direct.contact.entity;

import java.io.Serializable;

/**
 * 众筹项目摘要（project!getProjectById.htm 的 projectInfo，也存于 DBUtil 的 projectInfo_ 表）。
 */
public class ProjectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String projectName;
    private String projectPhoto;
    private String projectDesc;
    private Integer currentFundPayment;
    private String earnPercent;
    private Integer remainDay;
    private String finishPercent;

    public ProjectInfo(int id, String projectName, String projectPhoto, String projectDesc, Integer currentFundPayment, String earnPercent, Integer remainDay, String finishPercent) {
        this.id = id;
        this.projectName = projectName;
        this.projectPhoto = projectPhoto;
        this.projectDesc = projectDesc;
        this.currentFundPayment = currentFundPayment;
        this.earnPercent = earnPercent;
        this.remainDay = remainDay;
        this.finishPercent = finishPercent;
    }

    public Integer getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectPhoto() {
        return projectPhoto;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public Integer getCurrentFundPayment() {
        return currentFundPayment;
    }

    public String getEarnPercent() {
        return earnPercent;
    }

    public Integer getRemainDay() {
        return remainDay;
    }

    public String getFinishPercent() {
        return finishPercent;
    }
}
