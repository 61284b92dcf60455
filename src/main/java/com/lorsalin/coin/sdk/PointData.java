/*
 * A ProtoMessage of five numeric fields with tags 0 to 4. readFrom passes each field's current
 * value as the first argument, with true for the index and offsets and false for the scales.
 * writeTo always writes tags 0 to 2 and skips a scale equal to 0.0f, which is also the field's
 * initial value.
 */
package com.lorsalin.coin.sdk;

public final class PointData extends ProtoMessage {

    public int index = 0;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scaleX = 0.0f;
    public float scaleY = 0.0f;

    @Override
    public final void readFrom(ProtoReader input) {
        index = input.readInt(index, 0, true);
        offsetX = input.readFloat(offsetX, 1, true);
        offsetY = input.readFloat(offsetY, 2, true);
        scaleX = input.readFloat(scaleX, 3, false);
        scaleY = input.readFloat(scaleY, 4, false);
    }

    @Override
    public final void writeTo(ProtoWriter output) {
        output.writeInt(index, 0);
        output.writeFloat(offsetX, 1);
        output.writeFloat(offsetY, 2);
        if (scaleX != 0.0f)
            output.writeFloat(scaleX, 3);
        if (scaleY != 0.0f)
            output.writeFloat(scaleY, 4);
    }
}
