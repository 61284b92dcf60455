/*
 * Base for serializable messages that write themselves to a ProtoWriter and read from a
 * ProtoReader; toString always returns an empty string.
 */
package com.lorsalin.coin.sdk;

import java.io.Serializable;

public abstract class ProtoMessage implements Serializable {
   public ProtoMessage() {
   }

   public abstract void writeTo(final ProtoWriter writer);

   public abstract void readFrom(final ProtoReader reader);

   @Override
   public final String toString() {
      return new StringBuilder().toString();
   }

}
