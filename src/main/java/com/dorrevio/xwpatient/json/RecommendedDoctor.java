/*
 * Adds no fields to RecommendDoctorJson; the nested ResultBean holds only the ContentBean
 * interface, whose four getters include the int getIsOnling.
 */
package com.dorrevio.xwpatient.json;

/**
 * 推荐医生（首页）。与 RecommendDoctorJson 是同一应答：列表项就是 DoctorListResultJson，
 * ContentBean 只是首页读取它的接口。
 */
public class RecommendedDoctor extends RecommendDoctorJson {

    public static class ResultBean {

        public interface ContentBean {
            String getName();

            String getHonour();

            String getHeadUrl();

            int getIsOnling();
        }
    }
}
