// Stand-in replacement for DataFixerUpper's Codec, written from this project's callers: it encodes
// to and decodes from a Gson JSON tree. A value that does not fit throws a RuntimeException.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    /** Decodes with the primary codec, and with the alternative when that fails; encodes with the primary. */
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return of(primary::encode, json -> {
            try {
                return primary.decode(json);
            } catch (RuntimeException e) {
                return alternative.decode(json);
            }
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(name, this, true);
    }
}
