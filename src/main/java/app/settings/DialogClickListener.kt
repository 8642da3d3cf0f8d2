/*
 * Handles a click in an AlertDialog, choosing the behaviour by kind and casting target and payload
 * to the types that kind expects. Kind 0 applies a storage entry picked from a StorageListAdapter,
 * either directly or after asking whether to move files. Kind 1 deletes a comment and subscribes
 * to the result. Any other kind finishes an OrderFragment once. If target or payload is the wrong
 * type for the kind, the cast throws ClassCastException.
 */
package app.settings

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.article.popup.CallbackAdapter
import app.bookmarks.collections.CommentThreadAdapter
import app.bridge.SwitchingListener
import app.core.ValueHolder
import app.storage.StorageListAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.ui.OrderFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import storage.StorageFileInfo
import java.io.File

/**
 * The which argument is read only by kind 0, where it indexes adapter.items.
 */
class DialogClickListener(val kind: Int, val target: Any, val payload: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val t = target
        val p = payload
        when (kind) {
            0 -> {
                val adapter = t as StorageListAdapter
                val frag = p as SettingsFragment
                // The list dialog is closed before any confirmation dialog is built, so only the
                // confirmation stays on screen.
                dialog.dismiss()
                val selected = adapter.items[which].data
                // An entry whose data is not a StorageFileInfo only closes the dialog.
                if (selected is StorageFileInfo) {
                    val path = selected as StorageFileInfo
                    var nextStoragePath: File? = null
                    // A flagged entry leaves nextStoragePath null, and that null is what reaches
                    // setSelectedDir or the confirmation listeners. An unflagged entry passes its
                    // file.
                    if (!path.flagged) {
                        nextStoragePath = path.file
                    }
                    val settings = frag.viewModel.settingsRepository
                    // When custom storage is already in use, the new directory is stored and the
                    // description is refreshed without asking about moving files.
                    if (settings.isCustomStorage()) {
                        settings.setSelectedDir(nextStoragePath)
                        frag.updateStoragePathDescription()
                    } else {
                        // If the fragment has no activity, no confirmation is shown and the choice
                        // is dropped.
                        val currentActivity = frag.getActivity()
                        if (currentActivity != null) {
                            val builder = AlertDialog.Builder(
                                currentActivity,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            builder.setTitle(R.string.data_storage_path)
                            builder.setMessage(
                                frag.getString(R.string.do_you_want_move_files)
                                    + "\n"
                                    + path.title
                            )
                            // Yes moves the files to the new path, No goes to
                            // DialogDismissListener with the same path and no move.
                            builder.setPositiveButton(
                                R.string.btn_yes,
                                FileSelectClickListener(frag, nextStoragePath)
                            )
                            builder.setNegativeButton(
                                R.string.btn_no,
                                DialogDismissListener(0, frag, nextStoragePath)
                            )
                            builder.create().show()
                        }
                    }
                }
                return
            }
            1 -> {
                val view = t as BaseCommentsThreadView
                dialog.dismiss()
                view.refreshComments()
                val item = p as CommentThreadAdapter.CommentItem
                // commentsModel must be non-null at this point, because the !! throws
                // NullPointerException otherwise.
                val call = view.repository.deleteComment(
                    view.service,
                    view.commentsModel!!.issueId,
                    view.commentsModel!!.articleId,
                    item.comment
                )
                // Results arrive on the main thread. Success goes to CallbackAdapter with the view
                // and the item, and errors go to SwitchingListener with code 13.
                val disposable = call.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CallbackAdapter(view, item),
                        SwitchingListener(view, 13)
                    )
                // The subscription is kept in the view's disposables rather than being dropped.
                view.disposables.add(disposable)
                return
            }
            else -> {
                // The holder outlives single clicks, so its value works as a one-shot flag.
                val holder = t as ValueHolder<Boolean>
                val orderFragment = p as OrderFragment
                // Only the first click finishes the fragment
                if (!holder.value) {
                    holder.value = true
                    dialog.dismiss()
                    orderFragment.finish(0, null)
                }
                return
            }
        }
    }
}
