/*
 * Adapts a lambda to OnSuccessListener, handing every task result straight to it.
 */
package app.core

import com.google.android.gms.tasks.OnSuccessListener

class TaskSuccessListener: OnSuccessListener<Any?>
{
	private val _handler: (result: Any?) -> Unit

	constructor(handler: (Any?) -> Unit)
	{
		_handler = handler
	}

	override fun onSuccess(result: Any?)
	{
		(_handler)(result)
	}
}
