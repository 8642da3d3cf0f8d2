package devicemanagement

/** The device list's adapter (InitCollector hands each new list to it). */
typealias BooksCarouselAdapter = DeviceAdapter
