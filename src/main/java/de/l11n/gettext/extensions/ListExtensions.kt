/*
 * Helpers that append one command-line argument to a string list only when a boolean flag, a
 * non-null value or a predicate allows it.
 */
package de.l11n.gettext.extensions

fun MutableList<String>.addIfConditionMet(parameter: String, condition: Boolean) {
    if (condition) add(parameter)
}

fun <T> MutableList<String>.addResultIfParamNotNull(param: T?, result: (T) -> String) {
    if (param != null) add(result(param))
}

fun <T> MutableList<String>.addFromProviderIfConditionMet(param: T, provider: (T) -> String, condition: (T) -> Boolean) {
    if (condition(param)) add(provider(param))
}
