/*
 * Declares two callbacks that an implementer uses to show and hide a loading state.
 */
package com.pelveren.android.core.data.volley.request;

public interface RequestListenerCallbacks {
    void showLoading();
    void hideLoading();
}
