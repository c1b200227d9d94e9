/*
 * Pairs a name with a token; a session starts inactive and nothing here sets it active.
 */
package vn.calridor.socket.model;

public class Session {

  public Session(String newName, String newToken) {
    name = newName;
    token = newToken;

    active = false;
  }

  private String name;

  private String token;

  private boolean active;

  public boolean isActive() {
    return active;
  }
}
