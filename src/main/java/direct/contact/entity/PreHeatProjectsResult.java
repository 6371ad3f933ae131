/*
 * Holds one response made of a result string, an int opResult and a list of PreHeatProjectInfo
 * entries, each entry a set of string fields reached through plain getters and setters. No getter
 * here applies a default: the strings and the list are null until set, and opResult is 0 until
 * set. Callers fill the object through setters and read it back field by field.
 */
package direct.contact.entity;

import java.util.List;

public class PreHeatProjectsResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * A primitive int, so an object whose setter was never called reads 0 rather than null, and a
     * caller cannot tell an unset value from a stored 0.
     */
    private int opResult;

    public int getOpResult() {
        return opResult;
    }

    public void setOpResult(int opResult) {
        this.opResult = opResult;
    }



    /**
     * Null until setProjectInfoList runs; the getter returns the same list reference, with no copy
     * and no empty-list fallback.
     */
    private List<PreHeatProjectInfo> projectInfoList;

    public List<PreHeatProjectInfo> getProjectInfoList() {
        return projectInfoList;
    }

    public void setProjectInfoList(List<PreHeatProjectInfo> projectInfoList) {
        this.projectInfoList = projectInfoList;
    }

    /**
     * Static nested type, so entries can be created without an outer PreHeatProjectsResult
     * instance; every field, including the counts, percents and times, is a String.
     */
    public static class PreHeatProjectInfo {
        /**
         * Kept as text, so a caller needing a number must parse it; Integer.parseInt or
         * Double.parseDouble throws NumberFormatException on null or non-numeric text.
         */
        private String currentFundPayment;

        public String getCurrentFundPayment() {
            return currentFundPayment;
        }

        public void setCurrentFundPayment(String currentFundPayment) {
            this.currentFundPayment = currentFundPayment;
        }

        /**
         * The accessors from here down read and write the fields declared at the end of the class,
         * and each getter returns the value as stored, possibly null.
         */
        public String getEarnPercent() {
            return earnPercent;
        }

        public void setEarnPercent(String earnPercent) {
            this.earnPercent = earnPercent;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getFinishPercent() {
            return finishPercent;
        }

        public void setFinishPercent(String finishPercent) {
            this.finishPercent = finishPercent;
        }

        public String getFundPayment() {
            return fundPayment;
        }

        public void setFundPayment(String fundPayment) {
            this.fundPayment = fundPayment;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvestorCount() {
            return investorCount;
        }

        public void setInvestorCount(String investorCount) {
            this.investorCount = investorCount;
        }

        public String getLookCount() {
            return lookCount;
        }

        public void setLookCount(String lookCount) {
            this.lookCount = lookCount;
        }

        public String getMarkCount() {
            return markCount;
        }

        public void setMarkCount(String markCount) {
            this.markCount = markCount;
        }

        public String getOfferStockPercent() {
            return offerStockPercent;
        }

        public void setOfferStockPercent(String offerStockPercent) {
            this.offerStockPercent = offerStockPercent;
        }

        public String getProjectDesc() {
            return projectDesc;
        }

        public void setProjectDesc(String projectDesc) {
            this.projectDesc = projectDesc;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectPhoto() {
            return projectPhoto;
        }

        public void setProjectPhoto(String projectPhoto) {
            this.projectPhoto = projectPhoto;
        }

        public String getProjectSummary() {
            return projectSummary;
        }

        public void setProjectSummary(String projectSummary) {
            this.projectSummary = projectSummary;
        }

        public String getRemainDay() {
            return remainDay;
        }

        public void setRemainDay(String remainDay) {
            this.remainDay = remainDay;
        }

        /**
         * Backing fields for the accessors above; none has an initializer, so each is null until
         * its setter runs.
         */
        private String earnPercent;
        private String endTime;
        private String finishPercent;
        private String fundPayment;
        private String id;
        private String investorCount;
        private String lookCount;
        private String markCount;
        private String offerStockPercent;
        private String projectDesc;
        private String projectName;
        private String projectPhoto;
        private String projectSummary;
        private String remainDay;
    }
}
