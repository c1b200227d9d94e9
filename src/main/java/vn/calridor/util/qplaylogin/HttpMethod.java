/*
 * Chooses how LoginRequest.send builds its request: GET puts the parameters in the query string,
 * and POST puts them in a form body.
 */
package vn.calridor.util.qplaylogin;

public enum HttpMethod {
	POST, GET
}
