package processinfo

/** The native part of the crash reporter, once it has loaded. */
interface NativeComponent
