package com.ixsanor.fpl.network.responsepojos;

/**
 * Energy analyzer card content (title, description and link), read with Gson from the JSON that
 * the Target banner offers store.
 */
public class EnergyManagerModel {

    private String title;

    private String description;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
