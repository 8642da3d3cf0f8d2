package print

/**
 * The module of the application component's output settings; [kind] selects the variant.
 */
class PrintModule(val kind: Int)
