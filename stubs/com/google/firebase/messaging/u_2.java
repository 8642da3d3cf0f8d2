// Stands in for a Firebase Messaging internal under its shrunk name (com.google.firebase.messaging.u_2), which the served firebase-messaging does not hold under that name.
package com.google.firebase.messaging;

/** The instance id rpc; no instance is made here. */
public abstract class u_2 {
}
