package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.config.source.ConfigSource;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.Map;

// Setters that read values from a ConfigSource and store them in this object's fields.
public final class AesCipher implements Serializable {

    public final void setKey(ConfigSource source) {
        this.key = extract(source);
    }

    public final void setIv(ConfigSource source) {
        this.iv = extract(source);
    }

    public final void setSalt(ConfigSource source) {
        this.salt = extract(source);
    }

    public final void setSegments(ConfigSource source) {
        // The map is looked up by Integer keys. A key absent from it yields null, which the Block
        // cast passes through rather than failing.
        Map args = split(source, 2);
        first = (Block) args.get(0);
        second = (Block) args.get(1);
    }

    public final void setMode(ConfigSource source) {
        this.mode = extract(source);
    }

    public final void setPadding(ConfigSource source) {
        this.padding = extract(source);
    }

    public final void setBlockSize(ConfigSource source) {
        this.blockSize = extract(source);
    }

    public final void setTag(ConfigSource source) {
        // The split into 3 supplies keys 0 to 2. Header and footer are stored as bytes, while the
        // middle entry stays a Block.
        Map args = split(source, 3);
        // The literal 0 in args.get(0) autoboxes to Integer.valueOf(0), so the explicit and
        // implicit keys look up the same map entry.
        header = toBytes((Block) args.get(Integer.valueOf(0)));
        payload = (Block) args.get(1);
        footer = toBytes((Block) args.get(Integer.valueOf(2)));
    }

    public final void setBlocks(ConfigSource source) {
        Map args = split(source, 2);
        leftBlock = (Block) args.get(0);
        rightBlock = (Block) args.get(1);
    }

    public final void setNonce(ConfigSource source) {
        this.nonce = extract(source);
    }

    public final void setCounter(ConfigSource source) {
        // Only the third counter part is converted to bytes; the first two stay Blocks.
        Map args = split(source, 3);
        counterA = (Block) args.get(0);
        counterB = (Block) args.get(1);
        counterC = toBytes((Block) args.get(Integer.valueOf(2)));
    }

    public final void setDigest(ConfigSource source) {
        // The digest field is assigned before the native call, so it is already set whatever that
        // call does.
        this.digest = extract(source);
        HelperJNI.₵₲₲₵₲₵¢(11, new Object[]{-1});
    }

    public final void setIterations(ConfigSource source) {
        this.iterations = extract(source);
    }

    public final void setSeed(ConfigSource source) {
        this.seed = extract(source);
    }

    public final void setChecksum(ConfigSource source) {
        this.checksum = extract(source);
    }

    public final void setVersion(ConfigSource source) {
        this.version = extract(source);
    }

    public final void setFlags(ConfigSource source) {
        this.flags = extract(source);
    }

    public final void setSignature(ConfigSource source) {
        this.signature = extract(source);
    }

    public final void setTrailer(ConfigSource source) {
        this.trailer = extract(source);
    }
}
