/*
 * Mutable holder for notification status: voice, text and email status strings, masked and
 * unmasked phones and email, per-channel time info, contact hours and time scopes, temporary phone
 * data, and flags and strings named for parts of a display. Every field has a plain getter and
 * setter with no checks, so any value, null included, is stored as given. Several show and hide
 * settings are strings rather than booleans, so their meaning depends on the text a caller
 * compares them against.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

public class ResponseInotifyMobileStatus {

	/**
	 * The three ImgStatus fields are free-form strings, and no set of allowed values is enforced
	 * here.
	 */
	private String voiceImgStatus;
	private boolean showResetBreakerVideo;
	private String textImgStatus;
	private String emailImgStatus;
	private boolean checkEnrollCheckbox;
	/**
	 * tempPhone and tempPhoneExist are set independently, so tempPhoneExist can be true while
	 * tempPhone is null; nothing here keeps them consistent.
	 */
	private boolean tempPhoneExist;
	private String iNotifyTextPhone;
	private String iNotifyVoicePhone;
	/**
	 * inotifyMaskedEmail and iNotifyMaskedEmail are separate fields that differ only in the case
	 * of their second letter, and each has its own getter and setter, so setting one leaves the
	 * other unchanged.
	 */
	private String inotifyMaskedEmail;
	private String iNotifyTextPhoneTimeInfo;
	private String iNotifyVoicePhoneTimeInfo;
	/**
	 * Primitive booleans read false when unset, and every String field starts as null.
	 */
	private boolean iNotify;
	private String iNotifyMaskedTextPhone;
	private String iNotifyMaskedVoicePhone;
	private String iNotifyMaskedEmail;
	private String tempPhone;
	/**
	 * The flag and the message are set separately, so the flag can be true while the message is
	 * still null.
	 */
	private boolean showLmisReceivingPowerView;
	private String lmisReceivingPowerMessage;
	/**
	 * Contact hours and time scopes are plain strings with no parsing, so a start later than its
	 * end raises no error here.
	 */
	private String iNotifyVoiceTimeScope;
	private String iNotifyVoiceContactHoursEnd;
	private String iNotifyVoiceContactHoursStart;
	private String iNotifyTextTimeScope;
	private String iNotifyTextContactHoursEnd;
	private String iNotifyTextContactHoursStart;
	/**
	 * These three display settings are strings, not booleans, so a value like "true" has to be
	 * compared as text.
	 */
	private String showEnterTempPhoneText;
	private String showTemporaryPhoneOptInfo;
	private String hideEnrollCheckBox;

	/**
	 * This accessor pair reads and writes the lower-case inotifyMaskedEmail field, not
	 * iNotifyMaskedEmail.
	 */
	public String getInotifyMaskedEmail() {
		return inotifyMaskedEmail;
	}

	public void setInotifyMaskedEmail(String inotifyMaskedEmail) {
		this.inotifyMaskedEmail = inotifyMaskedEmail;
	}

	public boolean isiNotify() {
		return iNotify;
	}

	public void setiNotify(boolean iNotify) {
		this.iNotify = iNotify;
	}

	/**
	 * This pair works on the upper-case iNotifyMaskedEmail field, so a value stored through
	 * setInotifyMaskedEmail is not returned here.
	 */
	public String getiNotifyMaskedEmail() {
		return iNotifyMaskedEmail;
	}

	public void setiNotifyMaskedEmail(String iNotifyMaskedEmail) {
		this.iNotifyMaskedEmail = iNotifyMaskedEmail;
	}


	public String getTempPhone() {
		return tempPhone;
	}

	public void setTempPhone(String tempPhone) {
		this.tempPhone = tempPhone;
	}

	public boolean isShowLmisReceivingPowerView() {
		return showLmisReceivingPowerView;
	}

	public void setShowLmisReceivingPowerView(boolean showLmisReceivingPowerView) {
		this.showLmisReceivingPowerView = showLmisReceivingPowerView;
	}




	public String getLmisReceivingPowerMessage() {
		return lmisReceivingPowerMessage;
	}

	public void setLmisReceivingPowerMessage(String lmisReceivingPowerMessage) {
		this.lmisReceivingPowerMessage = lmisReceivingPowerMessage;
	}

	public String getiNotifyVoiceTimeScope() {
		return iNotifyVoiceTimeScope;
	}

	public void setiNotifyVoiceTimeScope(String iNotifyVoiceTimeScope) {
		this.iNotifyVoiceTimeScope = iNotifyVoiceTimeScope;
	}

	public String getiNotifyVoiceContactHoursEnd() {
		return iNotifyVoiceContactHoursEnd;
	}

	public void setiNotifyVoiceContactHoursEnd(String iNotifyVoiceContactHoursEnd) {
		this.iNotifyVoiceContactHoursEnd = iNotifyVoiceContactHoursEnd;
	}

	public String getiNotifyVoiceContactHoursStart() {
		return iNotifyVoiceContactHoursStart;
	}

	public void setiNotifyVoiceContactHoursStart(String iNotifyVoiceContactHoursStart) {
		this.iNotifyVoiceContactHoursStart = iNotifyVoiceContactHoursStart;
	}

	public String getiNotifyTextTimeScope() {
		return iNotifyTextTimeScope;
	}

	public void setiNotifyTextTimeScope(String iNotifyTextTimeScope) {
		this.iNotifyTextTimeScope = iNotifyTextTimeScope;
	}

	public String getiNotifyTextContactHoursEnd() {
		return iNotifyTextContactHoursEnd;
	}

	public void setiNotifyTextContactHoursEnd(String iNotifyTextContactHoursEnd) {
		this.iNotifyTextContactHoursEnd = iNotifyTextContactHoursEnd;
	}

	public String getiNotifyTextContactHoursStart() {
		return iNotifyTextContactHoursStart;
	}

	public void setiNotifyTextContactHoursStart(String iNotifyTextContactHoursStart) {
		this.iNotifyTextContactHoursStart = iNotifyTextContactHoursStart;
	}

	public boolean isShowResetBreakerVideo() {
		return showResetBreakerVideo;
	}

	public void setShowResetBreakerVideo(boolean showResetBreakerVideo) {
		this.showResetBreakerVideo = showResetBreakerVideo;
	}

	public boolean isTempPhoneExist() {
		return tempPhoneExist;
	}

	public void setTempPhoneExist(boolean tempPhoneExist) {
		this.tempPhoneExist = tempPhoneExist;
	}

	public String getVoiceImgStatus() {
		return voiceImgStatus;
	}

	public void setVoiceImgStatus(String voiceImgStatus) {
		this.voiceImgStatus = voiceImgStatus;
	}

	public String getTextImgStatus() {
		return textImgStatus;
	}

	public void setTextImgStatus(String textImgStatus) {
		this.textImgStatus = textImgStatus;
	}

	public String getEmailImgStatus() {
		return emailImgStatus;
	}

	public void setEmailImgStatus(String emailImgStatus) {
		this.emailImgStatus = emailImgStatus;
	}

	public boolean isCheckEnrollCheckbox() {
		return checkEnrollCheckbox;
	}

	public void setCheckEnrollCheckbox(boolean checkEnrollCheckbox) {
		this.checkEnrollCheckbox = checkEnrollCheckbox;
	}

	public String getiNotifyVoicePhone() {
		return iNotifyVoicePhone;
	}

	public void setiNotifyVoicePhone(String iNotifyVoicePhone) {
		this.iNotifyVoicePhone = iNotifyVoicePhone;
	}

	public String getiNotifyTextPhone() {
		return iNotifyTextPhone;
	}

	public void setiNotifyTextPhone(String iNotifyTextPhone) {
		this.iNotifyTextPhone = iNotifyTextPhone;
	}

	/**
	 * The TimeInfo strings are separate from the contact-hour fields and are not derived from
	 * them; each changes only through its own setter.
	 */
	public String getiNotifyTextPhoneTimeInfo() {
		return iNotifyTextPhoneTimeInfo;
	}

	public void setiNotifyTextPhoneTimeInfo(String iNotifyTextPhoneTimeInfo) {
		this.iNotifyTextPhoneTimeInfo = iNotifyTextPhoneTimeInfo;
	}

	public String getiNotifyVoicePhoneTimeInfo() {
		return iNotifyVoicePhoneTimeInfo;
	}

	public void setiNotifyVoicePhoneTimeInfo(String iNotifyVoicePhoneTimeInfo) {
		this.iNotifyVoicePhoneTimeInfo = iNotifyVoicePhoneTimeInfo;
	}

	public String getShowEnterTempPhoneText() {
		return showEnterTempPhoneText;
	}

	public void setShowEnterTempPhoneText(String showEnterTempPhoneText) {
		this.showEnterTempPhoneText = showEnterTempPhoneText;
	}

	public String getShowTemporaryPhoneOptInfo() {
		return showTemporaryPhoneOptInfo;
	}

	public void setShowTemporaryPhoneOptInfo(String showTemporaryPhoneOptInfo) {
		this.showTemporaryPhoneOptInfo = showTemporaryPhoneOptInfo;
	}

	/**
	 * No masking happens in this class; the setter stores whatever text it receives.
	 */
	public String getiNotifyMaskedTextPhone() {
		return iNotifyMaskedTextPhone;
	}

	public void setiNotifyMaskedTextPhone(String iNotifyMaskedTextPhone) {
		this.iNotifyMaskedTextPhone = iNotifyMaskedTextPhone;
	}

	public String getiNotifyMaskedVoicePhone() {
		return iNotifyMaskedVoicePhone;
	}

	public void setiNotifyMaskedVoicePhone(String iNotifyMaskedVoicePhone) {
		this.iNotifyMaskedVoicePhone = iNotifyMaskedVoicePhone;
	}

	/**
	 * Returns the hide setting as a string, and null when it was never set.
	 */
	public String getHideEnrollCheckBox() {
		return hideEnrollCheckBox;
	}

	public void setHideEnrollCheckBox(String hideEnrollCheckBox) {
		this.hideEnrollCheckBox = hideEnrollCheckBox;
	}
}
