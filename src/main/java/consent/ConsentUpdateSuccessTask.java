/*
 * Runnable whose type picks one of two deferred actions. Type 0 notifies a consent-info success
 * listener, and any other type posts follow-up work for the component reached through a
 * ConsentSettingsHolder.
 */
package consent;

import com.google.android.gms.common.api.internal.a0_2;
import com.google.android.gms.common.api.internal.j2_2;
import com.google.android.ump.ConsentInformation;

import app.measurement.AppMeasurementContext;
import app.measurement.ConsentSettingsHolder;
import app.measurement.TaskRunner;

public final class ConsentUpdateSuccessTask implements Runnable {
    public final int type;
    public final Object target;

    public ConsentUpdateSuccessTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ((ConsentInformation.OnConsentInfoUpdateSuccessListener) this.target).onConsentInfoUpdateSuccess();
                return;
            default:
                j2_2 component = ((ConsentSettingsHolder) this.target).parent.component;
                TaskRunner taskRunner = ((AppMeasurementContext) component.c).taskRunner;
                // The task runner must pass requireReady before a0_2 is posted to it, with the
                // component and 1 as arguments.
                AppMeasurementContext.requireReady(taskRunner);
                taskRunner.post(new a0_2(component, 1));
                return;
        }
    }
}
