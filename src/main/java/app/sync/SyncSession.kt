package app.sync

/** The local side of a sync: the items kept per path, and the keys the server has confirmed. */
class SyncSession {
    @JvmField
    val sink = Sink()

    class Sink {
        private val items = HashMap<String, LinkedHashMap<String, Any?>>()
        private val confirmedKeys = HashMap<String, HashSet<String>>()
        private val lastAnswers = HashMap<String, Pair<Map<String, Any?>, Set<String>>>()

        /** Keeps [item] under [key] for [path]; a key the server sent is confirmed. */
        @Synchronized
        fun store(path: String, key: String, item: Any?, fromServer: Boolean) {
            items.getOrPut(path) { LinkedHashMap() }[key] = item
            if (fromServer) {
                confirmedKeys.getOrPut(path) { HashSet() }.add(key)
            }
            lastAnswers.remove(path)
        }

        /**
         * The items kept for the request's path, by key, and the keys the server confirmed. With
         * [usePreviousResults] the last answer for the path is reused while nothing was stored since.
         */
        @Synchronized
        fun submit(request: SyncRequest, usePreviousResults: Boolean): Pair<Map<String, Any?>, Set<String>> {
            if (usePreviousResults) {
                lastAnswers[request.path]?.let { return it }
            }
            val answer = Pair<Map<String, Any?>, Set<String>>(
                LinkedHashMap(items[request.path] ?: emptyMap()),
                HashSet(confirmedKeys[request.path] ?: emptySet())
            )
            lastAnswers[request.path] = answer
            return answer
        }
    }
}
