/*
 * Stand-in for the Wave SDK's JSON annotation: marks a class that its JSON adapters read.
 */
package io.privonor.wave

@Target(AnnotationTarget.CLASS)
annotation class JsonClass
