/*
 * Shared string constants for the security views, with no methods. Each value is a dotted key, not
 * the displayed text or image itself. Icon keys are grouped under a "wim." prefix for WIM contents
 * and under a "wtls." prefix for session details. Label, title and message keys for the PIN dialog
 * are grouped under "pin.dialog.". Any class that implements this interface can use the constants
 * unqualified.
 */
package com.nokia.wtk.diagnostics.security;

public interface Resource {

	/**
	 * Fields in an interface are implicitly public, static and final, so each constant here is a
	 * compile-time constant shared by every implementor.
	 */
	static final String PIN_ICON = "wim.pin.icon";
	static final String KEY_ICON = "wim.key.icon";
	static final String CERTIFICATE_ICON = "wim.certificate.icon";
	static final String WIM_ICON = "";	
	static final String SIGNATURE_ICON = "wim.signature.icon";

	static final String DETAILS_ICON = "wim.details.icon";
	static final String FLAG_ICON = "wim.flag.icon";
	static final String ISSUER_ICON = "wim.issuer.icon";
	static final String KEYID_ICON = "wim.keyid.icon";
	static final String PUBLICKEY_ICON = "wim.publickey.icon";
	static final String USAGE_ICON = "wim.usage.icon";
	static final String CERTIFICATES_ICON = "wim.certificates.icon";
	static final String SE_ICON = "";
	static final String SUPPORTED_ALGO_ICON = "wim.algo.icon";
	static final String SERIAL_NUMBER_ICON = "wim.serialnumber.icon";
	static final String MOD_ICON = "wim.mod.icon";
	static final String EXPONENT_ICON = "wim.exponent.icon";
	static final String ENCODED_ICON = "wim.encoded.icon";


	/**
	 * Icon keys for WTLS session details use the "wtls." prefix instead of "wim.".
	 */
	static final String SESSION_ICON = "wtls.session.icon";
	static final String ALGO_ICON = "wtls.algo.icon";
	static final String KEYSIZE_ICON = "wtls.keysize.icon";
	static final String HANDSHAKE_ICON = "wtls.handshake.icon";

	/**
	 * Button and field label keys for the PIN dialog; the title and message groups below follow
	 * the same "pin.dialog." naming with a different middle segment.
	 */
	static final String CANCEL_STR = "pin.dialog.label.cancel";
	static final String ENTER_STR = "pin.dialog.label.enter";
	static final String VERIFY_STR = "pin.dialog.label.verify";
	static final String ENABLE_STR = "pin.dialog.label.enable";
	static final String DISABLE_STR = "pin.dialog.label.disable";
	static final String UNBLOCK_PIN_STR = "pin.dialog.label.unblockpin";
	static final String UNBLOCK_STR = "pin.dialog.label.unblock";
	static final String NEW_PIN_STR = "pin.dialog.label.newpin";
	static final String CONFIRM_PIN_STR = "pin.dialog.label.confirmpin";
	static final String OLD_PIN_STR = "pin.dialog.label.oldpin";
	static final String CHANGE_STR = "pin.dialog.label.change";
	
	/**
	 * Dialog title keys, one per PIN operation, plus two titles for error dialogs.
	 */
	static final String VERIFY_TITLE = "pin.dialog.title.verify";
	static final String ENABLE_TITLE = "pin.dialog.title.enable";
	static final String DISABLE_TITLE = "pin.dialog.title.disable";
	static final String UNBLOCK_TITLE = "pin.dialog.title.unblock";
	static final String CONFIRM_PIN_ERR_TITLE = "pin.dialog.title.confirmerr";
	static final String ERR_TITLE = "pin.dialog.title.err";
	static final String CHANGE_TITLE = "pin.dialog.title.change";

	/**
	 * Body-text keys for the error dialogs, paired with the two error titles above.
	 */
	static final String CONFIRM_PIN_ERR_MSG = "pin.dialog.text.confirmerr";
	static final String ERR_MSG = "pin.dialog.text.err";
	
}
