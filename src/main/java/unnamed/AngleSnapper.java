package unnamed;

import androidx.annotation.NonNull;

/**
 * Snaps the accumulated angle to the given target angles within the configured margin.
 */
public final class AngleSnapper extends ValueSnapper {

    public final int[] targetAngles;

    // Accumulated angle including every applied delta.
    public float currentAngle;

    /**
     * Initializes a new instance.
     *
     * @param state        Rotation state providing the initial angle.
     * @param correctAngle Margin around each target angle.
     * @param targetAngles Angles to snap to.
     */
    public AngleSnapper(@NonNull RotationState state, float correctAngle, @NonNull int[] targetAngles) {
        super(state, correctAngle);
        this.targetAngles = targetAngles;
        // Starts from the state's angle and then tracks deltas on its own.
        currentAngle = state.angle;
    }

    /**
     * Snaps the accumulated angle to a target angle when it lies within the margin of it.
     *
     * @param delta Relative angle change.
     * @return The delta that reaches the matching target angle, or the given delta if none is in range.
     */
    public final float snapToAngle(float delta) {
        // A zero delta never snaps, so a resting angle stays put.
        if (delta == 0f) {
            return delta;
        }

        // The snap delta is measured from the state's angle, not the accumulated one.
        var previousAngle = state.angle;
        currentAngle += delta;

        for (var targetAngle : targetAngles) {
            var targetValue = (float) targetAngle;
            // Normalizes to [0,360): for example -30 % 360 is -30, and adding 360 gives 330.
            var multiples = currentAngle % 360f;
            var negativity = !(currentAngle >= 0);
            var correctedAngle = negativity ? multiples + 360f : multiples;

            // Target angles lie in [0,360]; the first one in range wins.
            if (correctedAngle >= targetValue - margin
                    && correctedAngle <= targetValue + margin) {
                // For example, previous 80, target 90 and margin 15 with 83 accumulated gives
                // delta 10.
                var newDelta = targetValue - previousAngle;
                LogManager.INSTANCE.log(tag, "snapValueIfRequired","Snap occurred! targetValue=" + targetValue + ", currentAngle="
                        + previousAngle + ", mCorrectAngle=" + currentAngle + ", newDelta=" + newDelta);
                return newDelta;
            }
        }

        return delta;
    }
}
