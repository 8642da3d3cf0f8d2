/*
 * Holds an activation record with nullable details and a validity flag.
 */
package app.dq

data class Activation(
    val serviceName: String,
    val userName: String?,
    val activationNumber: String?,
    val serverUrl: String?,
    val isValid: Boolean
) {
    /**
     * Labels the output DqActivation rather than the class name.
     */
    override fun toString(): String =
        "DqActivation(serviceName=$serviceName, userName=$userName, activationNumber=$activationNumber, serverUrl=$serverUrl, isValid=$isValid)"
}
