/*
 * Parses the wallet info response: result holds the wallet code and balance. MyWalletRequest
 * parses straight into this class rather than WalletJson.
 */
package com.dorrevio.xwpatient.json;

/**
 * 钱包
 */
public class WalletResultJson extends JsonBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String code;// 钱包编号
        /**
         * A string, so formatting and arithmetic are left to the caller.
         */
        private String totalIntegral;// 余额

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTotalIntegral() {
            return totalIntegral;
        }

        public void setTotalIntegral(String totalIntegral) {
            this.totalIntegral = totalIntegral;
        }
    }
}
