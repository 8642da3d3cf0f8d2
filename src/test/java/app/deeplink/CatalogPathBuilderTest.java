/*
 * Checks how CatalogPathBuilder turns a parsed JSON list of navigation filters into router query
 * parameters. Also checks how OpenPathBuilder turns a matched title path and the looked-up title
 * into an open link. Each builder starts from the same router base with src=web and appends to it;
 * a JSON null leaves the base unchanged.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web links into the catalogue (C2 /catalog/... filters) and to a title (D1 /country/title/date) become router links. */
@RunWith(RobolectricTestRunner.class)
public class CatalogPathBuilderTest {

    private static Uri.Builder router() {
        return new Uri.Builder().scheme("router").authority("app").path("publications").appendQueryParameter("src", "web");
    }

    @Test
    public void navigationPathBecomesCatalogFiltersOrAnOrderLink() {
        String filters = "[{'itemType':'Category','root':{'name':'Countries'},'item':{'iso':'CH','name':'Svizzera'}},"
                + "{'itemType':'Category','root':{'name':'Countries'},'item':{'iso':null,'name':'Ticino'}},"
                + "{'itemType':'Category','root':{'name':'Languages'},'item':{'iso':'it'}},"
                + "{'itemType':'Category','root':{'name':'BaseContentCatalog'},'item':{'name':'News'}},"
                + "{'itemType':'Category','root':{'name':'PublicationTypes'},'item':{'name':'Newspapers'}},"
                + "{'itemType':'Category','root':{'name':'PublicationTypes'},'item':{'name':'Weekly'}}]";
        // A Countries item with an iso gives country, and one without an iso gives region.
        // Languages gives language, BaseContentCatalog gives category, and each PublicationTypes
        // item gives a type, with Weekly written as Magazines.
        assertEquals("router://app/publications?src=web&country=CH&region=Ticino&language=it&category=News"
                        + "&type=Newspapers&type=Magazines",
                new CatalogPathBuilder(router()).invoke(JsonParser.parseString(filters)).toString());

        String toTitle = "[{'itemType':'Category','root':{'name':'Languages'},'item':{'iso':'it'}},"
                + "{'itemType':'Publication','root':{'name':'Countries'},'item':{'cid':'tise'}},"
                + "{'itemType':'Category','root':{'name':'BaseContentCatalog'},'item':{'name':'News'}}]";
        // A Publication item switches the path to order and adds its cid; the language before it
        // is kept, and the category after it is not written.
        assertEquals("router://app/order?src=web&language=it&cid=tise",
                new CatalogPathBuilder(router()).invoke(JsonParser.parseString(toTitle)).toString());

        assertEquals("router://app/publications?src=web",
                new CatalogPathBuilder(router()).invoke(JsonNull.INSTANCE).toString());
    }

    @Test
    public void resolvedTitleOpensWithTheDateOnlyWhenItIsDigits() {
        // Group 3 captures the optional third path part, which OpenPathBuilder may add as the
        // date.
        Pattern openLink = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE);
        String title = "{'CID':'tise'}";

        Matcher dated = openLink.matcher("/switzerland/laregione/20261212");
        // matches() must run before the matcher is handed over, or its groups cannot be read.
        dated.matches();
        assertEquals("router://app/open?src=web&cid=tise&date=20261212",
                new OpenPathBuilder(router(), dated).invoke(JsonParser.parseString(title)).toString());

        Matcher named = openLink.matcher("/switzerland/laregione/latest");
        named.matches();
        // A third part that is not all digits is left out, so only cid is added.
        assertEquals("router://app/open?src=web&cid=tise",
                new OpenPathBuilder(router(), named).invoke(JsonParser.parseString(title)).toString());

        // no title found: the link keeps only what it had
        assertEquals("router://app/publications?src=web",
                new OpenPathBuilder(router(), named).invoke(JsonNull.INSTANCE).toString());
    }
}
