/*
 * Adapts one channel method call to the n_2 request interface. Argument lookups, the method name
 * and the transaction check read straight from the wrapped call. Outcomes go at once through an
 * inner adapter to the channel result, with no buffering, and errors always carry the code
 * "sqlite_error".
 */
package app.channel;

import androidx.datastore.preferences.protobuf.n_2;

import channel.CallChannel;
import channel.ChannelCall;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FlutterCallHandler extends n_2 {
    public final ChannelCall call;
    public final ResultAdapter resultAdapter;

    public FlutterCallHandler(ChannelCall call, CallChannel.MethodChannelResult result) {
        super(22);
        this.call = call;
        this.resultAdapter = new ResultAdapter(result);
    }

    @Override
    public final <T> T c0(String key) {
        return this.call.argument(key);
    }

    @Override
    public final String g0() {
        return this.call.method;
    }

    @Override
    public final ResultSink j0() {
        return this.resultAdapter;
    }

    @Override
    public final boolean r0() {
        Object object = this.call.arguments;
        if (object == null) {
            return false;
        } else if (object instanceof Map) {
            return ((Map)object).containsKey("transactionId");

        } else if (object instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject)object;
            return jSONObject.has("transactionId");

        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Forwards each outcome immediately to the wrapped channel result.
     */
    public final class ResultAdapter implements ResultSink {
        public final CallChannel.MethodChannelResult result;

        public ResultAdapter(CallChannel.MethodChannelResult result) {
            this.result = result;
        }

        @Override
        public final void onSuccess(Serializable result) {
            this.result.success(result);
        }

        @Override
        public final void onError(String message, HashMap details) {
            this.result.error("sqlite_error", message, details);
        }
    }
}
