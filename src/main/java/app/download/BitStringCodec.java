/*
 * Converts byte arrays to and from text bit strings made of '0' and '1', with one eight-character
 * group per byte. The encoding side (toAsciiBits, toBitChars) fills its output from the end
 * backwards, so the first input byte takes the last group, and within each group the most
 * significant bit comes first. The decoding side (fromAsciiBits, fromBitChars) reads groups from
 * the end in that same order, so the two sides round-trip. encode and decode wrap the byte-array
 * pair, while encodeObject and decodeObject choose a converter from the argument's runtime type.
 */
package app.download;

public class BitStringCodec implements ByteDecoder,ByteEncoder{

    public static final int BIT_1=0x00000001;
    public static final int BIT_2=0x00000002;
    public static final int BIT_4=0x00000004;
    public static final int BIT_8=0x00000008;
    public static final int BIT_16=0x00000010;
    public static final int BIT_32=0x00000020;
    public static final int BIT_64=0x00000040;
    public static final int BIT_128=0x00000080;

    public static final char[] EMPTY_CHARS=new char[0];
    public static final byte[] EMPTY_BYTES=new byte[0];
    /**
     * Index j selects bit j counted from the least significant bit; the converters use j as the
     * offset back from the end of a byte's group, which puts bit 0 in the group's last slot.
     */
    public static final int[] BIT_MASKS=new int[]{
            BIT_1,
            BIT_2,
            BIT_4,
            BIT_8,
            BIT_16,
            BIT_32,
            BIT_64,
            BIT_128
    };

    public static boolean isEmpty(byte[] bytes){
        return bytes==null||bytes.length==0;
    }

    public static byte[] toAsciiBits(byte[] source){
        if(isEmpty(source)) return EMPTY_BYTES;
        // Eight output characters per input byte; the shift multiplies by 8.
        byte[] results=new byte[source.length<<3];
        // Trace for {0x01, (byte)0x80}: the first byte writes "00000001" into slots 8..15 and the
        // second writes "10000000" into slots 0..7, giving "1000000000000001". Negative bytes work
        // because the masks test only the low eight bits of the sign-extended value.
        int resultIndex=results.length-1;
        for (int i=0;i<source.length;i++){
            for (int j=0;j<BIT_MASKS.length;j++){
                if((BIT_MASKS[j]&source[i])==0){
                    results[resultIndex-j]='0';
                }else{
                    results[resultIndex-j]='1';
                }
            }
            resultIndex-=8;
        }
        return results;
    }

    /**
     * Same layout and loop as toAsciiBits, but it produces chars.
     */
    public static char[] toBitChars(byte[] source){
        if(isEmpty(source)) return EMPTY_CHARS;
        char[] results=new char[source.length<<3];
        int resultIndex=results.length-1;
        for (int i=0;i<source.length;i++){
            for (int j=0;j<BIT_MASKS.length;j++){
                if((BIT_MASKS[j]&source[i])==0){
                    results[resultIndex-j]='0';
                }else{
                    results[resultIndex-j]='1';
                }
            }
            resultIndex-=8;
        }
        return results;
    }

    public static String toBitString(byte[] source){
        return new String(toBitChars(source));
    }

    @Override
    public byte[] encode(byte[] from) {
        return toAsciiBits(from);
    }

    @Override
    public Object encodeObject(Object from) throws DbException {
        // A null argument yields an empty array instead of an exception.
        if(from==null) return EMPTY_BYTES;
        if(from instanceof byte[]){
            return fromAsciiBits((byte[]) from);
        }else if (from instanceof char[]){
            return fromBitChars((char[]) from);
        }else if(from instanceof String){
            return fromBitChars(((String)from).toCharArray());
        }else{
            throw new DbException("argument not a byte array");
        }

    }

    public byte[] fromBitString(String source){
        if(source==null) return EMPTY_BYTES;
        return fromBitChars(source.toCharArray());
    }

    @Override
    public Object decodeObject(Object to) throws CodecException {
        // instanceof is false for null, so a null argument reaches the else branch and throws.
        if(to instanceof byte[]){
            return toBitChars((byte[]) to);
        }else{
            throw new CodecException("argument not a byte array");
        }
    }

    @Override
    public byte[] decode(byte[] from) {
        return fromAsciiBits(from);
    }


    public static byte[] fromAsciiBits(byte[] source) {
        if(isEmpty(source)) return EMPTY_BYTES;
        // The output length is rounded down to whole groups, and groups are read from the end.
        // With 10 characters, one byte is built from positions 9..2 and the first two characters
        // are never read.
        byte[] results=new byte[source.length>>3];
        int resultIndex=source.length-1;
        for (int i=0;i<results.length;i++){
            for (int j=0;j<BIT_MASKS.length;j++){
                // Any character other than '1' counts as 0. Trace: "1000000000000001" gives
                // results[0]=0x01 from positions 15..8 and results[1]=(byte)0x80 from 7..0, so
                // this reverses toAsciiBits.
                if(source[resultIndex-j]=='1'){
                    results[i]|=BIT_MASKS[j];
                }
            }
            // Move to the previous eight-character group.
            resultIndex-=8;
        }
        return results;
    }

    public static byte[] fromBitChars(char[] source){
        // Same algorithm as fromAsciiBits, applied to chars.
        if(source==null||source.length==0) return EMPTY_BYTES;
        byte[] results=new byte[source.length>>3];
        int resultIndex=source.length-1;
        for (int i=0;i<results.length;i++){
            for (int j=0;j<BIT_MASKS.length;j++){
                if(source[resultIndex-j]=='1'){
                    results[i]|=BIT_MASKS[j];
                }
            }
            resultIndex-=8;
        }
        return results;
    }
}
