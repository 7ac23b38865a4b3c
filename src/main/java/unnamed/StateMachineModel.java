package unnamed;

/**
 * Model of a byte-coding state machine: the class of each byte value, the state transitions by
 * (state, class), and the character length of each class.
 */
public class StateMachineModel {
    public final PackedIntTable classTable;
    public final int classCount;
    public final PackedIntTable stateTable;
    public final int[] charLengths;
    public final String name;

    public StateMachineModel(PackedIntTable classTable, int classCount, PackedIntTable stateTable, int[] charLengths,
            String name) {
        this.classTable = classTable;
        this.classCount = classCount;
        this.stateTable = stateTable;
        this.charLengths = charLengths;
        this.name = name;
    }
}
