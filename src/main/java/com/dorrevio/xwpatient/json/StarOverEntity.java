package com.dorrevio.xwpatient.json;

/**
 * 评价结果
 */
public class StarOverEntity extends JsonBase {
}
