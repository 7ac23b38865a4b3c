package unnamed;

import com.google.gson.stream.JsonToken;

/**
 * Kind of the next token in a JSON stream read through {@link JsonInput}.
 */
public enum JsonTokenType {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT;

    static JsonTokenType of(JsonToken token) {
        return valueOf(token.name());
    }
}
