/*
 * Builds a register request: pipe-separated fields framed by a leading "}" and a trailing "&".
 */
package vn.calridor.socket.io;

public class RegisterMessage {

    public static String buildRegister(String username, String password, String token) {

        return "}REGISTER|" + username + "|" + password + "|" + token + "&";
    }
}
