/*
 * Keeps one sync-result subject per user id, created empty on first request, so each user's latest
 * state replays to new observers.
 */
package app.books2

import android.content.Context
import app.core.Resource
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import app.sync.SyncResult

class UserStateRegistry(
  val context: Context,
) {
  val subscriptions = CompositeDisposable()
  /**
   * Entries are only added here, never removed.
   */
  val subjects = hashMapOf<String, BehaviorSubject<Resource<SyncResult>>>()

  fun getSubject(userId: String) =
    subjects.getOrPut(userId) { BehaviorSubject.createDefault(Resource.Empty(false)) }
}
