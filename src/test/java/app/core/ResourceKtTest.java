/*
 * Pins the merge rules of ResourceKtKt.combine. An Empty on either side gives Empty; otherwise
 * Loading beats Failure and Failure beats Success. The result's data pairs the data of both
 * inputs. The helpers take the message and recoverability from the first failure they find.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kotlin.Pair;
import org.junit.Test;

/** Bundle and subscription states are merged into one screen state (J4 bundle status, through StatesMerger). */
public class ResourceKtTest {

    @Test
    public void combineLetsEmptyThenLoadingThenFailureWin() {
        Resource<String> ok = new Resource.Success<>("sub", true);
        Resource<Integer> okToo = new Resource.Success<>(7, false);
        // The first three Failure arguments are the message, the recoverable flag and the data, as
        // the assertions below read them back.
        Resource<Integer> failed = new Resource.Failure<>("no bundle", true, 3, false);
        Resource<Integer> loading = new Resource.Loading<>(5, false);

        assertTrue(ResourceKtKt.combine(ok, new Resource.Empty<Integer>(false)) instanceof Resource.Empty);
        // Empty wins even over Loading, whichever side it is on.
        assertTrue(ResourceKtKt.combine(new Resource.Empty<String>(false), loading) instanceof Resource.Empty);

        // withData replaces the failure's data with x; because one side is still loading, the
        // result is Loading and its data pairs x with 5.
        Resource<Pair<String, Integer>> stillLoading = ResourceKtKt.combine(failed.withData("x"), loading);
        assertTrue(stillLoading instanceof Resource.Loading);
        assertEquals(new Pair<>("x", 5), stillLoading.getData());

        Resource<Pair<String, Integer>> error = ResourceKtKt.combine(ok, failed);
        assertTrue(error instanceof Resource.Failure);
        assertEquals("no bundle", ((Resource.Failure<?>) error).getMessage());
        assertTrue(((Resource.Failure<?>) error).getRecoverable());
        // The failure carries the merged data, pairing sub with the failure's 3.
        assertEquals(new Pair<>("sub", 3), error.getData());

        Resource<Pair<String, Integer>> both = ResourceKtKt.combine(ok, okToo);
        assertTrue(both instanceof Resource.Success);
        assertEquals(new Pair<>("sub", 7), both.getData());
        assertFalse(both.getStale());
    }

    @Test
    public void messageAndRecoverabilityComeFromTheFirstFailure() {
        Resource<String> first = new Resource.Failure<>("first", false, null, false);
        Resource<String> second = new Resource.Failure<>("second", true, null, false);
        Resource<String> ok = new Resource.Success<>("x", false);
        assertEquals("first", ResourceKtKt.getMessage(first, second));
        assertFalse(ResourceKtKt.isRecoverable(first, second));
        // When the first argument is not a failure, the second one supplies both the message and
        // the recoverability.
        assertEquals("second", ResourceKtKt.getMessage(ok, second));
        assertTrue(ResourceKtKt.isRecoverable(ok, second));
        assertEquals("", ResourceKtKt.getMessage(ok, ok));
        assertFalse(ResourceKtKt.isRecoverable(ok, ok));
        assertTrue(ResourceKtKt.isIdleOrError(first));
        assertFalse(ResourceKtKt.isIdleOrError(null));
        assertNull(ResourceKtKt.dataOrNull(null));
    }
}
