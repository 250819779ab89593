/*
 * Abstract base for one room view: the constructor caches the plugin's layout and room list and
 * selects the room at the given index, and subclasses define completion through isFinished.
 */
package chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberRoomView {
    protected  List<RouteNode> rooms;
    protected  RouteNode room;
    protected  int index;
    protected  SquireChambersPlugin plugin;
    protected  ChamberLayout layout;

    public ChamberRoomView(SquireChambersPlugin plugin, int index) {
        this.plugin = plugin;
        this.layout = plugin.getChamberLayout();
        this.index = index;
        this.rooms = plugin.getRooms();
        // List.get throws IndexOutOfBoundsException when index is outside the room list.
        this.room = this.rooms.get(index);
    }

    public abstract boolean isFinished();
}
