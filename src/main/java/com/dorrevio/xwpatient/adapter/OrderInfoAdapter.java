/*
 * Declares an empty class with no fields or methods.
 */
package com.dorrevio.xwpatient.adapter;

public class OrderInfoAdapter {
}
