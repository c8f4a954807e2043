/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.telvozo.pos.ticket;

public class EnteteInfo {
}
