/*
 * Carries a WeChat Pay unified order response: result holds the app id, merchant id, prepay id and
 * nonce string returned for the order.
 */
package com.dorrevio.xwpatient.json;

/**
 * 微信统一下单
 */
public class WeiChatJson extends JsonBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * These underscored names must match the response keys exactly, because Gson maps fields
         * by name; renaming any of them leaves that value null.
         */
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }
    }
}
