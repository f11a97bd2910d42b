/*
 * Callback that receives a single string when a UI update is signalled.
 */
package com.rendador.haoyunwang.interfaces;

public interface UIupdateListener {
    void update(String UIoperationOnStartup);
}
