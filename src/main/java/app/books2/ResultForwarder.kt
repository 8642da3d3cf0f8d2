/*
 * Pushes each sync result into the given subject as a success, so later subscribers replay the
 * latest result.
 */
package app.books2

import app.core.Resource
import io.reactivex.subjects.BehaviorSubject
import app.sync.SyncResult

class ResultForwarder(
  private val resource: BehaviorSubject<Resource<SyncResult>>
) : (SyncResult) ->Unit{

  override fun invoke(result: SyncResult) {
    resource.onNext(Resource.Success(result, false))
  }

}
