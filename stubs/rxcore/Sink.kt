// Stand-in for RxJava 2's FlowableOnSubscribe under the shrunk build's name: the same interface as the shrunk q00.i_2 (a(emitter) feeds one subscriber).
package rxcore

typealias Sink = q00.i_2
