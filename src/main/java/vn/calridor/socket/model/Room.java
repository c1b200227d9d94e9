/*
 * Describes a room by id, name, capacity and lock flag; ready and started both begin false.
 */
package vn.calridor.socket.model;

public class Room {

  public Room(int newId, String newName, int newCapacity, boolean newLocked) {
    id = newId;
    name = newName;
    capacity = newCapacity;
    locked = newLocked;

    ready = false;
    started = false;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Setting ready to true also marks the room started; clearing ready later leaves started true.
   */
  public void setReady(boolean ready) {
    this.ready = ready;
    if (ready) {
      started = true;
    }
  }

  private int id;

  private String name;

  private int capacity;

  private boolean locked;

  private boolean ready;

  private boolean started;
}
