/*
 * Holds app-wide mutable state (current user, login and push flags, image pick limit, payment app
 * keys) and full endpoint URLs built from RestClientUtil.BASE_URL.
 */
package com.dorrevio.xwpatient.util;

import com.dorrevio.xwpatient.json.LoginResultJson;

/**
 * 全局状态与接口地址。接口地址都由 RestClientUtil.BASE_URL 拼出。
 */
public class Config {
    //当前用户，未登录时为游客
    public static LoginResultJson userInfo = new LoginResultJson("-1");
    public static boolean isLogin = false;
    public static boolean isPush = false;
    //一次最多选择的图片数
    public static int SELECT_IMGS_NUM = 5;
    //微信支付
    public static String APP_ID = "";
    public static String WXAppKey = "";

    /**
     * These constants already include BASE_URL, so they suit calls that take a full URL, such as
     * getFilesRequest. Passing one to RestClientUtil.post or get would prefix BASE_URL a second
     * time.
     */
    private static final String URL = RestClientUtil.BASE_URL;
    //注册、登录、密码
    public static final String PATIENT_API_ADD_PATIENT = URL + "/patientAPI/addPatient";
    public static final String PATIENT_API_LOGIN_PATIENT = URL + "/patientAPI/loginPatient";
    public static final String PATIENT_API_FIND_PATIENT_PWD = URL + "/patientAPI/findPatientPwd";
    public static final String MODIFY_PASSWORD = URL + "/patientAPI/modifyPassword";
    //订单
    public static final String ORDER_DEL = URL + "/order/del";
    public static final String ORDER_GET_USER_ALL = URL + "/order/getUserAll";
    //医生
    public static final String GET_DOCTOR_INFO = URL + "/doctorAPI/getDoctorInfo";
    public static final String FIND_DOCTOR_GET_DEPARTMENT = URL + "/findDoctor/getDepartment";
    public static final String FID_DOCTOR_GET_DOCTOR = URL + "/findDoctor/getDoctor";
    //支付
    public static final String ALIPAY_PAY = URL + "/alipay/pay";
    public static final String WEICHATPAY_PAY = URL + "/weichatpay/pay";
    //咨询、预约（上传图片）
    public static final String COUNSEL_ADD = URL + "/counsel/add";
    public static final String RESERVATION_ADD = URL + "/reservation/add";
    public static final String BLOG_API_UPLOAD_ATTACHMENT = URL + "/blogAPI/uploadAttachment";
    public static final String PARTICULARS_API_UPDATE_PATIENT_HEAD_PARTRAIT = URL + "/particularsAPI/updatePatientHeadPartrait";
    //彩超图片诊断
    public static final String ANALYSIS_VEEPBC = URL + "/veepBc/analysis";
    public static final String TWOANALYSIS_VEEPBC = URL + "/veepBc/twoAnalysis";
    public static final String ADDIMG_VEEPBC = URL + "/veepBc/addImg";
    public static final String DELETE_IMG_VEEPBC = URL + "/veepBc/deleteImg";
    public static final String RESULTLIST_VEEPBC = URL + "/veepBc/resultList";
    public static final String FINDBYUPLOADIDANDUSERCODE_VEEPBC = URL + "/veepBc/findByUploadIdAndUserCode";
}
