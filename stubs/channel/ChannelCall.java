// Stand-in for Flutter's MethodCall (io.flutter.plugin.common.MethodCall; Flutter isn't served) under the name app/channel's database handler gives it: a method name and its arguments, a Map or a JSONObject.
package channel;

import java.util.Map;

import org.json.JSONObject;

public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when there is none (or the arguments are neither a Map nor a JSONObject). */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        return null;
    }
}
