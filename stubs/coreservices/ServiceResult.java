// Stand-in for a library-internal result type of the shrunk build; the app only casts to it and passes it on.
package coreservices;

public class ServiceResult {
}
