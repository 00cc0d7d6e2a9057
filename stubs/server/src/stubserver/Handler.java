package stubserver;

/** One call of the app: reads the request and the store, answers with a Reply. */
@FunctionalInterface
public interface Handler {
    Reply handle(Request req, Store store) throws Exception;
}
