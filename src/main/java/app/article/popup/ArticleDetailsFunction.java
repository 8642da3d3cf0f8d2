/*
 * Two-argument function that returns null for any pair of arguments and has no side effects.
 */
package app.article.popup;



import kotlin.jvm.functions.Function2;

public final class ArticleDetailsFunction implements Function2 {

    // Ignores both values
    @Override
    public Object invoke(final Object from, final Object to) {
        return null;
    }
}
