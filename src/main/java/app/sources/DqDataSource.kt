package app.sources

import app.request2.NetworkClient

/** The service's request queue, reached through [client]. */
class DqDataSource(@JvmField val client: NetworkClient)
