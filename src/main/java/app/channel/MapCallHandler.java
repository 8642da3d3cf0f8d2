/*
 * Serves one operation from a batch described by a plain map, reading the method name and
 * arguments from that map. Its outcome is captured in a holder rather than sent anywhere. After
 * the operation has run, the caller uses appendResult or appendError to add a single-entry map to
 * a shared list. Both do nothing when inTransaction is true, so those operations add no entry.
 */
package app.channel;

import androidx.datastore.preferences.protobuf.n_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MapCallHandler extends n_2 {
    /**
     * Despite its name, this holder keeps both the success value and the error fields, and
     * whichever sink method ran last decides what it holds.
     */
    public final ResultHolder errorResult = new ResultHolder();
    public final Map<String, Object> arguments;
    public final boolean inTransaction;

    public MapCallHandler(Map<String, Object> arguments, boolean inTransaction) {
        super(22);
        this.arguments = arguments;
        this.inTransaction = inTransaction;
    }

    /**
     * Adds {"error": {"code", "message", "data"}}; if onError never ran, all three values are
     * null.
     */
    public final void appendError(ArrayList operationsList) {
        if (!inTransaction) {
            Map<String, Object> newResults = new HashMap();
            Map<String, Object> error = new HashMap();
            ResultHolder errorResult = this.errorResult;
            error.put("code", errorResult.errorCode);
            error.put("message", errorResult.errorMessage);
            error.put("data", errorResult.errorDetails);
            newResults.put("error", error);
            operationsList.add(newResults);
        }
    }

    /**
     * Adds {"result": value}; the value is null when onSuccess has not run, so call this only
     * after the operation finishes.
     */
    public final void appendResult(ArrayList results) {
        if (!inTransaction) {
            Map<String, Object> newResults = new HashMap();
            newResults.put("result", this.errorResult.result);
            results.add(newResults);
        }
    }

    @Override
    public final <T> T c0(String name) {
        return (T) this.arguments.get(name);
    }

    @Override
    public final String g0() {
        return (String) this.arguments.get("method");
    }

    @Override
    public final boolean i0() {
        return this.inTransaction;
    }

    @Override
    public final ResultSink j0() {
        return this.errorResult;
    }

    @Override
    public final boolean r0() {
        return this.arguments.containsKey("transactionId");
    }

    public final class ResultHolder implements ResultSink {
        public Object result;

        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public final void onSuccess(Serializable value) {
            this.result = value;
        }

        @Override
        public final void onError(String message, HashMap details) {
            this.errorCode = "sqlite_error";
            this.errorMessage = message;
            this.errorDetails = details;
        }
    }
}
