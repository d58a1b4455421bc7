/*
 * Adds to JsonBase a list of RepositoryClasslyResultJson entries, null until set and kept in the
 * order given.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class RepositoryClasslyJson extends JsonBase {
    private List<RepositoryClasslyResultJson> result;

    public List<RepositoryClasslyResultJson> getResult() {
        return result;
    }

    public void setResult(List<RepositoryClasslyResultJson> result) {
        this.result = result;
    }
}
