package me.dt.insapi.request.api.ip;

/**
 * The location an IP lookup answers; its fields are read by no caller.
 */
public class Location {
}
