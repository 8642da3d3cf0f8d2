/*
 * Sends an app launch to the measurement service held by a ConsentSettingsRunner: it initializes
 * the service with the stored zzr parameters, updates the launch state, sends the launch before or
 * after that depending on a config flag, then calls the owner's finish. A missing service or a
 * RemoteException is logged and ends the run without finish.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzr;

public final class AppLaunchTask implements Runnable {
   public final zzr params;
   public final ConsentSettingsRunner owner;

   public AppLaunchTask(ConsentSettingsRunner launch, zzr params) {
      this.params = params;
      this.owner = launch;
   }

   @Override
   public final void run() {
      // The service is read once into a local, so the null check and every later call use the same
      // reference even if the owner's field changes meanwhile.
      ConsentSettingsRunner owner = this.owner;
      MeasurementService service = owner.service;
      AppMeasurementContext appMeasurementContext = (AppMeasurementContext)owner.measurementContext;
      if (service == null) {
         Logger logger = appMeasurementContext.logger;
         AppMeasurementContext.checkInitialized(logger);
         logger.error.log("Discarding data. Failed to send app launch");
         return;
      }

      try {
         zzr params = this.params;
         com.google.android.gms.common.internal.g_2.h(params);
         ConfigSource configSource = appMeasurementContext.config;
         ConfigFlag appLaunchFlag = ConfigFlags.appLaunchFlag;
         // When the flag is on, the launch is sent before initialize; otherwise it is sent after.
         if (configSource.isEnabled(null, appLaunchFlag)) {
            owner.sendAppLaunch(service, null, params);
         }

         service.initialize(params);
         appMeasurementContext.getLaunchState().update();
         configSource = appMeasurementContext.config;
         // The launch below is sent only when the flag is off.
         if (!configSource.isEnabled(null, appLaunchFlag)) {
            owner.sendAppLaunch(service, null, params);
         }

         owner.finish();
      } catch (RemoteException remoteException) {
         Logger logger = appMeasurementContext.logger;
         AppMeasurementContext.checkInitialized(logger);
         logger.error.log("Failed to send app launch to the service", remoteException);
      }
   }
}
