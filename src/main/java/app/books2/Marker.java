/*
 * Empty interface declaring no members, so implementing it adds only a type.
 */
package app.books2;

public interface Marker {}
