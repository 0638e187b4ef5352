package app.gesture2;

/**
 * Packs an offset and a size into one long and reads each back.
 */
public interface PositionMapper {
    long pack(float offset, float size);

    float offsetOf(long position);

    float sizeOf(long position);
}
