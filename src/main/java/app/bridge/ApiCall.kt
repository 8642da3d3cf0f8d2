package app.bridge

import app.download.Issue
import app.storage2.NewspaperMover
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import java.io.File

/**
 * A call on the library's files, picked by [kind]:
 * 24 - moves every issue's files of the library (MyLibraryCatalog.fileRepository) to [destination], one issue after
 * the other, each through NewspaperMover.
 */
class ApiCall(@JvmField val destination: File?, @JvmField val kind: Int) : Function<List<Issue>, CompletableSource> {
    override fun apply(issues: List<Issue>): CompletableSource =
        Completable.concat(issues.map { z00.c_2(NewspaperMover(destination, it)) })
}
