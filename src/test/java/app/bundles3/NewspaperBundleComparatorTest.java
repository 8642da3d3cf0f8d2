package app.bundles3;

import static org.junit.Assert.assertEquals;

import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import org.junit.Test;

/** Job J4 (bundles hub): the titles of a bundle are listed by rating, highest first, equal ratings keeping their order. */
public class NewspaperBundleComparatorTest {

    private static Pair<String, NewspaperBundleInfo> title(String cid, float rating) {
        NewspaperBundleInfo info = new NewspaperBundleInfo();
        info.setCid(cid);
        info.setRating(rating);
        return new Pair<>(cid, info);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void highestRatingFirstAndTiesStable() {
        List<Pair<String, NewspaperBundleInfo>> titles = new ArrayList<>(List.of(
                title("vano", 2f), title("tise", 4.5f), title("lama", 2f), title("mini", 0f)));
        titles.sort(new NewspaperBundleComparator<>());
        List<String> order = new ArrayList<>();
        for (Pair<String, NewspaperBundleInfo> p : titles) {
            order.add(p.getFirst());
        }
        assertEquals(List.of("tise", "vano", "lama", "mini"), order);
    }
}
