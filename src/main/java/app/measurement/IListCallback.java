/*
 * Binder interface for a callback that receives a list and may throw RemoteException.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IListCallback extends IInterface {
    void notifyList(List list) throws RemoteException;
}
