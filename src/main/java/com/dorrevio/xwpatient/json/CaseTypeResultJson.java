/*
 * Pairs a category code with its type name, set either through the setters or through the
 * two-argument constructor.
 */
package com.dorrevio.xwpatient.json;

/**
 * 病案分类
 */
public class CaseTypeResultJson {
    private String code;
    private String typeName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Must be declared explicitly, since adding the other constructor removes the implicit
     * no-argument one.
     */
    public CaseTypeResultJson() {
    }

    public CaseTypeResultJson(String code, String typeName) {
        this.code = code;
        this.typeName = typeName;
    }
}
