/*
 * Read-only holder for notification settings: a text phone and a voice phone, each with start and
 * end contact hours and a time scope, plus flags for the voice, text and email channels, a
 * temporary phone with its existence flag, a preferred email, a preference message and several
 * other values. It has only getters and no constructor that takes values, so its private fields
 * can only be filled by reflection, such as a JSON library.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

public class ResponseInotify  {

	private String iNotifyTextPhone;
	private String iNotifyVoicePhone;
	/**
	 * Contact hours are stored as strings, so no time format is checked or enforced here.
	 */
	private String iNotifyTextContactHoursStart;
	private String iNotifyTextContactHoursEnd;
	private String iNotifyVoiceContactHoursStart;
	private String iNotifyVoiceContactHoursEnd;
	private String iNotifyTextTimeScope;
	private String iNotifyVoiceTimeScope;
	/**
	 * Boolean fields read false when never filled; String fields read null.
	 */
	private boolean iNotify;
	private String oneTimeVoice;
	private boolean voiceiNotifyEnabled;
	private boolean textiNotifyEnabled;
	private boolean emailiNotifyEnabled;
	/**
	 * skipTempPhone and optInPending are strings rather than booleans, so no true or false value
	 * is parsed here.
	 */
	private String skipTempPhone;
	private String iNotifyTemporaryPhone;
	private String iNotifyPreferredEmailAddress;
	private String iNotifyPreferenceMessage;
	private boolean temporaryPhoneExist;
	private boolean serviceCenterEnabled;
	private boolean canCntctOnBlkOutHrs;
	private String optInPending;

	public String getiNotifyVoiceTimeScope() {
		return iNotifyVoiceTimeScope;
	}
	public String getiNotifyTextTimeScope() {
		return iNotifyTextTimeScope;
	}
	public String getiNotifyTextContactHoursEnd() {
		return iNotifyTextContactHoursEnd;
	}
	public String getiNotifyTextContactHoursStart() {
		return iNotifyTextContactHoursStart;
	}
	public String getiNotifyVoicePhone() {
		return iNotifyVoicePhone;
	}
	public String getiNotifyTextPhone() {
		return iNotifyTextPhone;
	}
	public String getiNotifyVoiceContactHoursEnd() {
		return iNotifyVoiceContactHoursEnd;
	}
	public String getiNotifyVoiceContactHoursStart() {
		return iNotifyVoiceContactHoursStart;
	}
	public boolean isiNotify() {
		return iNotify;
	}
	public String getOneTimeVoice() {
		return oneTimeVoice;
	}
	public boolean isVoiceiNotifyEnabled() {
		return voiceiNotifyEnabled;
	}
	public boolean isTextiNotifyEnabled() {
		return textiNotifyEnabled;
	}
	public boolean isEmailiNotifyEnabled() {
		return emailiNotifyEnabled;
	}
	public String getSkipTempPhone() {
		return skipTempPhone;
	}
	public String getiNotifyTemporaryPhone() {
		return iNotifyTemporaryPhone;
	}
	public String getiNotifyPreferredEmailAddress() {
		return iNotifyPreferredEmailAddress;
	}
	public String getiNotifyPreferenceMessage() {
		return iNotifyPreferenceMessage;
	}
	public boolean isTemporaryPhoneExist() {
		return temporaryPhoneExist;
	}
	public boolean isServiceCenterEnabled() {
		return serviceCenterEnabled;
	}
	public boolean isCanCntctOnBlkOutHrs() {
		return canCntctOnBlkOutHrs;
	}
	public String getOptInPending() {
		return optInPending;
	}

}
