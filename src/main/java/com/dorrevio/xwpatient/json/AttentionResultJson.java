package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * Holds the content list of DoctorListResultJson entries; getContent returns it as set, so it may
 * be null.
 */
public class AttentionResultJson {
    private List<DoctorListResultJson> content;

    public List<DoctorListResultJson> getContent() {
        return content;
    }

    public void setContent(List<DoctorListResultJson> content) {
        this.content = content;
    }
}
