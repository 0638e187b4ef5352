/*
 * Marks a position between Comparable values, for use as a range bound: each value cut sits just
 * before or just after its endpoint, and two singletons sit past every value at either end.
 * Ordering goes through compareCut, which handles the singletons by identity and otherwise
 * compares endpoints. isLessThan tells whether a value lies after the cut, and the describe
 * methods write bracket notation. equals is defined as compareCut returning zero, so each hashCode
 * must agree with that ordering.
 */
package range;

import java.io.Serializable;
import java.util.Objects;

abstract class Cut implements Comparable, Serializable {

    final Comparable endpoint;

    Cut(Comparable endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * True when the cut lies before the given value.
     */
    abstract boolean isLessThan(Comparable value);

    static Cut belowAll() {
        return BelowAll.INSTANCE;
    }

    static Cut belowValue(Comparable endpoint) {
        return new BelowValue(endpoint);
    }

    static Cut aboveAll() {
        return AboveAll.INSTANCE;
    }

    static Cut aboveValue(Comparable endpoint) {
        return new AboveValue(endpoint);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Cut) {
            Cut that = (Cut) obj;
            try {
                int compareResult = compareCut(that);
                return compareResult == 0;
            } catch (ClassCastException wrongType) {
                return false;
            }
        }
        return false;
    }

    @Override
    public abstract int hashCode();

    abstract void describeAsLowerBound(StringBuilder sb);

    abstract void describeAsUpperBound(StringBuilder sb);


    public int compareCut(Cut that) {
        // The identity checks on the two singletons come first, so their endpoints never reach
        // compareTo.
        if (that == aboveAll()) {
            return 1;
        }
        if (that == belowAll()) {
            return -1;
        }
        int result = this.endpoint.compareTo(that.endpoint);
        if (result != 0) {
            return result;
        }

        // Same endpoint: the BelowValue cut sorts after the AboveValue cut
        return Boolean.compare(this instanceof BelowValue, that instanceof BelowValue);
    }

    /**
     * Sits just after its endpoint. For endpoint 5, isLessThan(5) is false and isLessThan(6) is
     * true, so as a lower bound it prints "(5" and as an upper bound "5]".
     */
    private static final class BelowValue extends Cut {
        BelowValue(Comparable endpoint) {
            super((Comparable) Objects.requireNonNull(endpoint));
        }

        @Override
        boolean isLessThan(Comparable value) {
            return endpoint.compareTo(value) < 0;
        }

        @Override
        void describeAsLowerBound(StringBuilder sb) {
            sb.append('(').append(endpoint);
        }

        @Override
        void describeAsUpperBound(StringBuilder sb) {
            sb.append(endpoint).append(']');
        }

        @Override
        public int hashCode() {
            // The complement keeps its hash apart from the other value cut on the same endpoint,
            // while equal cuts still share a hash.
            return ~endpoint.hashCode();
        }

        @Override
        public String toString() {
            return "/" + endpoint + "\\";
        }

        @Override
        public int compareTo(Object o) {
            return super.compareCut((Cut) o);
        }
    }

    /**
     * Sits just before its endpoint. For endpoint 5, isLessThan(5) is true, giving "[5" as a lower
     * bound and "5)" as an upper bound.
     */
    private static final class AboveValue extends Cut {
        AboveValue(Comparable endpoint) {
            super((Comparable) Objects.requireNonNull(endpoint));
        }

        @Override
        boolean isLessThan(Comparable value) {
            return endpoint.compareTo(value) <= 0;
        }

        @Override
        void describeAsLowerBound(StringBuilder sb) {
            sb.append('[').append(endpoint);
        }

        @Override
        void describeAsUpperBound(StringBuilder sb) {
            sb.append(endpoint).append(')');
        }

        @Override
        public int hashCode() {
            return endpoint.hashCode();
        }

        @Override
        public String toString() {
            return "\\" + endpoint + "/";
        }

        @Override
        public int compareTo(Object o) {
            return super.compareCut((Cut) o);
        }
    }


    /**
     * Compares greater than every other cut, and no value lies after it. It may only be described
     * as an upper bound; asking for a lower bound throws AssertionError.
     */
    private static final class BelowAll extends Cut {

        private static final BelowAll INSTANCE = new BelowAll();

        private BelowAll() {
            super("");
        }

        @Override
        boolean isLessThan(Comparable value) {
            return false;
        }

        @Override
        void describeAsLowerBound(StringBuilder sb) {
            throw new AssertionError();
        }

        @Override
        void describeAsUpperBound(StringBuilder sb) {
            sb.append("+\u221e)");
        }

        @Override
        public int compareTo(Object obj) {
            return compareCut((Cut) obj);
        }


        @Override
        public int hashCode() {
            // Identity hashing suffices because the single instance equals only itself.
            return System.identityHashCode(this);
        }

        @Override
        public int compareCut(Cut that) {
            return (that == this) ? 0 : 1;
        }

        @Override
        public String toString() {
            return "+\u221e";
        }
    }

    /**
     * Compares less than every other cut and lies before every value, so it may only serve as a
     * lower bound.
     */
    private static final class AboveAll extends Cut {
        private static final AboveAll INSTANCE = new AboveAll();

        private AboveAll() {
            super("");
        }

        @Override
        boolean isLessThan(Comparable value) {
            return true;
        }

        @Override
        void describeAsLowerBound(StringBuilder sb) {
            sb.append("(-\u221e");
        }

        @Override
        void describeAsUpperBound(StringBuilder sb) {
            throw new AssertionError();
        }

        @Override
        public int compareTo(Object obj) {
            return compareCut((Cut) obj);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public int compareCut(Cut that) {
            return (that == this) ? 0 : -1;
        }

        @Override
        public String toString() {
            return "-\u221e";
        }
    }
}
