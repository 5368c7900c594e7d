package me.taltalor.app.event;

/**
 * Posted after a login succeeded, so the screens that led to it close.
 */
public class FinishEvent {
}
