package me.taltalor.app.event;

/**
 * Posted when the user logs out; screens of the signed-in user close.
 */
public class LogoutEvent {
}
