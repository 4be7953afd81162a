/*
 * The two request methods; only POST sends a body.
 */
package com.valvivio.gsdk.netwok;

public enum HttpMethod {
    HTTP_METHOD_GET,
    HTTP_METHOD_POST
}
