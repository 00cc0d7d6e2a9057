package stubserver;

/** Mine, settings and feedback (server-api.md sections 2.10, 2.11 and the Mine rows of 2.1). */
final class MineCalls {
    private MineCalls() {
    }

    static void register(Registry r) {
    }
}
