/*
 * The two request styles HttpSender builds: a form-body POST or a query-string GET.
 */
package vn.calridor.util.http;

public enum HttpMethod {
	POST, GET
}
