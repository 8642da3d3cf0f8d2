package mappers;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import json.JsonUtils;

/**
 * Reads a server answer ([kind] 9: the social counters of an article from social/get, as
 * {up votes, down votes, the user's own vote}).
 */
public final class ResponseMapper implements Function<Object, Object> {
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        return new int[]{
                JsonUtils.getFirstInt(json, 0, "LikeItVotes", "likeItVotes"),
                JsonUtils.getFirstInt(json, 0, "HateItVotes", "hateItVotes"),
                JsonUtils.getFirstInt(json, 0, "UserVote", "userVote")
        };
    }
}
