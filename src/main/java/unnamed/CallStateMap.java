/*
 * Builds a table indexed by COMLibCore.State ordinal that maps five named states to the numbers 1
 * to 5; any other state keeps the array default of 0.
 */
package unnamed;

import com.dortatra.wcl.api.COMLibCore;

public final class CallStateMap {
    public static final int[] $SwitchMap$com$wit$wcl$api$COMLibCore$State;

    static {
        int[] states = new int[COMLibCore.State.values().length];
        // Each assignment has its own try, so a constant missing from the State enum at run time
        // raises NoSuchFieldError that skips only that entry and leaves the others filled.
        try {
            states[COMLibCore.State.Valid.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[COMLibCore.State.ErrorGeneric.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[COMLibCore.State.ErrorDB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            states[COMLibCore.State.ErrorDBUpgrade.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            states[COMLibCore.State.ErrorDBCrypt.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wit$wcl$api$COMLibCore$State = states;
    }
}
