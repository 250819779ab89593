package chambers.tasks;

// Ordinal lookup tables backing switch statements over the combat rooms of ChamberRoom and over RoomType.
class RaidSwitchMaps {
    static final int[] $SwitchMap$chambers$tasks$RoomType;
    static final int[] $SwitchMap$chambers$tasks$ChamberRoom;

    static {
        $SwitchMap$chambers$tasks$ChamberRoom = new int[ChamberRoom.values().length];
        try {
            $SwitchMap$chambers$tasks$ChamberRoom[ChamberRoom.VASA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
        try {
            $SwitchMap$chambers$tasks$ChamberRoom[ChamberRoom.MUTTADILES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
        try {
            $SwitchMap$chambers$tasks$ChamberRoom[ChamberRoom.TEKTON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
        try {
            $SwitchMap$chambers$tasks$ChamberRoom[ChamberRoom.VESPULA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
        try {
            $SwitchMap$chambers$tasks$ChamberRoom[ChamberRoom.VANGUARDS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
        $SwitchMap$chambers$tasks$RoomType = new int[RoomType.values().length];
        try {
            $SwitchMap$chambers$tasks$RoomType[RoomType.PUZZLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
        try {
            $SwitchMap$chambers$tasks$RoomType[RoomType.COMBAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing from this enum version
        }
    }
}
