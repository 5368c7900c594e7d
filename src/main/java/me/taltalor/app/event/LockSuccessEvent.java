package me.taltalor.app.event;

/**
 * Posted when content was unlocked, so screens that show locks refresh them.
 */
public class LockSuccessEvent {
}
