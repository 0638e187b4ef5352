/*
 * Holds shared static final values for the fingerprint login package. They cover fragment tags, a
 * key name, two launch times, lengths for phone number, zip code, user ID and password mock, two
 * pairs of start and end positions, login attempt counts and account count thresholds.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

public class Constants {

    public static final String DIALOG_FRAGMENT_TAG = "myFragment";
    public static final String FINGERPRINT_FRAGMENT_TAG = "fingerprint";


    public static final String KEY_NAME = "my_key";

    public static final int LAUNCH_TIME = 1000;
    public static final int LAUNCH_TIME_1 = 500;


    public static final int PHONE_NUMBER_LENGTH = 10;
    public static final int ZIP_CODE_LENGTH = 5;
    public static final int USERID_LENGTH = 3;

    public static final int CHARSTART_START = 41;
    public static final int CHARSTART_END = 70;
    public static final int PASSWORD_MOCK_LENGTH = 4;

    public static final int START_TEXT_EXCEPTION = 118;
    public static final int END_TEXT_EXCEPTION = 145;


    public static final int LOGIN_ATTEMPT_FOUR = 4;
    public static final int LOGIN_ATTEMPT_FIVE = 5;
    public static final int LOGIN_ATTEMPT_SIX = 6;

    public static final int TOTAL_ACCOUNTS_MORE_THAN_FIVE = 5;
    public static final int TOTAL_ACCOUNTS_ZERO = 0;



}
