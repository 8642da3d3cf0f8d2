// Stands in for a Firebase Messaging internal under its shrunk name (com.google.firebase.messaging.p0_2), which the served firebase-messaging does not hold under that name.
package com.google.firebase.messaging;

/** The topics subscriber; no instance is made here. */
public abstract class p0_2 {
}
