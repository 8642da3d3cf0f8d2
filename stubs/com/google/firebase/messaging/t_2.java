// Stands in for a Firebase Messaging internal under its shrunk name (com.google.firebase.messaging.t_2), which the served firebase-messaging does not hold under that name.
package com.google.firebase.messaging;

/** A message handler. */
public interface t_2 {
}
