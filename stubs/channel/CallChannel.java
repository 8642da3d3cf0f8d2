// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common.MethodChannel; Flutter isn't served) under the name app/channel's database handler gives it: the result a method call is answered with, the tree's own method-channel result.
package channel;

public final class CallChannel {
    private CallChannel() {
    }

    /** The answer to one method call. */
    public interface MethodChannelResult extends app.channel.MethodChannelResult.Result {
    }
}
