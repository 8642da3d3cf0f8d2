package com.evsanor.dravino.android.core.net.exception;

import android.os.Bundle;

import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;

/**
 * The service refused a sign-in because the account has reached its device limit (codes 201 and
 * 202). It carries the account's activated devices and the device token, so the user can be
 * offered to deauthorize one of them: {@link #details} is the argument bundle of the device
 * management screen ("devices", "token"; the sign-in adds "username").
 */
public class DeviceLimitException extends ResponseException {
    public final ArrayList<AccountDevice> devices;
    public final String deviceToken;
    public final Bundle details;
    /** The same bundle as {@link #details}, under the name the registration flow writes. */
    public final Bundle extras;

    public DeviceLimitException(int code, String errorText, ArrayList<AccountDevice> devices, String deviceToken) {
        super(code, errorText);
        this.devices = devices != null ? devices : new ArrayList<>();
        this.deviceToken = deviceToken;
        this.details = new Bundle();
        this.details.putParcelableArrayList("devices", this.devices);
        this.details.putString("token", deviceToken);
        this.extras = this.details;
    }
}
