package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;

public final class RequestParamsCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int itemHeader = SafeParcelReader.u(parcel);
      String appId = null;
      String appInstanceId = null;
      long firstOpenTime = 0L;
      long lastAppVersion = 0L;
      String appVersion = null;
      long applicationVersion = 0L;
      int bundleVersion = 0;
      String appName = null;
      ArrayList timedEventsBundle = null;
      String channelId = null;
      long timeoutEnd = -2147483648L;
      boolean analyzeAdIds = true;
      boolean analyzeSsaid = false;
      String appVersionForVersionId = null;
      Boolean consentFlags = null;
      String triggeredTimestamp = null;
      String appInstanceIdToken = "";
      String adMobAppId = "";
      String triggerUriTypeCode = null;
      String launchSourceExtraBundle = null;
      String launchSourceExtraTdp = null;
      int triggerUriCode = 100;
      String triggeredExtraBundle = "";
      String triggeredExtraTdp = "";
      boolean consentFromSource = false;
      int triggeredExtraCode = 0;
      boolean sessionStitching = true;
      boolean tagOrigin = false;
      long triggeredLegitimateInterestValue = 0L;
      long configVersion = 0L;
      long triggerEventValue = 0L;
      long unitaryAppVersion = 0L;
      int largestSessionNum = 0;
      while (parcel.dataPosition() < itemHeader) {
         int header = parcel.readInt();
         switch ((char) header) {
            case '\u0002':
               appId = SafeParcelReader.g(header, parcel);
               break;
            case '\u0003':
               appInstanceId = SafeParcelReader.g(header, parcel);
               break;
            case '\u0004':
               appVersion = SafeParcelReader.g(header, parcel);
               break;
            case '\u0005':
               appName = SafeParcelReader.g(header, parcel);
               break;
            case '\u0006':
               firstOpenTime = SafeParcelReader.q(header, parcel);
               break;
            case '\u0007':
               lastAppVersion = SafeParcelReader.q(header, parcel);
               break;
            case '\b':
               channelId = SafeParcelReader.g(header, parcel);
               break;
            case '\t':
               analyzeAdIds = SafeParcelReader.m(header, parcel);
               break;
            case '\n':
               analyzeSsaid = SafeParcelReader.m(header, parcel);
               break;
            case '\u000b':
               timeoutEnd = SafeParcelReader.q(header, parcel);
               break;
            case '\f':
               appVersionForVersionId = SafeParcelReader.g(header, parcel);
               break;
            case '\u000e':
               applicationVersion = SafeParcelReader.q(header, parcel);
               break;
            case '\u000f':
               bundleVersion = SafeParcelReader.p(header, parcel);
               break;
            case '\u0010':
               sessionStitching = SafeParcelReader.m(header, parcel);
               break;
            case '\u0011':
            case '\u0014':
            default:
               SafeParcelReader.t(header, parcel);
               break;
            case '\u0012':
               tagOrigin = SafeParcelReader.m(header, parcel);
               break;
            case '\u0013':
               triggerUriTypeCode = SafeParcelReader.g(header, parcel);
               break;
            case '\u0015':
               int size = SafeParcelReader.s(header, parcel);
               if (size == 0) {
                  consentFlags = null;
                  break;
               }

               SafeParcelReader.v(parcel, size, 4);
               consentFlags = parcel.readInt() != 0;
               break;
            case '\u0016':
               configVersion = SafeParcelReader.q(header, parcel);
               break;
            case '\u0017':
               timedEventsBundle = SafeParcelReader.i(header, parcel);
               break;
            case '\u0018':
               launchSourceExtraBundle = SafeParcelReader.g(header, parcel);
               break;
            case '\u0019':
               adMobAppId = SafeParcelReader.g(header, parcel);
               break;
            case '\u001a':
               appInstanceIdToken = SafeParcelReader.g(header, parcel);
               break;
            case '\u001b':
               launchSourceExtraTdp = SafeParcelReader.g(header, parcel);
               break;
            case '\u001c':
               consentFromSource = SafeParcelReader.m(header, parcel);
               break;
            case '\u001d':
               triggerEventValue = SafeParcelReader.q(header, parcel);
               break;
            case '\u001e':
               triggerUriCode = SafeParcelReader.p(header, parcel);
               break;
            case '\u001f':
               triggeredExtraBundle = SafeParcelReader.g(header, parcel);
               break;
            case ' ':
               triggeredExtraCode = SafeParcelReader.p(header, parcel);
               break;
            case '\"':
               unitaryAppVersion = SafeParcelReader.q(header, parcel);
               break;
            case '#':
               triggeredTimestamp = SafeParcelReader.g(header, parcel);
               break;
            case '$':
               triggeredExtraTdp = SafeParcelReader.g(header, parcel);
               break;
            case '%':
               triggeredLegitimateInterestValue = SafeParcelReader.q(header, parcel);
               break;
            case '&':
               largestSessionNum = SafeParcelReader.p(header, parcel);
         }
      }

      SafeParcelReader.l(itemHeader, parcel);
      return new zzr(
            appId,
            appInstanceId,
            appVersion,
            appName,
            firstOpenTime,
            lastAppVersion,
            channelId,
            analyzeAdIds,
            analyzeSsaid,
            timeoutEnd,
            appVersionForVersionId,
            applicationVersion,
            bundleVersion,
            sessionStitching,
            tagOrigin,
            triggerUriTypeCode,
            consentFlags,
            configVersion,
            timedEventsBundle,
            launchSourceExtraBundle,
            adMobAppId,
            appInstanceIdToken,
            launchSourceExtraTdp,
            consentFromSource,
            triggerEventValue,
            triggerUriCode,
            triggeredExtraBundle,
            triggeredExtraCode,
            unitaryAppVersion,
            triggeredTimestamp,
            triggeredExtraTdp,
            triggeredLegitimateInterestValue,
            largestSessionNum
      );
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzr[size];
   }
}
