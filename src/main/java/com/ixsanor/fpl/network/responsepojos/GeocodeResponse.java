/*
 * Holds a list of Geocode results and a status string behind plain accessors.
 */
package com.ixsanor.fpl.network.responsepojos;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResponse {
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null until
     * setResults replaces it.
     */
    private List<Geocode> results=new ArrayList<>();
    private String status;

    public List<Geocode> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(List<Geocode> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
