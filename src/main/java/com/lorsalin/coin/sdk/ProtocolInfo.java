/*
 * Message with code, message, flags and extra fields at tags 0, 1, 3 and 4.
 */
package com.lorsalin.coin.sdk;

public final class ProtocolInfo extends ProtoMessage implements Cloneable {
   public int code = 0;
   public String message = "";
   public int flags = 0;
   public int extra = 0;

   @Override
   public final void writeTo(final ProtoWriter writer) {
      writer.writeInt(this.code, 0);
      writer.writeString(this.message, 1);
      // flags and extra are written only when nonzero. When reading, those tags pass false and the
      // current field value, while code and message pass true.
      if (this.flags != 0) {
         writer.writeInt(this.flags, 3);
      }
      if (this.extra != 0) {
         writer.writeInt(this.extra, 4);
      }
   }

   @Override
   public final void readFrom(final ProtoReader reader) {
      this.code = reader.readInt(this.code, 0, true);
      this.message = reader.readString(1, true);
      this.flags = reader.readInt(this.flags, 3, false);
      this.extra = reader.readInt(this.extra, 4, false);
   }

}
