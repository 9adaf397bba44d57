/*
 * Holds property keys for the MIDP view's memory and file-storage titles, the KVM used, free and
 * total memory labels, and a listener-registration failure message.
 */
package com.nokia.wtk.diagnostics.midpView;

interface Resource {

    static final String MIDP_MEMORY_TITLE = "midpView.memory.label";
    static final String MIDP_FILESTORAGE_TITLE = "midpView.fileStorage.label";

    static final String KVM_USED_LABEL  = "kvmModel.memory.used.label";
    static final String KVM_FREE_LABEL  = "kvmModel.memory.free.label";
    static final String KVM_TOTAL_LABEL = "kvmModel.memory.total.label";

    static final String KVM_NO_LISTENER = "kvmModel.listener.registrationFailure";
}
