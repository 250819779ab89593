/*
 * Wraps the inventory query from the Items base class and exposes static shortcuts that delegate
 * to InventoryHelper.items for counting, finding and listing items by id, name or predicate. A
 * constants table supplies 0, 1 and a widget id, and the static initializer fills it before any
 * method reads it. The two contains methods check ids one at a time and stop at the first missing
 * one.
 */
package chambers.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class InventoryItems extends Items {
  /**
   * Holds 0 (used as false and as the first index), 1 (used as true and as the single-array
   * length) and the widget id set on each item.
   */
  private static  int[] constants;

  private static  boolean isLessThan(int number, int length) {
    return (number < length);
  }

  public InventoryItems() {
    // Tags every item with a fixed widget id and accepts it
    super(InventoryID.INVENTORY, item -> {
      item.setWidgetId(constants[2]);
      return constants[1] != 0;
    });
  }

  public static  int countIdsIf(boolean stacks, int... ids) {
    return InventoryHelper.items.count(stacks, ids);
  }

  public static  Item firstNamed(String... names) {
    return InventoryHelper.items.first(names);
  }

  public static  int countMatchingIf(boolean stacks, Predicate<Item> tester) {
    return InventoryHelper.items.count(stacks, tester);
  }

  /**
   * Returns true only when each id exists on its own check; an empty argument list returns true,
   * and the first absent id ends the loop with false.
   */
  public static  boolean containsAllIds(int... ids) {
    int length = ids.length;
    int index = constants[0];
    while (isLessThan(index, length)) {
      int id = ids[index];
      // Wraps the id in a one-element array for the varargs exists call.
      int[] single = new int[constants[1]];
      single[constants[0]] = id;
      if (isZero(InventoryHelper.items.exists(single) ? 1 : 0)) {
        return constants[0] != 0;
      }
      ++index;
    }
    return constants[1] != 0;
  }

  private static  void initConstants() {
    constants = new int[3];
    constants[0] = 0;
    constants[1] = " ".length();
    constants[2] = 0x2270001;
  }

  public static  List<Item> allNamed(String... names) {
    return InventoryHelper.items.all(Predicates.names(names));
  }

  public static  Item firstId(int... ids) {
    return InventoryHelper.items.first(ids);
  }

  public static  int countNamesIf(boolean stacks, String... names) {
    return InventoryHelper.items.count(stacks, names);
  }

  private static  boolean isZero(int num) {
    return num == 0;
  }

  public static  int countIds(int... ids) {
    // Same as countIdsIf with stacks false.
    return InventoryHelper.items.count(constants[0] != 0, ids);
  }

  public static  boolean containsAllIdList(List<Integer> idList) {
    Iterator<Integer> iterator = idList.iterator();
    int[] single;
    // Loops while exists succeeds: an exhausted iterator returns true, and a missing id falls out
    // of the loop to return false.
    do {
      if (isZero(iterator.hasNext() ? 1 : 0)) {
        return constants[1] != 0;
      }
      int id = iterator.next();
      single = new int[constants[1]];
      single[constants[0]] = id;
    } while (!isZero(InventoryHelper.items.exists(single) ? 1 : 0));
    return constants[0] != 0;
  }

  public static  Item firstMatching(Predicate<Item> tester) {
    return InventoryHelper.items.first(tester);
  }

  public static  int countMatching(Predicate<Item> tester) {
    return InventoryHelper.items.count(constants[0] != 0, tester);
  }

  public static  List<Item> allMatching(Predicate<Item> tester) {
    return InventoryHelper.items.all(tester);
  }

  static {
    InventoryItems.initConstants();
  }

  public static  int countNames(String... names) {
    return InventoryHelper.items.count(constants[0] != 0, names);
  }

  public static  List<Item> allIds(int... ids) {
    return InventoryHelper.items.all(ids);
  }

  public static  List<Item> allItems() {
    // The predicate accepts every item, so this lists the whole inventory.
    return allMatching(item -> constants[1] != 0);
  }
}
