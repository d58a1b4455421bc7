/*
 * Carries the result of a second analysis of ultrasound images on top of the JsonBase fields:
 * result is a list with one Serializable entry per image. Each entry holds the user code, image
 * URL, probability, outcome label and report image path, all as strings.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;
import java.util.List;

/**
 * 彩超图片二次分析
 */
public class TwoAnalysisJson extends JsonBase {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private String userCode;
        /**
         * The underscored names match the JSON keys directly, because Gson maps fields by name
         * unless annotated; renaming one leaves it null after parsing.
         */
        private String img_url;
        /**
         * Stays a string, so callers must parse it before any numeric comparison.
         */
        private String prob;// 概率
        /**
         * Kept as a raw string; nothing here checks it against the three noted values.
         */
        private String result;// cancer / no_cancer / other_place
        private String report_path;// 诊断报告图片

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getProb() {
            return prob;
        }

        public void setProb(String prob) {
            this.prob = prob;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getReport_path() {
            return report_path;
        }

        public void setReport_path(String report_path) {
            this.report_path = report_path;
        }
    }
}
