/*
 * Holds a process code and an optional IdCardInfoEntity. IdCardInfoEntity carries a user name and
 * an ID number. None of the getters in either class replace null, so callers must check userName,
 * number and idCardInfoEntity themselves.
 */
package com.dorrevio.xwpatient.json;

public class AutonymAttestationResultJson {
    /**
     * A primitive int, so it reads 0 until setProcessCode is called.
     */
    private int processCode;// 2 已通过
    private IdCardInfoEntity idCardInfoEntity;

    public int getProcessCode() {
        return processCode;
    }

    public void setProcessCode(int processCode) {
        this.processCode = processCode;
    }

    public IdCardInfoEntity getIdCardInfoEntity() {
        return idCardInfoEntity;
    }

    public void setIdCardInfoEntity(IdCardInfoEntity idCardInfoEntity) {
        this.idCardInfoEntity = idCardInfoEntity;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class IdCardInfoEntity {
        private String userName;
        private String number;// 身份证号

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
