/*
 * An immutable pair whose equality and hash combine both components.
 */
package app.download;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2 <A, B> of(A first, B second) {
        return new Pair2 <A, B>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {return true;}
        if (!(o instanceof Pair2)) {return false;}

        Pair2 <?, ?> p;
        try {
            p = (Pair2 <?, ?>) o;
        } catch (ClassCastException e) {
            return false;
        }

        // Both components are dereferenced, so equals and hashCode require non-null first and
        // second.
        return first.equals(p.first) && second.equals(p.second);
    }

    @Override
    public int hashCode() {
        // Seeds with 17 and multiplies by 31 each step (527 = 17 * 31): component hashes 1 and 2
        // give 31 * 528 + 2 = 16370.
        return 31 * (527 + first.hashCode()) + second.hashCode();
    }
}
