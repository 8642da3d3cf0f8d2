// Stand-in for kotlinx.coroutines.channels.SendChannel (kotlinx-coroutines-core 1.8.1) as the vendored lambda calls it, under its shrunk name: f = trySend.
package a50;

public interface f_2 {
    Object f(Object element);
}
