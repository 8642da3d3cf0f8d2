package app.channel

/** The result a method call on the audio channel is answered with. */
interface ChannelResult : MethodChannelResult.Result
