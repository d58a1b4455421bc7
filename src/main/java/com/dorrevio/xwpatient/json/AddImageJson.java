/*
 * Response holder that adds one JsonReslut record to JsonBase, reached through getReslut and
 * setReslut. Each String getter in JsonReslut returns an empty string in place of null, so callers
 * get "" for any text field that was never set. isDeleted returns the raw boolean, which is false
 * until it is set. toString reads the raw fields, not the getters.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

public class AddImageJson extends JsonBase {
    private JsonReslut reslut;

    public JsonReslut getReslut() {
        return reslut;
    }

    public void setReslut(JsonReslut reslut) {
        this.reslut = reslut;
    }

    /**
     * A non-static inner class, so each instance can only be created through an enclosing
     * AddImageJson instance.
     */
    class JsonReslut implements Serializable{
        private String appCode;
        private String archiveName;
        private String caseCode;
        private boolean deleted;
        private String img_num;
        private String img_url;
        private String networkAddr;
        private String prob;
        private String report_path;
        private String result;
        private String uploadType;
        private String uplodingName;
        private String userCode;

        /**
         * Reads the fields directly, so unset strings print as null rather than ""; for example,
         * appCode "A" and deleted true give appCode='A' and deleted=true, and every unset string
         * prints as 'null'.
         */
        @Override
        public String toString() {
            return "JsonReslut{" +
                    "appCode='" + appCode + '\'' +
                    ", archiveName='" + archiveName + '\'' +
                    ", caseCode='" + caseCode + '\'' +
                    ", deleted=" + deleted +
                    ", img_num='" + img_num + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", networkAddr='" + networkAddr + '\'' +
                    ", prob='" + prob + '\'' +
                    ", report_path='" + report_path + '\'' +
                    ", result='" + result + '\'' +
                    ", uploadType='" + uploadType + '\'' +
                    ", uplodingName='" + uplodingName + '\'' +
                    ", userCode='" + userCode + '\'' +
                    '}';
        }

        /**
         * The same rule holds for every String getter below: a null field comes back as "", and
         * the setter stores its argument unchanged, including null.
         */
        public String getAppCode() {
            return appCode==null?"":appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getArchiveName() {
            return archiveName==null?"":archiveName;
        }

        public void setArchiveName(String archiveName) {
            this.archiveName = archiveName;
        }

        public String getCaseCode() {
            return caseCode==null?"":caseCode;
        }

        public void setCaseCode(String caseCode) {
            this.caseCode = caseCode;
        }

        /**
         * deleted is a primitive, so it reads false until setDeleted is called.
         */
        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getImg_num() {
            return img_num==null?"":img_num;
        }

        public void setImg_num(String img_num) {
            this.img_num = img_num;
        }

        public String getImg_url() {
            return img_url==null?"":img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getNetworkAddr() {
            return networkAddr==null?"":networkAddr;
        }

        public void setNetworkAddr(String networkAddr) {
            this.networkAddr = networkAddr;
        }

        public String getProb() {
            return prob==null?"":prob;
        }

        public void setProb(String prob) {
            this.prob = prob;
        }

        public String getReport_path() {
            return report_path==null?"":report_path;
        }

        public void setReport_path(String report_path) {
            this.report_path = report_path;
        }

        public String getResult() {
            return result==null?"":result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getUploadType() {
            return uploadType==null?"":uploadType;
        }

        public void setUploadType(String uploadType) {
            this.uploadType = uploadType;
        }

        public String getUplodingName() {
            return uplodingName==null?"":uplodingName;
        }

        public void setUplodingName(String uplodingName) {
            this.uplodingName = uplodingName;
        }

        public String getUserCode() {
            return userCode==null?"":userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
