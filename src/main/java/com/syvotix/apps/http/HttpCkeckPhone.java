/*
 * Declares an empty class with no fields or methods.
 */
package com.syvotix.apps.http;

public class HttpCkeckPhone {
}
