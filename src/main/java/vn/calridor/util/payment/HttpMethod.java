/*
 * Selects how PaymentRequest.send builds and issues its request.
 */
package vn.calridor.util.payment;

public enum HttpMethod
{
	POST, GET;
}
