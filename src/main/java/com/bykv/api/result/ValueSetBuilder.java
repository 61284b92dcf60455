package com.bykv.api.result;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds the ValueSet of a Result; ResultBuilder uses an empty one when none is given. */
public class ValueSetBuilder {
    private ValueSetBuilder() {
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public ValueSet build() {
        return new ValueSet() {
        };
    }
}
