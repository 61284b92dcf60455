package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.FieldAnnotations;
import java.io.Serializable;

/**
 * Holds only Slot fields, each tagged with a FieldId number; the class has no methods. The tag
 * numbers are sparse and ascending (6, 7, 27, 28, ...), so gaps between them are expected rather
 * than a sign of a dropped field.
 */
public final class AesCipher implements Serializable {
    /**
     * Each field name repeats its FieldId number. Keep the two matching when adding or renumbering
     * a field, because the number is read from the annotation, not from the name.
     */
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 6)
    private Slot slot6;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 7)
    private Slot slot7;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 27)
    private Slot slot27;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 28)
    private Slot slot28;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 32)
    private Slot slot32;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 33)
    private Slot slot33;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 38)
    private Slot slot38;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 46)
    private Slot slot46;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 51)
    private Slot slot51;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 52)
    private Slot slot52;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 55)
    private Slot slot55;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 61)
    private Slot slot61;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 64)
    private Slot slot64;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 67)
    private Slot slot67;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 71)
    private Slot slot71;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 77)
    private Slot slot77;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 78)
    private Slot slot78;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 83)
    private Slot slot83;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 84)
    private Slot slot84;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 88)
    private Slot slot88;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 91)
    private Slot slot91;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 93)
    private Slot slot93;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 97)
    private Slot slot97;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 105)
    private Slot slot105;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 107)
    private Slot slot107;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 110)
    private Slot slot110;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 120)
    private Slot slot120;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 126)
    private Slot slot126;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 138)
    private Slot slot138;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 148)
    private Slot slot148;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 149)
    private Slot slot149;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 152)
    private Slot slot152;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 200)
    private Slot slot200;
    /**
     * Ids jump from 152 to 200 and then 214. No field should reuse an id already present, as two
     * fields would then share one tag.
     */
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 214)
    private Slot slot214;
    @FieldAnnotations.FieldId(₵₲₲₵₲₵¢ = 220)
    private Slot slot220;
}
