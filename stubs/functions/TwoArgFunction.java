// Stands in for kotlin.jvm.functions.Function2 under the name the tree's compiled coroutine code gives it; it is a Function2.
package functions;

public interface TwoArgFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
