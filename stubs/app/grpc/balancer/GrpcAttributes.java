// Stand-in for io.grpc.Attributes' private entry map and map constructor (grpc-api, served), which the vendored balancer code reads directly.
package app.grpc.balancer;

import io.grpc.Attributes;

import java.util.IdentityHashMap;
import java.util.Map;

public final class GrpcAttributes {

    private GrpcAttributes() {
    }

    /** The entries of the attributes, keyed by identity. */
    public static IdentityHashMap<Attributes.Key<?>, Object> data(Attributes attributes) {
        IdentityHashMap<Attributes.Key<?>, Object> map = new IdentityHashMap<>();
        for (Attributes.Key<?> key : attributes.keys()) {
            map.put(key, attributes.get(key));
        }
        return map;
    }

    /** Attributes holding exactly the given entries. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Attributes of(Map<?, ?> data) {
        Attributes.Builder builder = Attributes.newBuilder();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            builder.set((Attributes.Key) entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
