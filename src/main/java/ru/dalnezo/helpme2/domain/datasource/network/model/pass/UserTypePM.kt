/*
 * Wraps the user type as a single byte value.
 */
package ru.dalnezo.helpme2.domain.datasource.network.model.pass

data class UserTypePM(
    val type: Byte
){
    /**
     * Yields the same text a data class would generate, e.g. UserTypePM(type=2).
     */
    override fun toString(): String {
        return "UserTypePM(type=$type)"
    }
}
