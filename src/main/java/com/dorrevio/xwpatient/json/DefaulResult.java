/*
 * Holds a message, an int status and an ActivityDescJson result, and does not extend JsonBase.
 */
package com.dorrevio.xwpatient.json;

import lombok.Data;

@Data
public class DefaulResult {
    private String msg;
    private int status;
    private ActivityDescJson result;
}
