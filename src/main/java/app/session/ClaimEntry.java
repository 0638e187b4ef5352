package app.session;

import com.google.gson.annotations.SerializedName;

/**
 * One claim of the signed-in user: its name and value.
 */
public class ClaimEntry {

    /**
     * The claim name, such as "sub" or "email".
     */
    @SerializedName("Name")
    private String name;

    /**
     * The claim value.
     */
    @SerializedName("Value")
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
