/*
 * Holds an app's identity and collection settings, copied from an optional zzdh config object at
 * construction; without one, only the context and creation time are set and the other fields keep
 * their defaults, such as analyticsEnabled true and firstOpenTime 0.
 */
package app.measurement;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.internal.measurement.zzdh;

public final class AppSettings {
   public final Context context;
   public String appInstanceId;
   public String appId;
   public String appVersion;
   public long firstOpenTime;
   public zzdh remoteConfig;
   public boolean analyticsEnabled = true;
   public Boolean defaultCollectionEnabled;
   public String installerId;
   public final Long createdTime;

   public AppSettings(Context context, zzdh remoteConfig, Long createdTime) {
      com.google.android.gms.common.internal.g_2.h(context);
      Context applicationContext = context.getApplicationContext();
      com.google.android.gms.common.internal.g_2.h(applicationContext);
      // The application context is stored rather than the caller's, so this object does not keep a
      // shorter-lived context such as an Activity alive.
      this.context = applicationContext;
      this.createdTime = createdTime;
      if (remoteConfig != null) {
         this.remoteConfig = remoteConfig;
         this.appId = remoteConfig.g;
         this.appInstanceId = remoteConfig.f;
         this.appVersion = remoteConfig.e;
         this.analyticsEnabled = remoteConfig.d;
         this.firstOpenTime = remoteConfig.c;
         this.installerId = remoteConfig.i;
         BaseBundle remoteConfigParameters = remoteConfig.h;
         // defaultCollectionEnabled stays null unless the config carries a bundle; with a bundle
         // that lacks the key, it becomes true.
         if (remoteConfigParameters != null) {
            this.defaultCollectionEnabled = remoteConfigParameters.getBoolean("dataCollectionDefaultEnabled", true);
         }
      }
   }
}
