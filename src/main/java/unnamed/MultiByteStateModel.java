/*
 * Supplies fixed lookup tables for a StateMachineModel. The static block fills CLASS_TABLE,
 * STATE_TABLE and CHAR_LENGTHS, and the constructor passes its own arguments straight to the
 * superclass. Each PackedIntTable.pack call takes eight small integers, so CLASS_TABLE's 32 calls
 * hold 256 entries and STATE_TABLE's 5 calls hold 40.
 */
package unnamed;

public final class MultiByteStateModel extends StateMachineModel {
   public static final int[] CLASS_TABLE;
   public static final int[] STATE_TABLE;
   public static final int[] CHAR_LENGTHS;

   static {
      // Values in this table run from 0 through 5, the same count as the six entries of
      // CHAR_LENGTHS.
      CLASS_TABLE = new int[]{PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 5, 5), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 5, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(4, 4, 4, 4, 4, 4, 4, 4), PackedIntTable.pack(5, 5, 5, 5, 5, 5, 5, 5), PackedIntTable.pack(5, 5, 5, 5, 5, 5, 1, 3), PackedIntTable.pack(5, 5, 5, 5, 5, 5, 5, 5), PackedIntTable.pack(5, 5, 5, 5, 5, 5, 5, 5), PackedIntTable.pack(5, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 2, 2, 2, 2, 2, 2), PackedIntTable.pack(0, 0, 0, 0, 0, 0, 0, 0), PackedIntTable.pack(0, 0, 0, 0, 0, 0, 0, 0), PackedIntTable.pack(0, 0, 0, 0, 0, 0, 0, 0), PackedIntTable.pack(0, 0, 0, 0, 0, 0, 0, 5)};
      STATE_TABLE = new int[]{PackedIntTable.pack(3, 4, 3, 5, 0, 1, 1, 1), PackedIntTable.pack(1, 1, 1, 1, 2, 2, 2, 2), PackedIntTable.pack(2, 2, 0, 1, 0, 1, 1, 1), PackedIntTable.pack(1, 1, 0, 1, 1, 1, 3, 1), PackedIntTable.pack(3, 1, 1, 1, 0, 0, 0, 0)};
      CHAR_LENGTHS = new int[]{2, 2, 2, 3, 1, 0};
   }

   /**
    * The constructor does not read the static tables; callers supply the tables, the class count
    * and the name.
    */
   public MultiByteStateModel(PackedIntTable classTable, int classCount, PackedIntTable stateTable, int[] lengths, String name) {
      super(classTable, classCount, stateTable, lengths, name);
   }
}
