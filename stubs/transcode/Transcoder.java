// Stand-in for Glide's ResourceTranscoder (com.bumptech.glide:glide, served) under the name the tree gives it; its resource and options may be null here (a null resource transcodes to null), which Glide's own interface rules out.
package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface Transcoder {
    /** Turns a resource into another kind of resource (a bitmap into a drawable, for example). */
    Resource<Object> transcode(Resource<Object> resource, Options options);
}
