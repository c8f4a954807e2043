/*
 * Empty class with no members, so it holds no line data.
 */
package com.telvozo.pos.ticket;

public class TicketLineInfo {
}
