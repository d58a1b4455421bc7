package com.dorrevio.xwpatient.json;

/**
 * 推荐医生（分页），与 AttentionJson 同形
 */
public class RecommendDoctorJson extends AttentionJson {
}
