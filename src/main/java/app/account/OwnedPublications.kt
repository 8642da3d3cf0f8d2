package app.account

/**
 * The publications the signed-in account owns, by id, as the server lists them; empty when it
 * owns none.
 */
class OwnedPublications {
    var publications: List<String> = emptyList()
}
