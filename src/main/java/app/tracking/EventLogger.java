package app.tracking;

import android.content.Context;

import app.auth2.DeviceAuthController;

import app.DraviNoApp;

/**
 * Registration by activation passes the current session's user sid on to the base registration.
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
        // The user sid is read when this method runs, so it reflects the session at that moment.
        registerService(cid, apiKey, sourceId,
                DraviNoApp.getExistingInstance().deviceId.userSid);
    }
}
