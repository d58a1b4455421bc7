/*
 * Pairs a category typeCode with its typeName, both Strings stored without checks;
 * RepositoryClasslyJson lists these.
 */
package com.dorrevio.xwpatient.json;

/**
 * 知识库分类
 */
public class RepositoryClasslyResultJson {
    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
