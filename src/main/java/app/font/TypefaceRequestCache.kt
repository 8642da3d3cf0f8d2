package app.font

/**
 * Resolves font requests into typefaces through the platform loader and keeps the cacheable
 * results, so the same request is loaded once.
 */
class TypefaceRequestCache(val platformFontLoader: PlatformFontLoader) {
    private val results = HashMap<TypefaceRequest, TypefaceResult>()

    fun resolve(request: TypefaceRequest): TypefaceResult {
        synchronized(results) {
            results[request]?.let { return it }
        }
        val result = FontLoadLambda(0, this, request).invoke(null) as TypefaceResult
        if (result.cacheable) {
            synchronized(results) {
                results[request] = result
            }
        }
        return result
    }

    /** The platform side of font loading: [typefaces] creates the typefaces. */
    class PlatformFontLoader(val typefaces: PlatformTypefaceResolver)
}
