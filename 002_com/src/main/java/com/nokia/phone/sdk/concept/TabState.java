package com.nokia.phone.sdk.concept;

/**
 * Whether the preferences shown have been applied since they were last changed.
 */
class TabState {

    private boolean applied;

    void update() {
        applied = true;
    }
}
