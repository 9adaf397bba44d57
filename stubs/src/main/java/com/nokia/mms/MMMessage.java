/*
 * Stand-in for the MMS library's com.nokia.mms.MMMessage (not served), as named by the cli
 * plug-in. The one implementation is ncf's content.mms.codec.MMMessage; this form adds nothing.
 */
package com.nokia.mms;

public class MMMessage extends com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage {
}
