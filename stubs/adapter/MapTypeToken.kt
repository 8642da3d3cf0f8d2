// Stands in for auth0's GsonAdapter.forMap type token (its served class has no public constructor): the type of a JSON object read as a map.
package adapter

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
