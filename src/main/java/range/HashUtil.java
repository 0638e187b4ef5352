package range;

abstract class HashUtil {

    /**
     * Null is accepted and hashes as 0 before mixing.
     */
    static int hashOf(Object o) {
        int hashVal = (o == null) ? 0 : o.hashCode();
        return mixHash(hashVal);
    }

    // Spreads the bits of a hash code with multiply-rotate-multiply mixing
    static int mixHash(int hash) {
        return (int) (Integer.rotateLeft((int) (hash * 0xcc9e2d51L), 15) * 0x1b873593L);
    }
}
