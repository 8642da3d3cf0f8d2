// Stand-in for Cloud Firestore's patch mutation (com.google.firebase:firebase-firestore, which the registry doesn't serve): a change to some fields of a document, which needs the stored document to apply to.
package app.mutations

import app.model.DocumentId

class PartialUpdate(key: DocumentId) : PendingOverlay.Mutation(key)
