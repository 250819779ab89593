/*
 * Pairs a player with a ChamberState and keeps its own countdown, copied from the state's
 * remaining count on construction and lowered by consume. Equality and hashing both use the
 * player's name and the state's identity, so equal instances hash alike.
 */
package chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerCharge {
  private static  int[] constants;
  private final Player player;
  private final ChamberState state;
  private int remaining;

  private static  boolean isDecrementUnderZero(int number) {
    return (number > 0);
  }

  @Override
  public boolean equals(Object o) {
    if (isSame(this, o)) {
      // constants[0] is 1, so identical references compare equal.
      return constants[0] != 0;
    }
    if (isNotNull(o) && !isNotSame(getClass(), o.getClass())) {
      PlayerCharge other = (PlayerCharge) o;
      int result;
      // Same player name and the very same state instance
      if (isNonZero(Objects.equals(this.player.getName(), other.player.getName()) ? 1 : 0) && isSame(this.state, other.state)) {
        result = constants[0];
      } else {
        result = constants[2];
      }
      // result is 1 or 0 (constants[2] works out to 0x30 & ~0x30 = 0), and its low bit becomes the
      // boolean.
      return (result & 1) != 0;
    }
    return constants[2] != 0;
  }

  public int getRemaining() {
    return this.remaining;
  }

  public PlayerCharge(Player player, ChamberState state) {
    this.player = player;
    this.state = state;
    // The count is copied once; later changes to the state's count do not reach this field, and
    // consume does not write back to the state.
    this.remaining = state.getRemaining();
  }

  private static  boolean isNotNull(Object o) {
    return o != null;
  }

  public ChamberState getState() {
    return this.state;
  }

  private static  boolean isNonZero(int i) {
    return i != 0;
  }

  private static  boolean isSame(Object a, Object b) {
    return a == b;
  }

  public Player getPlayer() {
    return this.player;
  }

  private static  boolean isNotSame(Object class1, Object class2) {
    return class1 != class2;
  }

  public void consume() {
    // Lowers the count by 1 only while it is positive, so a count at or below 0 is left unchanged.
    if (isDecrementUnderZero(this.remaining)) {
      this.remaining -= constants[0];
    }
  }

  private static  void initConstants() {
    constants = new int[3];
    constants[0] = " ".length();
    constants[1] = "  ".length();
    constants[2] = (0x3C ^ 0xc) & ~(0x53 ^ 0x63);
  }

  @Override
  public int hashCode() {
    // Two slots, with the name at index 0 and the state at index 1, matching the fields that
    // equals compares.
    Object[] o = new Object[constants[1]];
    o[constants[2]] = this.player.getName();
    o[constants[0]] = this.state;
    return Objects.hash(o);
  }

  static {
    PlayerCharge.initConstants();
  }
}
