package startup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.DraviNoApp;
import app.config.DeviceId;

/**
 * What the app tells the service about itself on every request: its user agent, version name,
 * version code and the device's client number.
 */
public final class DeviceInfo {

    public final String userAgent;
    public final String version;
    public final String codeVersion;
    private final int clientNumber;

    public DeviceInfo(Context context) {
        DeviceId deviceId = DraviNoApp.getExistingInstance().deviceId;
        this.userAgent = deviceId.userAgent;
        this.version = deviceId.versionName;
        this.clientNumber = deviceId.getDeviceIdHashCode();
        String code;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            code = "0";
        }
        this.codeVersion = code;
    }

    public int getClientNumber() {
        return clientNumber;
    }
}
