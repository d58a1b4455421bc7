/*
 * Response holder whose result is a list of ResultBean records. The outer toString prints the
 * list, and through it the toString of each ResultBean. Several ResultBean fields are typed
 * Object, and their getters return "" when the field is null. Callers can therefore get either the
 * stored object or an empty String from the same getter. getId is the only getter that returns its
 * field unchanged, so it can return null.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;
import java.util.List;

public class AnalysisJson extends JsonBase {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * List printing calls each element's toString, so one record prints as
     * AnalysisJson{result=[{id...}]}, and an unset list prints as result=null.
     */
    @Override
    public String toString() {
        return "AnalysisJson{" +
                "result=" + result +
                '}';
    }

    /**
     * Static nested class that implements Serializable, so records can be built and passed without
     * an AnalysisJson instance.
     */
    public static class ResultBean implements Serializable{

        private Object id;
        private String code;
        private String uploadId;
        private String userId;
        private Object uploadType;
        private Object uploadTime;
        private String url;
        private Object uploadName;
        private Object networkAddr;
        private Object archiveName;
        private String appCode;
        private Object resultDiagnosis;

        /**
         * No separator is placed between a label and its value: id 7 and code "x" print as {id7,
         * code'x', and so on. Fields are read directly, so unset values print as null.
         */
        @Override
        public String toString() {
            return "{" +
                    "id" + id +
                    ", code'" + code + '\'' +
                    ", uploadId'" + uploadId + '\'' +
                    ", userId'" + userId + '\'' +
                    ", uploadType" + uploadType +
                    ", uploadTime" + uploadTime +
                    ", url'" + url + '\'' +
                    ", uploadName" + uploadName +
                    ", networkAddr" + networkAddr +
                    ", archiveName" + archiveName +
                    ", appCode'" + appCode + '\'' +
                    ", resultDiagnosis" + resultDiagnosis +
                    '}';
        }

        /**
         * Unlike the other getters, getId returns the field unchanged, so it can be null.
         */
        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getCode() {
            return code==null?"":code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUploadId() {
            return uploadId==null?"":uploadId;
        }

        public void setUploadId(String uploadId) {
            this.uploadId = uploadId;
        }

        public String getUserId() {
            return userId==null?"":userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * The Object-typed getters return the String "" when the field is null, so a caller should
         * check with instanceof before casting.
         */
        public Object getUploadType() {
            return uploadType==null?"":uploadType;
        }

        public void setUploadType(Object uploadType) {
            this.uploadType = uploadType;
        }

        public Object getUploadTime() {
            return uploadTime==null?"":uploadTime;
        }

        public void setUploadTime(Object uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getUrl() {
            return url==null?"":url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getUploadName() {
            return uploadName==null?"":uploadName;
        }

        public void setUploadName(Object uploadName) {
            this.uploadName = uploadName;
        }

        public Object getNetworkAddr() {
            return networkAddr==null?"":networkAddr;
        }

        public void setNetworkAddr(Object networkAddr) {
            this.networkAddr = networkAddr;
        }

        public Object getArchiveName() {
            return archiveName==null?"":archiveName;
        }

        public void setArchiveName(Object archiveName) {
            this.archiveName = archiveName;
        }

        public String getAppCode() {
            return appCode==null?"":appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public Object getResultDiagnosis() {
            return resultDiagnosis==null?"":resultDiagnosis;
        }

        public void setResultDiagnosis(Object resultDiagnosis) {
            this.resultDiagnosis = resultDiagnosis;
        }
    }
}
