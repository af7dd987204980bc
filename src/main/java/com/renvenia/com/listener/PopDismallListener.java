/*
 * Callback that PopupWindowView invokes when a touch lands outside its popup.
 */
package com.renvenia.com.listener;

public interface PopDismallListener {

    void onMyDismiss();
}
