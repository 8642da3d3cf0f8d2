/*
 * Wraps a two-argument lambda as a BiCallback. accept passes both arguments to it, whatever the
 * stored type.
 */
package app.core

import functions.BiCallback

class BiConsumerAdapter: BiCallback<Any?, Any?>
{
	private val _handler: (first: Any?, second: Any?) -> Unit
	private val _type: Int

	constructor(handler: (Any?, Any?) -> Unit, type: Int)
	{
		_handler = handler
		_type = type
	}

	override fun accept(first: Any?, second: Any?)
	{
		when (_type)
		{
			else ->
			{
				(_handler)(first, second)
			}
		}
	}
}
