/*
 * Marshals each measurement-service call into a Parcel for the IBinder given at construction.
 * Every method takes a Parcel from r1, writes its arguments in a fixed order and passes it with
 * its own integer code; methods that return data pass it to g2 and read the result from the Parcel
 * that comes back, the rest pass it to h2 and return nothing. The write order under each code must
 * match what the remote side reads, or arguments are misread.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzpc;
import com.google.android.gms.measurement.internal.zzqb;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends com.google.android.gms.internal.measurement.m0_2 implements MeasurementService {
   /**
    * Only the binder and the interface name string are handed on; the proxy keeps no state of its
    * own.
    */
   public MeasurementServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.measurement.internal.IMeasurementService");
   }

   @Override
   public final List getUserProperties(String namespace, String prefix, boolean includeInternalData, zzr scheduler) throws RemoteException {
      Parcel reply = this.r1();
      // Namespace and prefix are written before the flag and the zzr value; this order is the
      // layout sent under code 14.
      reply.writeString(namespace);
      reply.writeString(prefix);
      ClassLoader loader = com.google.android.gms.internal.measurement.n0_2.a;
      // The flag travels as an int: true writes 1, false writes 0.
      reply.writeInt(includeInternalData ? 1 : 0);
      com.google.android.gms.internal.measurement.n0_2.c(reply, scheduler);
      Parcel response = this.g2(14, reply);
      // createTypedArrayList returns null when the reply holds a null list, so callers must allow
      // a null result.
      ArrayList result = response.createTypedArrayList(zzqb.CREATOR);
      // The reply is recycled only after all reading is done; reading it afterwards would touch a
      // pooled Parcel.
      response.recycle();
      return result;
   }

   @Override
   public final List getConditionalUserProperties(String appName, String action, zzr scheduler) throws RemoteException {
      Parcel parcel = this.r1();
      parcel.writeString(appName);
      parcel.writeString(action);
      com.google.android.gms.internal.measurement.n0_2.c(parcel, scheduler);
      // The variable is reused for the reply, so the recycle below releases the reply Parcel, not
      // the request.
      parcel = this.g2(16, parcel);
      ArrayList result = parcel.createTypedArrayList(zzai.CREATOR);
      parcel.recycle();
      return result;
   }

   @Override
   public final String getAppInstanceId(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      Parcel response = this.g2(11, request);
      // readString yields null if a null string was written into the reply.
      String result = response.readString();
      response.recycle();
      return result;
   }

   @Override
   public final void setDefaultEventParams(Bundle defaultEventParameters, zzr scheduler) throws RemoteException {
      // Here the Bundle is written before the zzr value, while requestDefaults writes the zzr
      // value first; each code has its own fixed layout.
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, defaultEventParameters);
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      // Nothing is read back for calls passed to h2.
      this.h2(19, request);
   }

   @Override
   public final void resetData(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(18, request);
   }

   @Override
   public final byte[] logEventBytes(zzbh event, String appName) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, event);
      request.writeString(appName);
      Parcel response = this.g2(9, request);
      // The result is taken as a raw byte array; createByteArray gives null if a null array was
      // written.
      byte[] result = response.createByteArray();
      response.recycle();
      return result;
   }

   @Override
   public final void endSession(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(26, request);
   }

   @Override
   public final void logEvent(zzbh event, zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, event);
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(1, request);
   }

   @Override
   public final void registerListener(zzr scheduler, zzpc listener, ConfigListener statsEvent) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      com.google.android.gms.internal.measurement.n0_2.c(request, listener);
      // The third argument is written through n0_2.d rather than n0_2.c, as is the callback in
      // requestDefaults.
      com.google.android.gms.internal.measurement.n0_2.d(request, statsEvent);
      this.h2(29, request);
   }

   @Override
   public final void clearData(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(25, request);
   }

   @Override
   public final void startSession(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(6, request);
   }

   @Override
   public final void setEventParams(zzr scheduler, zzag eventParams) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      com.google.android.gms.internal.measurement.n0_2.c(request, eventParams);
      this.h2(30, request);
   }

   @Override
   public final void initialize(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(4, request);
   }

   @Override
   public final zzap getSessionInfo(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      Parcel response = this.g2(21, request);
      // The single result object is rebuilt with zzap.CREATOR through n0_2.a and cast before the
      // reply is recycled.
      zzap result = (zzap)com.google.android.gms.internal.measurement.n0_2.a(response, zzap.CREATOR);
      response.recycle();
      return result;
   }

   @Override
   public final void setUserIdentity(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(20, request);
   }

   @Override
   public final void logUserEvent(long timestamp, String first, String second, String third) throws RemoteException {
      Parcel parcel = this.r1();
      // No zzr value here: the timestamp is written as a long, followed by the three strings in
      // parameter order.
      parcel.writeLong(timestamp);
      parcel.writeString(first);
      parcel.writeString(second);
      parcel.writeString(third);
      this.h2(10, parcel);
   }

   @Override
   public final void requestDefaults(zzr scheduler, Bundle defaultEventParameters, IListCallback callback) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      com.google.android.gms.internal.measurement.n0_2.c(request, defaultEventParameters);
      com.google.android.gms.internal.measurement.n0_2.d(request, callback);
      this.h2(31, request);
   }

   @Override
   public final List getConditionalUserPropertiesByName(String appName, String action, String value) throws RemoteException {
      Parcel request = this.r1();
      request.writeString(null);
      request.writeString(action);
      request.writeString(value);
      Parcel response = this.g2(17, request);
      ArrayList result = response.createTypedArrayList(zzai.CREATOR);
      response.recycle();
      return result;
   }

   @Override
   public final void setConditionalUserProperty(zzai userProperties, zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, userProperties);
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(12, request);
   }

   @Override
   public final void setUserProperty(zzqb userProperty, zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, userProperty);
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(2, request);
   }

   @Override
   public final List getUserPropertiesFiltered(String appName, String action, String key, boolean includeInternalData) throws RemoteException {
      Parcel request = this.r1();
      request.writeString(null);
      request.writeString(action);
      request.writeString(key);
      ClassLoader loader = com.google.android.gms.internal.measurement.n0_2.a;
      request.writeInt(includeInternalData ? 1 : 0);
      // The request variable is reassigned to the reply, so the recycle below releases the reply
      // Parcel.
      request = this.g2(15, request);
      ArrayList result = request.createTypedArrayList(zzqb.CREATOR);
      request.recycle();
      return result;
   }

   @Override
   public final void resetAnalyticsData(zzr scheduler) throws RemoteException {
      Parcel request = this.r1();
      com.google.android.gms.internal.measurement.n0_2.c(request, scheduler);
      this.h2(27, request);
   }
}
