// Stands in for kotlinx.coroutines.CoroutineScope under the name the tree's compiled coroutine code gives it; it is a CoroutineScope.
package scope;

public interface TaskScope extends kotlinx.coroutines.CoroutineScope {
}
