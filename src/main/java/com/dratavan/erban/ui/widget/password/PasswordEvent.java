package com.dratavan.erban.ui.widget.password;

/**
 * Posted (greenrobot EventBus) when the user has entered the payment password; type is the one the
 * password box was opened with, so each screen can pick the events meant for it.
 */
public class PasswordEvent {

    private final String password;
    private final int type;

    public PasswordEvent(String password, int type) {
        this.password = password;
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }
}
