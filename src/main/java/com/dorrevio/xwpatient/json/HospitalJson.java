/*
 * Holds a hospital's code and name with its DepartmentItemJson list; the list is stored and
 * returned as the same reference and is null until set.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 医院及其科室
 */
public class HospitalJson {
    private String code;
    private String name;
    /**
     * Null means not set, which is distinct from a hospital with no departments.
     */
    private List<DepartmentItemJson> departmentInfos;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartmentItemJson> getDepartmentInfos() {
        return departmentInfos;
    }

    public void setDepartmentInfos(List<DepartmentItemJson> departmentInfos) {
        this.departmentInfos = departmentInfos;
    }
}
