/*
 * Builds a phone-update request that holds the new numbers in Data and the current numbers in
 * CurrData, each split into an account phone and a business phone with area code, exchange and
 * line-number parts. The constructor takes six raw strings, giving the first three to Data and the
 * last three to CurrData. Data rewrites each full value with dashes, while CurrData keeps the raw
 * string as the value.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestUpdatePhone{
    /**
     * Every instance starts with "web" unless setChannel replaces it.
     */
    private String channel="web";
    private CurrData currData;
    private Data data;

    public RequestUpdatePhone(String phone,String businessPhone,String businessExt,String currPhone,String currBusinessPhone,String currBusinessExt){
        this.currData = new CurrData(currPhone,currBusinessPhone,currBusinessExt);
        this.data = new Data(phone,businessPhone,businessExt);
    }

    public String getChannel() {
        return channel;
    }

    public CurrData getCurrData() {
        return currData;
    }

    public Data getData() {
        return data;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrData(CurrData currData) {
        this.currData = currData;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private static class Data {
        final AccountPhone accountPhone;
        final BusinessPhone businessPhone;

        Data(String ph, String bisPh, String extension) {
            // A non-empty number must have at least ten characters, or substring throws
            // StringIndexOutOfBoundsException; a null number throws NullPointerException at
            // isEmpty. For example, "5551234567" gives the value "555-123-4567" with parts "555",
            // "123" and "4567", and any characters after the tenth are dropped.
            if (!ph.isEmpty()){
                this.accountPhone = new AccountPhone(ph.substring(0,3)+"-"+ph.substring(3,6)+"-"+ph.substring(6,10),ph.substring(0,3),ph.substring(3,6),ph.substring(6,10));
            } else {
                this.accountPhone = new AccountPhone("","","","");
            }
            if (!bisPh.isEmpty()){
                this.businessPhone = new BusinessPhone(bisPh.substring(0,3)+"-"+bisPh.substring(3,6)+"-"+bisPh.substring(6,10),bisPh.substring(0,3),bisPh.substring(3,6),bisPh.substring(6,10),extension);
            } else {
                // An empty business number still keeps the given extension, while all four number
                // parts become empty strings.
                this.businessPhone = new BusinessPhone("","","","",extension);
            }

        }
    }

    private static class CurrData {
        final AccountPhone accountPhone;
        final BusinessPhone businessPhone;
        CurrData(final String ph, final String bisPh, final String extension) {
            if (!ph.isEmpty()){
                // Uses the same ten-character split as Data, but the value keeps the raw input, so
                // "5551234567" stays without dashes here and any characters past the tenth remain
                // in it.
                this.accountPhone = new AccountPhone(ph,ph.substring(0,3),ph.substring(3,6),ph.substring(6,10));
            } else {
                this.accountPhone = new AccountPhone("","","","");
            }
            if (!bisPh.isEmpty()){
                this.businessPhone = new BusinessPhone(bisPh,bisPh.substring(0,3),bisPh.substring(3,6),bisPh.substring(6,10),extension);
            } else {
                // As in Data, the extension is kept even when the current business number is
                // empty.
                this.businessPhone = new BusinessPhone("","","","",extension);
            }
        }
    }

    private static class BusinessPhone {
        final String value;
        final String areaCode;
        final String exchange;
        final String lineNumber;
        final String extension;


        BusinessPhone(String vl, String ac, String exc, String ln, String ex) {
            this.value = vl;
            this.areaCode= ac;
            this.exchange = exc;
            this.lineNumber = ln;
            this.extension = ex;
        }



    }

    private static class AccountPhone {
        final String value;
        final String areaCode;
        final String exchange;
        final String lineNumber;

        AccountPhone(String vl,String ac,String exc,String ln) {
            this.value = vl;
            this.areaCode= ac;
            this.exchange = exc;
            this.lineNumber = ln;
        }
    }
}
