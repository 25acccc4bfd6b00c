/*
 * Payload-free event whose meaning is carried only by its class.
 */
package com.quadania.bigbang.app.hey.event.bind;

public class EmptyEvent {
}
