/*
 * Holds one response made of a list of ProjectDynamicInfo entries, a result string and an int
 * opResult, all reached through plain getters and setters. The list and the string are null until
 * set, and opResult reads 0 until set.
 */
package direct.contact.entity;

import java.util.List;

public class ProjectDynamicInfoResult {
    private List<ProjectDynamicInfo> projectDynamicList;

    public List<ProjectDynamicInfo> getProjectDynamicList() {
        return projectDynamicList;
    }

    public void setProjectDynamicList(List<ProjectDynamicInfo> projectDynamicList) {
        this.projectDynamicList = projectDynamicList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    private String result;

    public int getOpResult() {
        return opResult;
    }

    public void setOpResult(int opResult) {
        this.opResult = opResult;
    }

    private int opResult;


}
