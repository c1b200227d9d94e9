/*
 * Receives the outcome of a request identified by id, with its status code and response body.
 */
package vn.calridor.util.http;

public interface HttpListener {
	public void onSuccess(int id, int responseCode, String responseBody);

	public void onFailure(int id, int responseCode, String responseBody);
}
