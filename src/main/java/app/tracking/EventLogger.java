package app.tracking;

import android.content.Context;

import app.auth2.DeviceAuthController;

import app.DraviNoApp;

/**
 * Registration by activation passes the build's service name on to the base registration.
 */
public final class EventLogger extends DeviceAuthController
{
    public EventLogger(Context context, boolean debug)
    {
        super(context, debug);
    }
    
    @Override
    public final void registerByActivation(String cid, String apiKey, String sourceId)
    {
        // The service name (the build's service) is read when this method runs.
        registerService(cid, apiKey, sourceId,
                DraviNoApp.getExistingInstance().deviceId.serviceName);
    }
}
