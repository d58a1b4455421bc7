/*
 * Holds one case record as mutable fields, each with a getter and setter and no logic between
 * them: identifiers and names as strings, times as unparsed strings, integer state codes, a
 * deleted flag and a list of CaseImageJson images. It is the element type of the list in CaseJson
 * and the single result of CaseDeseJson. It implements Serializable so instances can go through
 * Java object serialization. Unset fields keep Java defaults: 0 for the ints, false for deleted,
 * and null for the strings and the list.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;
import java.util.List;

public class CaseResultJson implements Serializable {

    /**
     * Unset, the id reads as 0, and callers cannot tell that apart from a real id of 0.
     */
    private int id;
    /**
     * False by default, so a record whose deleted value was never set reads as not deleted.
     */
    private boolean deleted;
    /**
     * This value and clinicalTime are plain strings; this class does not check or parse any date
     * format.
     */
    private String createTime;
    private String code;
    private String elucidate;
    private String caseName;
    private String userCode;
    private String caseTypeCode;
    private String caseTypeName;
    /**
     * May be null when no images were set, so callers that iterate it should check for null first.
     */
    private List<CaseImageJson> imgUrl;

    /**
     * This code and reportStatus are plain ints with no range check, and each reads as 0 when
     * unset.
     */
    private int phaseState;
    private int reportStatus;
    private String clinicalTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<CaseImageJson> getImgUrl() {
        return imgUrl;
    }

    public String getCaseTypeName() {
        return caseTypeName;
    }

    public void setCaseTypeName(String caseTypeName) {
        this.caseTypeName = caseTypeName;
    }

    /**
     * Stores the caller's list by reference rather than copying it.
     */
    public void setImgUrl(List<CaseImageJson> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPhaseState() {
        return phaseState;
    }

    public void setPhaseState(int phaseState) {
        this.phaseState = phaseState;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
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
}
