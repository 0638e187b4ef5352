/*
 * Holds a list of per-user entries, each carrying an ID, two passwords, an account type and
 * category, account numbers, and fingerprint flags kept separately for the FPL and Gulf fields.
 * The outer class only wraps the list, and all per-user state lives in the nested entries. The
 * entries are plain mutable holders with no validation, so callers read and change them through
 * the getters and setters.
 */
package com.ixsanor.fpl.network.responsepojos;

import java.util.List;

public class UserType {
    /**
     * Null until setArrUserType is called; the getter hands back this same list reference, so
     * edits made through it change this object.
     */
    private List<ArrUserTypeBean> arrUserType;

    public List<ArrUserTypeBean> getArrUserType() {
        return arrUserType;
    }

    public void setArrUserType(List<ArrUserTypeBean> arrUserType) {
        this.arrUserType = arrUserType;
    }

    /**
     * One user's stored details; being static, it can be created without an outer UserType
     * instance.
     */
    public static class ArrUserTypeBean {
        private String userID;
        private String fplPassword;
        private String gulfPassword;
        private String userAccountType;
        private String userCategory;
        /**
         * Both enabled flags default to false, so fingerprint use reads as off until a setter
         * turns it on.
         */
        private boolean isFingerprintEnabledFPL;
        private boolean isFingerprintEnabledGulf;
        /**
         * Both one-time pop-up flags start as true, unlike the enabled flags, and read true on a
         * fresh entry until a setter clears them.
         */
        private boolean isOneTimeFingerPrintPopUpFPL = true;
        private boolean isOneTimeFingerPrintPopUpGulf = true;
        /**
         * Null unless set; the list is stored as passed, so its order and any duplicates are kept.
         */
        private List<String> accountNumbers;

        public List<String> getAccountNumbers() {
            return accountNumbers;
        }

        public String getFplPassword() {
            return fplPassword;
        }

        public String getGulfPassword() {
            return gulfPassword;
        }

        public String getUserAccountType() {
            return userAccountType;
        }

        public String getUserCategory() {
            return userCategory;
        }

        public String getUserID() {
            return userID;
        }

        public boolean isFingerprintEnabledFPL() {
            return isFingerprintEnabledFPL;
        }

        public boolean isFingerprintEnabledGulf() {
            return isFingerprintEnabledGulf;
        }

        public boolean isOneTimeFingerPrintPopUpFPL() {
            return isOneTimeFingerPrintPopUpFPL;
        }

        public boolean isOneTimeFingerPrintPopUpGulf() {
            return isOneTimeFingerPrintPopUpGulf;
        }

        public void setAccountNumbers(List<String> accountNumbers) {
            this.accountNumbers = accountNumbers;
        }

        public void setFingerprintEnabledFPL(boolean fingerprintEnabledFPL) {
            isFingerprintEnabledFPL = fingerprintEnabledFPL;
        }

        public void setFingerprintEnabledGulf(boolean fingerprintEnabledGulf) {
            isFingerprintEnabledGulf = fingerprintEnabledGulf;
        }

        public void setFplPassword(String fplPassword) {
            this.fplPassword = fplPassword;
        }

        public void setGulfPassword(String gulfPassword) {
            this.gulfPassword = gulfPassword;
        }

        public void setOneTimeFingerPrintPopUpFPL(boolean oneTimeFingerPrintPopUpFPL) {
            isOneTimeFingerPrintPopUpFPL = oneTimeFingerPrintPopUpFPL;
        }

        public void setOneTimeFingerPrintPopUpGulf(boolean oneTimeFingerPrintPopUpGulf) {
            isOneTimeFingerPrintPopUpGulf = oneTimeFingerPrintPopUpGulf;
        }

        public void setUserAccountType(String userAccountType) {
            this.userAccountType = userAccountType;
        }

        public void setUserCategory(String userCategory) {
            this.userCategory = userCategory;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
