package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Where each call is found: action names (case-insensitive; the Name of /api/{Area}/{Name} or the
 * action parameter of a legacy .ashx path) and path prefixes (static files, third-party APIs).
 * Each area class has a static register(Registry) that adds its calls; StubServer.routes() lists
 * the areas.
 */
public final class Registry {
    private final Map<String, Handler> actions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<String> prefixes = new ArrayList<>();
    private final List<Handler> prefixHandlers = new ArrayList<>();

    public Registry action(String name, Handler handler) {
        if (actions.put(name, handler) != null) {
            throw new IllegalStateException("action registered twice: " + name);
        }
        return this;
    }

    /** A handler for every path starting with the prefix (case-insensitive), whatever the host. */
    public Registry path(String prefix, Handler handler) {
        prefixes.add(prefix.toLowerCase(Locale.ROOT));
        prefixHandlers.add(handler);
        return this;
    }

    Handler forAction(String name) {
        return name == null ? null : actions.get(name);
    }

    Handler forPath(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Handler best = null;
        int bestLen = -1;
        for (int i = 0; i < prefixes.size(); i++) {
            String pre = prefixes.get(i);
            if (p.startsWith(pre) && pre.length() > bestLen) {
                best = prefixHandlers.get(i);
                bestLen = pre.length();
            }
        }
        return best;
    }

    int actionCount() {
        return actions.size();
    }
}
