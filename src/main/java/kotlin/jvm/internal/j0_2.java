/*
 * Collects unrelated helpers: an audio URL builder keyed by language, a NaN-aware double
 * comparison, fallback reporting of uncaught coroutine exceptions, and a serializer lookup that
 * throws when nothing is found. As a Supplier, each instance returns one of three measurement
 * values, picked by the variant set at construction.
 */
package kotlin.jvm.internal;

import kotlinx.serialization.modules.SerializersModule;

import app.measurement.ConfigFlags;
import app.measurement.Supplier;

import app.strings.UrlUtils;

import com.google.android.gms.internal.measurement.bc_2;
import com.google.android.gms.internal.measurement.cc_2;
import com.google.android.gms.internal.measurement.pb_2;
import com.google.android.gms.internal.measurement.yb_2;
import com.google.android.gms.internal.measurement.zb_2;

import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;

import kotlin.ExceptionsKt;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import app.serialization.TypeSerializers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed;
import kotlinx.serialization.SerializationException;

import kotlin.coroutines.CoroutineContext;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineExceptionHandler;
import app.compat.util.MiscUtils;

public final class j0_2 implements Supplier {
    public final int b;

    public j0_2(int variant) {
        this.b = variant;
    }

    public static String a(final String baseAudioUrl, final String audioName, final String language, final String currentLanguageId) {
        String string;
        // Languages that match without regard to case give "_" plus the language, e.g. "_de" for
        // de against DE; otherwise a locale is sought for the language with the device's default
        // country.
        if (!StringsKt.equals(language, currentLanguageId, true)) {
            final String country = Locale.getDefault().getCountry();
            final Locale[] availableLocales = Locale.getAvailableLocales();
            final int length = availableLocales.length;
            Locale locale = null;
            int i = 0;
            while (true) {
                if (i < length) {
                    final Locale candidate = availableLocales[i];
                    // The match is exact on Locale.toString, so language fr with country CH needs
                    // an installed fr_CH locale.
                    if (Intrinsics.areEqual(candidate.toString(), language + "_" + country)) {
                        locale = candidate;
                        break;
                    }
                    ++i;
                } else {
                    break;
                }
            }
            // With fr and CH, a found locale gives "$_fr-CH"; without one, the suffix repeats the
            // language as "$fr_fr".
            if (locale != null) {
                string = "$_" + language + "-" + country;
            } else {
                string = "$" + language + "_" + language;
            }
        } else {
            string = "_".concat(language);
        }
        return UrlUtils.join(baseAudioUrl, audioName, string, ".mp3");
    }

    // NaN orders before every other value
    public static int b(double left, double right) {
        if (left < right)
            return -1;
        if (left > right)
            return 1;
        // -0.0 and 0.0 compare equal here and return 0; getting past this line means at least one
        // side is NaN.
        if (left == right)
            return 0;
        if (!Double.isNaN(right))
            return -1;
        if (!Double.isNaN(left))
            return 1;
        return 0;
    }

    public static final void c(CoroutineContext context, Throwable throwable) {
        Throwable throwable2;
        for (CoroutineExceptionHandler handler : CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers()) {
            try {
                // declares ExceptionSuccessfullyProcessed for the catch below
                if (false) {
                    throw (ExceptionSuccessfullyProcessed) null;
                }
                // Handlers run in order; each failure is reported on its own, and the loop goes on
                // to the next handler.
                handler.handleException(context, throwable);
            } catch (ExceptionSuccessfullyProcessed processed) {
                // A handler that signals success ends reporting at once: no later handler runs and
                // the thread's uncaught handler is not called.
                return;
            } catch (Throwable e2) {
                // A handler that rethrows the same exception has it reported unwrapped; any other
                // failure is wrapped, with the original attached as suppressed.
                if (throwable == e2) {
                    throwable2 = throwable;
                } else {
                    throwable2 = new RuntimeException("Exception while trying to handle coroutine exception", e2);
                    ExceptionsKt.addSuppressed(throwable2, throwable);
                }
                final Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, throwable2);
            }
        }
        try {
            // The coroutine context rides along as a suppressed diagnostic exception; a failure to
            // attach it is ignored so that the report still happens.
            ExceptionsKt.addSuppressed(throwable, new DiagnosticCoroutineContextException(context));
        } catch (Throwable ignored) {
        }
        final Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, throwable);
    }

    public static final KSerializer d(SerializersModule receiver, Type type) {
        KSerializer<Object> serializer = TypeSerializers.lookup(receiver, type, true);
        if (serializer == null) {
            KClass serializedClass = MiscUtils.classOf(TypeSerializers.rawClassOf(type));
            String simpleName = serializedClass.getSimpleName();
            // Local and anonymous classes have no simple name, so a fixed placeholder is used in
            // the message.
            throw new SerializationException(android.support.v4.media.b_2.e("Serializer for class '", simpleName == null ? "<local class name not available>" : simpleName, "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"));
        } else {
            return serializer;
        }
    }

    @Override
    public Object zza() {
        List flags;
        // default is written first, yet 6 and 7 still reach their own cases; each branch returns,
        // so there is no fall-through.
        switch (b) {
            default:
                flags = ConfigFlags.flags;
                return ((zb_2) yb_2.c.b.b).zza();
            case 6:
                flags = ConfigFlags.flags;
                return ((cc_2) bc_2.c.b.b).zzb();
            case 7:
                flags = ConfigFlags.flags;
                return (int) pb_2.c.get().zzD();
        }
    }
}
