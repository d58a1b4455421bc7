/*
 * Base class whose Serializable marker and two fields every subclass here inherits.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：status 为 1 表示成功，msg 为提示信息。
 */
public class JsonBase implements Serializable {
    /**
     * An int, so an absent status reads as 0, which is not the success value.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
