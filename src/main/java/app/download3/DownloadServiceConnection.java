/*
 * Binding callback for DownloadServiceClient. On connect it stores the service's Messenger in the
 * owner and registers the owner's reply Messenger. On disconnect it clears the stored Messenger,
 * which sends start back to retrying.
 */
package app.download3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import logging.Logger;

public final class DownloadServiceConnection implements ServiceConnection {

    public final DownloadServiceClient owner;

    public DownloadServiceConnection(DownloadServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        // Set before the registration send, so a retry on a Timer thread can already send
        // commands. If the send fails, the messenger stays set and the failure is only logged.
        owner.serviceMessenger = new Messenger(iBinder);

        try {
            // Register the client's reply messenger with the service
            Message msg = Message.obtain(null, 1);
            msg.replyTo = owner.replyMessenger;
            owner.serviceMessenger.send(msg);
        }
        catch (RemoteException e) {
            Logger.logException(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

        // bound is left true, so start does not bind again; it keeps retrying until the binding
        // reconnects and onServiceConnected runs again.
        owner.serviceMessenger = null;
    }
}
