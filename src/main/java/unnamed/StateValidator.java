package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks access states before they are shown or kept: only storages this device has, each with a
 * state.
 */
public class StateValidator {
    private static final String TAG = "dlc";

    public static HashMap<KeyBytes, ItemTypeResolver> validate(HashMap<KeyBytes, ItemTypeResolver> states) {
        HashMap<KeyBytes, ItemTypeResolver> valid = new HashMap<>();
        for (Map.Entry<KeyBytes, ItemTypeResolver> state : states.entrySet()) {
            if (state.getValue() != null && SessionManager.getRegistry().findVolume(state.getKey()) != null) {
                valid.put(state.getKey(), state.getValue());
            }
        }
        return valid;
    }

    /**
     * Whether the states can be given to the client: it must be known and every storage valid.
     */
    public static boolean validateForClient(HashMap<KeyBytes, ItemTypeResolver> states, String clientId) {
        return clientId != null && validate(states).size() == states.size();
    }
}
