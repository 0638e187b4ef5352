package com.ixsanor.fpl.network.responsepojos;

/**
 * Reply of the contact preference (lit code) update: the account's preferences as now stored.
 */
public class ResponseSolicitUpate {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private CommunicationPreference communicationPreference;

        public CommunicationPreference getCommunicationPreference() {
            return communicationPreference;
        }
    }

    public static class CommunicationPreference {

        private Account account;

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {

        private Preferences preferences;

        public Preferences getPreferences() {
            return preferences;
        }
    }

    public static class Preferences {

        /**
         * Code of the contact channels the customer allows.
         */
        private String litCode;

        public String getLitCode() {
            return litCode;
        }
    }
}
