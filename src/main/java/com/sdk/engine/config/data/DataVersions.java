package com.sdk.engine.config.data;

/** Scratch space that the data rules of one unpacking share; the engine's one rule needs none. */
public final class DataVersions {
}
