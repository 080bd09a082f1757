package io;

/**
 * The superclass of Listener. It holds no members.
 */
public class KeyCodes {

}
