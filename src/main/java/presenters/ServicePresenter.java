package presenters;

import com.evsanor.dravino.android.core.Service;

/**
 * A screen logic that works on one service: it keeps the service it was handed, and is told when
 * that service is authorized and ready to use.
 */
public interface ServicePresenter {
    Service getService();

    void setService(Service service);

    void onServiceReady(Service service, boolean authorized);
}
