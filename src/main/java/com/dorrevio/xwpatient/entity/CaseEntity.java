/*
 * Plain data holder for one case record, read and written through getters and setters. Its two
 * constructors differ: the one without a code rewrites clinicalTime from the Chinese
 * year-month-day form into hyphenated form, while the one with a code stores every value
 * unchanged. Neither constructor fills imgUrl, which only the setter sets.
 */
package com.dorrevio.xwpatient.entity;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.List;

public class CaseEntity {
    private String code;//案例编号
    private String caseName;//病案名称
    private String userCode;//发布病案的用户编号
    private String caseTypeCode;//病例分类编号
    private String elucidate;//病案详情
    private String clinicalTime;//就诊时间
    /**
     * Integer rather than int, so the state can be null, for example after the no-argument
     * constructor.
     */
    private Integer phaseState;//状态
    private Integer reportStatus;//上报状态
    /**
     * Left null by every constructor until setImgUrl is called.
     */
    private List<String> imgUrl;//病案获取图片的进来接收的URL地址列表

    public CaseEntity() {
    }

    /**
     * Lint flags callers below API 24; code and imgUrl stay null after this constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public CaseEntity(String caseName, String userCode,
                      String caseTypeCode, String elucidate, String clinicalTime,
                      Integer phaseState, Integer reportStatus) {

        this.caseName = caseName;
        this.userCode = userCode;
        this.caseTypeCode = caseTypeCode;
        this.elucidate = elucidate;
        // 年 and 月 become hyphens and 日 is dropped, so year年month月day日 becomes year-month-day; a
        // null clinicalTime throws NullPointerException here.
        this.clinicalTime = clinicalTime.replace("年","-").replace("月","-").replace("日","");
        this.phaseState = phaseState;
        this.reportStatus = reportStatus;
    }

    public CaseEntity(String code, String caseName, String userCode,
                      String caseTypeCode, String elucidate, String clinicalTime,
                      Integer phaseState, Integer reportStatus) {

        this.code = code;
        this.caseName = caseName;
        this.userCode = userCode;
        this.caseTypeCode = caseTypeCode;
        this.elucidate = elucidate;
        // Stored unchanged, unlike the other constructor, so callers must pass the format they
        // want kept.
        this.clinicalTime = clinicalTime;
        this.phaseState = phaseState;
        this.reportStatus = reportStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCaseTypeCode() {
        return caseTypeCode;
    }

    public void setCaseTypeCode(String caseTypeCode) {
        this.caseTypeCode = caseTypeCode;
    }

    public String getElucidate() {
        return elucidate;
    }

    public void setElucidate(String elucidate) {
        this.elucidate = elucidate;
    }

    public String getClinicalTime() {
        return clinicalTime;
    }

    public void setClinicalTime(String clinicalTime) {
        this.clinicalTime = clinicalTime;
    }

    public Integer getPhaseState() {
        return phaseState;
    }

    public void setPhaseState(Integer phaseState) {
        this.phaseState = phaseState;
    }

    public Integer getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this entity.
     */
    public List<String> getImgUrl() {
        return imgUrl;
    }

    /**
     * Keeps the caller's reference; null is accepted.
     */
    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
