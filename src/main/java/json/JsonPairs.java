package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A flat JSON object built from key and value pairs, as the "CACHE" and saved-list preferences
 * store it.
 */
public final class JsonPairs {
    public final JSONObject json;

    public JsonPairs(String text) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(text);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    /** Alternating keys and values: of("rows", 10, "show_grid", true). */
    public static JSONObject of(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) json.put(String.valueOf(pairs[i]), pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public Value get(String key) {
        return new Value(json.isNull(key) ? null : json.opt(key));
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /** A looked-up value; a missing key reads as null, false or 0. */
    public static final class Value {
        public final Object value;

        public Value(Object value) {
            this.value = value;
        }

        public String asString() {
            return value == null ? null : value.toString();
        }

        public boolean asBoolean() {
            return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(asString());
        }

        public int asInt() {
            return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(asString());
        }
    }
}
