/*
 * Dialog click listener that dismisses the dialog and then acts by type. Type 0 hands the stored
 * GetIssuesResponse to an IssueLoader with false, and any other type passes the clicked list item
 * to the stored callback.
 */
package app.core

import android.content.DialogInterface
import com.evsanor.dravino.android.core.GetIssuesResponse

class DialogOptionClickListener: DialogInterface.OnClickListener
{
	private val _p1: Any
	private val _p2: Any
	private val _type: Int

	constructor(type: Int, p1: Any, p2: Any)
	{
		_p1 = p1
		_p2 = p2
		_type = type
	}

	override fun onClick(di: DialogInterface, i: Int)
	{
		when (_type)
		{
			0 ->
			{
				val p1 = _p1 as IssueLoader
				di.dismiss()
				p1.onIssuesLoaded(_p2 as GetIssuesResponse, false)
			}
			else ->
			{
				val p1 = _p1 as (Any?) -> Unit
				val p2 = _p2 as List<*>
				di.dismiss()

				// i must be a valid index in the stored list.
				val selectedItem = p2[i]
				(p1)(selectedItem)
			}
		}
	}
}
