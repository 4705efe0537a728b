/*
 * Carries one boolean that is fixed at construction and read through getFlag.
 */
package com.selvanix.tv.events;

public class FlagEvent {
    private boolean flag = false;

    public FlagEvent(boolean isFlag) {
        flag = isFlag;
    }

    public boolean getFlag() {
        return flag;
    }
}
