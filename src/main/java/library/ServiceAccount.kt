package library

/**
 * An account of the service [serviceId] waiting to be attached to that service; [pending] stays
 * true until the account sync has set it on the service.
 */
class ServiceAccount(val serviceId: Long, var pending: Boolean = true)
