/*
 * Immutable holder pairing a ServiceManager with a DeviceId, both fixed once at construction.
 */
package app.downloads;

import com.evsanor.dravino.android.core.ServiceManager;

import app.config.DeviceId;

public final class ServiceStoreHolder {

	public final ServiceManager service;
	public final DeviceId store;

	public ServiceStoreHolder(ServiceManager service, DeviceId store) {
		this.service = service;
		this.store = store;
	}
}
