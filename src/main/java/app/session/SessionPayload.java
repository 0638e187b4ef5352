package app.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as the web pages read it from local storage: the user id and its claims.
 */
public class SessionPayload {

    /**
     * The user id (the token subject).
     */
    @SerializedName("Username")
    private String userId;

    /**
     * The user's claims, by name.
     */
    @SerializedName("UserAttributes")
    private List<ClaimEntry> claims;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClaims(List<ClaimEntry> claims) {
        this.claims = claims;
    }
}
