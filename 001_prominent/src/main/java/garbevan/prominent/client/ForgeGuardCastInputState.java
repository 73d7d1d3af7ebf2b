package garbevan.prominent.client;

public final class ForgeGuardCastInputState {
    public static float movementForward;
    public static float movementSideways;
    public static boolean captured;

    private ForgeGuardCastInputState() {
    }
}
