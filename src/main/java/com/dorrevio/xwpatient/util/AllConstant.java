package com.dorrevio.xwpatient.util;

/**
 * 声明使用常量的类
 */
public class AllConstant {
    /**
     * 是否是第一次登陆
     */
    public static final String IS_LOGIN="ISLOGIN";
    /**
     * 用户名
     */
    public static final String LOGIN_USER = "LOGIN_USER";
    /**
     * 用户密码
     */
    public static final String PWD = "PWD";
    /**
     * 声明SharedPreferences文件名称
     */
    public static final String PRE_NAME="XW_PRE";
    /**
     * 闹钟
     */
    public static final String ALERM="ALERM";
    /**
     * 是否开启消息推送
     */
    public static final String IS_PUSH="IS_PUSH";
    /**
     * 是否是第二次登陆
     */
    public static final String IS_SECOND = "IS_SECOND";
    /**
     * 调用相机权限申请requestCode
     */
    public static final int PERMISSION_REQUEST_CODE_CAMEAR = 1;

    /**
     * 访问相册与文件权限申请requestCode
     */
    public static final int PERMISSION_REQUEST_CODE_GALLERY = 2;

    /**
     * 访问视频权限申请requestCode
     */
    public static final int PERMISSION_REQUEST_CODE_VIDEO = 3;

    /**
     * 访问定位权限申请requestCode
     */
    public static final int PERMISSION_REQUEST_CODE__LOCATION = 4;
    /**
     * 访问文件录制
     */
    public static final int PERMISSION_REQUEST_CODE__RECODE= 5;
}
