/*
 * Adapts a lambda to OnSuccessListener, passing each task result to it unchanged.
 */
package app.core

import com.google.android.gms.tasks.OnSuccessListener

class TaskSuccessAdapter: OnSuccessListener<Any?>
{
	private val _handler: (result: Any?) -> Unit

	constructor(handler: (Any?) -> Unit)
	{
		_handler = handler
	}

	override fun onSuccess(result: Any?)
	{
		(_handler).invoke(result)
	}
}
