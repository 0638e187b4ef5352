package models;

import com.ixsanor.fpl.network.responsepojos.Geocode;

/**
 * One row of the place search: an autocomplete prediction (texts only) or a geocoded address.
 */
public class PlaceItem {

    private String primaryText;
    private String secondaryText;
    /**
     * The whole prediction text, looked up with the geocoder when the row is picked.
     */
    private String fullText;
    /**
     * Set only for rows that come from the geocoder.
     */
    private Geocode geocode;

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public Geocode getGeocode() {
        return geocode;
    }

    public void setGeocode(Geocode geocode) {
        this.geocode = geocode;
    }
}
