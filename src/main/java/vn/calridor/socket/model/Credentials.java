/*
 * Holds a username, password and token given to the constructor; setters replace each value, and
 * no getters are defined here.
 */
package vn.calridor.socket.model;

public class Credentials {

  public Credentials(String username, String password, String token) {

    this.username = username;
    this.password = password;
    this.token = token;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setToken(String token) {
    this.token = token;
  }

  private String username;

  private String password;

  private String token;
}
