/*
 * Adds to JsonBase a list of past diagnosis entries, each a nested ResultBean with user id, upload
 * id, upload time, image URL and diagnosis text, all Strings.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 历史诊断
 */
public class DiagnosisListJson extends JsonBase {
    /**
     * Null until set; holds the entries in the order given.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so an entry needs no enclosing DiagnosisListJson instance; other files declare their
     * own ResultBean too, so outside code names this one as DiagnosisListJson.ResultBean.
     */
    public static class ResultBean {
        private String userId;
        private String uploadId;
        private String uploadTime;
        private String url;
        private String resultDiagnosis;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUploadId() {
            return uploadId;
        }

        public void setUploadId(String uploadId) {
            this.uploadId = uploadId;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getResultDiagnosis() {
            return resultDiagnosis;
        }

        public void setResultDiagnosis(String resultDiagnosis) {
            this.resultDiagnosis = resultDiagnosis;
        }
    }
}
