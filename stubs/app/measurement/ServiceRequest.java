// Stand-in for the app description the measurement SDK sends with each service call (play-services-measurement internal, merged in the vendored app/measurement code).
package app.measurement;

public final class ServiceRequest {
    public final String appId;
    public final String googleAppId;
    /** The flag the caller built the request with (the vendored callers pass false). */
    public final boolean flag;

    public ServiceRequest(String appId, String googleAppId, boolean flag) {
        this.appId = appId;
        this.googleAppId = googleAppId;
        this.flag = flag;
    }
}
