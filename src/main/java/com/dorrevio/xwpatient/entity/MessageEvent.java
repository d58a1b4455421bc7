/*
 * Holds a result code and a message, both set once in the constructor. Only getters exist, so an
 * event cannot change after creation.
 */
package com.dorrevio.xwpatient.entity;

/**
 * EventBus 消息
 */
public class MessageEvent {
    private int result_code;
    private String msg;

    public MessageEvent(int result_code, String msg) {
        this.result_code = result_code;
        this.msg = msg;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getMsg() {
        return msg;
    }
}
