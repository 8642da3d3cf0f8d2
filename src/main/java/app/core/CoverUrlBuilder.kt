/*
 * Builds image URLs by appending each non-null Parameters field to a base URL as a query
 * parameter. The fixed order is cid, v, ver, date, page, width, height, ticket. buildUrlFrom reads
 * both parts from a UlrRequest, and splitUrl separates the built result into base and query. A
 * null or empty base yields an empty string, or null from splitUrl.
 */
package app.core

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CoverUrlBuilder
{
	// Formats a Date as eight digits, year then month then day.
	val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
	fun buildUrlFrom(request: UlrRequest): String
	{
		val url = request.getUrl()
		if (url.isNullOrEmpty())
		{
			return ""
		}
		return buildUrl(url, request.getParameters())
	}

	fun buildUrl(url: String?, parameters: Parameters): String
	{
		/*
			there are the following possible url parts:
			cid, date, page, v, ver, width, height, ticket
		*/

		if (url.isNullOrEmpty())
		{
			return ""
		}

		val uriBuilder = Uri.parse(url).buildUpon()

		if (parameters.cid != null)
			uriBuilder.appendQueryParameter("cid", parameters.cid)

		if (parameters.version != null)
			uriBuilder.appendQueryParameter("v", parameters.version.toString())

		// An expungeVersion of "0" is left out, just like null.
		if (null != parameters.expungeVersion && "0" != parameters.expungeVersion)
			uriBuilder.appendQueryParameter("ver", parameters.expungeVersion)

		// date wins over dateAsString when both are set. An empty dateAsString adds nothing.
		if (parameters.date != null)
		{
			uriBuilder.appendQueryParameter("date", dateFormat.format(parameters.date!!))
		}
		else if (!parameters.dateAsString.isNullOrEmpty())
		{
			uriBuilder.appendQueryParameter("date", parameters.dateAsString!!)
		}

		if (parameters.page != null)
			uriBuilder.appendQueryParameter("page", parameters.page.toString())

		if (parameters.width != null)
			uriBuilder.appendQueryParameter("width", parameters.width.toString())

		if (parameters.height != null)
			uriBuilder.appendQueryParameter("height", parameters.height.toString())

		if (parameters.ticket != null)
			uriBuilder.appendQueryParameter("ticket", parameters.ticket)

		return uriBuilder.build().toString()
	}

	fun splitUrl(url: String?, parameters: Parameters): Pair<String, String>?
	{
		if (url.isNullOrEmpty())
			return null

		val stringWithArgs = buildUrl(url, parameters)
		// A built "base?cid=7&v=2" gives ("base", "?cid=7&v=2"). With no parameters the second
		// part is "".
		val parts = stringWithArgs.split('?')
		return if (parts.count() > 1)
			Pair(parts[0], "?${parts[1]}")
		else
			Pair(parts[0], "")
	}

	data class Parameters constructor(
		val cid: String? = null,
		val page: Int? = null,
		val date: Date? = null,
		val dateAsString: String? = null,
		val version: Int? = null,
		val expungeVersion: String? = null,
		val width: Int? = null,
		val height: Int? = null,
		val ticket: String? = null)
	{
	}

	interface UlrRequest
	{
		fun getUrl(): String?
		fun getParameters(): Parameters
	}
}
