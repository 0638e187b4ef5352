/*
 * Gson holder for a response whose "data" object carries a bypassGroup flag and a list of
 * territory strings. It is not Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TerritoryInfo {

  @SerializedName("data")
  private Data data;

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public static class Data {

    /**
     * Boxed, so a missing key leaves null, and unboxing that into a boolean throws.
     */
    @SerializedName("bypassGroup")
    @Expose
    private Boolean bypassGroup;

    @SerializedName("territory")
    @Expose
    private List<String> territory = null;

    public Boolean getBypassGroup() {
      return bypassGroup;
    }

    public List<String> getTerritory() {
      return territory;
    }

    public void setBypassGroup(Boolean bypassGroup) {
      this.bypassGroup = bypassGroup;
    }

    public void setTerritory(List<String> territory) {
      this.territory = territory;
    }
  }
}
