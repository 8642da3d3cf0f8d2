// Stands in for androidx.window's SafeWindowLayoutComponentProvider (androidx.window is not served) under the name the tree gives it: it holds the class loader the window extensions are looked up with.
package app.window

class WindowComponentProvider(val loader: ClassLoader)
