/*
 * Mutable bean carrying an application ID, a banner name and an integer banner limit, each read
 * and written through its own getter and setter.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestFinalNotice {
    String applicationId;
    /**
     * This is a primitive int, so it reads as 0 until setBannerLimit is called.
     */
    int bannerLimit;
    String bannerName;

    public String getApplicationId() {
        return applicationId;
    }

    public int getBannerLimit() {
        return bannerLimit;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setBannerLimit(int bannerLimit) {
        this.bannerLimit = bannerLimit;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

}
