/*
 * Packs dashboard query parameters into an object of final fields that are all strings except the
 * date range list, converting the int status and the boolean usage flag to text in the
 * constructor. Nested DateRangeList pairs a start and an end date string.
 */
package com.ixsanor.fpl.network.responsepojos;

import java.util.List;

public class RequestDashBoardService {
    final String status;
    final String amrFlag;
    final String accountType;
    final String revCode;
    final String premiseNumber;
    final String lastBilledDate;
    final String meterNo;
    final List<DateRangeList> dateRangeList;
    final String bbUsage;

    public RequestDashBoardService(int status, String AMRFlag,String accountType, String revCode,
                                   String premiseNumber, String lastBilledDate, String meterNo,boolean bbUsage,
                                   List<DateRangeList> dateRangeList) {
        // String.valueOf turns the status number into text, e.g. 2 becomes "2".
        this.status = String.valueOf(status);
            this.amrFlag = AMRFlag;
        this.accountType = accountType;
        this.revCode = revCode;
        this.premiseNumber = premiseNumber;
        this.lastBilledDate = lastBilledDate;
        this.meterNo = meterNo;
        // The caller's list is stored by reference, so later changes to that list are seen through
        // this field.
        this.dateRangeList=dateRangeList;
        // The boolean is kept as the text "true" or "false".
        if(bbUsage){
            this.bbUsage  = "true";
        }else{
            this.bbUsage  = "false";
        }
    }

    /**
     * Both dates are kept as strings, with no format check.
     */
    public static class DateRangeList{
        private String endDate;
        private String startDate;

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }

}
