package com.brivitec.apilib.apis.common;

import java.util.List;

/**
 * Reply of the list calls: {count, results}. Results stay null when the reply has none. Each
 * call's PostResponse names the type of its results.
 */
public class ResultsResponse<T> {
    private List<T> results;

    public List<T> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "results=" + results +
                '}';
    }
}
