// Stand-in replacement for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<?> codec;
    private final boolean optional;

    MapCodec(String name, Codec<?> codec, boolean optional) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    public void encode(A value, JsonObject object) {
        Object plain = optional ? ((Optional<?>) value).orElse(null) : value;
        if (plain != null) object.add(name, ((Codec<Object>) codec).encode(plain));
    }

    @SuppressWarnings("unchecked")
    public A decode(JsonObject object) {
        JsonElement json = object.get(name);
        if (optional) return (A) Optional.ofNullable(json).map(codec::decode);
        // DataFixerUpper reports a missing key as an error DataResult, while this stub throws.
        if (json == null) throw new IllegalStateException("No field " + name);
        return (A) codec.decode(json);
    }
}
