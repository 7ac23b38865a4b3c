/*
 * Counts how often each integer occurs and reports the keys with the highest count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FrequencyCounter {
    public final HashMap map = new HashMap<>();

    /**
     * Makes one pass over the map. A strictly larger count clears the list and restarts it, and an
     * equal count appends. For example, counts {3:2, 5:2, 7:1} give 3 and 5 in map iteration
     * order. An empty map leaves the list empty.
     */
    public final int[] mostFrequentKeys() {
        final ArrayList list = new ArrayList();
        int max = -1;
        for (final Map.Entry<Integer, Integer> entry : (Iterable<Map.Entry>) this.map.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
                list.clear();
                list.add(entry.getKey());
            }
            else {
                if (entry.getValue() != max) {
                    continue;
                }
                list.add(entry.getKey());
            }
        }
        return IntArrays.fromList(list);
    }

    /**
     * A key not yet present counts as 0, so its first call stores 1.
     */
    public final void increment(final int n) {
        final HashMap map = this.map;
        final Integer n2 = (Integer) map.get(n);
        Integer value;
        if (n2 == null) {
            value = 0;
        }
        else {
            value = n2;
        }
        map.put(n, value + 1);
    }
}
