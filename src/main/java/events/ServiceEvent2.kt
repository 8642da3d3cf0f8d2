/*
 * Holds a single Service and, lacking equals, compares by identity.
 */
package events

import com.evsanor.dravino.android.core.Service

class ServiceEvent2(val service: Service)
